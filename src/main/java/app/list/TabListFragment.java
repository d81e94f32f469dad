/*
 * Shows one page of server-defined components in a Tangram-driven RecyclerView and loads it
 * lazily. loadPage fetches only when the view is built (ready), the user can see the fragment
 * (visible) and nothing has loaded yet (loaded). onCreateView and setUserVisibleHint both call
 * loadPage, so whichever runs last starts the request. Pull-to-refresh fetches the same page again
 * through EpgPageCallback and ignores the loaded flag. onDestroyView tears the engine down and
 * clears loaded and ready, so a recreated view loads again.
 */
package app.list;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.SdkHolder;
import app.cell.CommonCell;
import app.executor.BackgroundExecutor;
import app.mob.core.support.SimpleClickSupport2;
import app.mob.core.support.ExposureSupport;

import cn.evvidor.core.common.conf.Server;
import cn.evvidor.core.common.http.Http;
import cn.evvidor.core.common.http.StringCallback;
import cn.evvidor.core.common.jni.JNIInterface;
import cn.evvidor.mob.R;
import cn.evvidor.mob.data.ImageTarget;
import cn.evvidor.mob.util.ResUtil;
import cn.evvidor.mob.util.Utils;
import cn.evvidor.mob.view.TextComp;
import cn.evvidor.mob.view.carousel.CarouselBaseComp;
import cn.evvidor.mob.view.carousel.CarouselSingleTextComp1;
import cn.evvidor.mob.view.carousel.CarouselSingleTextComp2;
import cn.evvidor.mob.view.common.BaseImageTextView;
import cn.evvidor.mob.view.common.CommonImageOnlyView;
import cn.evvidor.mob.view.common.ImageTextView1;
import cn.evvidor.mob.view.common.ImageTextView2;
import cn.evvidor.mob.view.common.ImageTextView3;
import cn.evvidor.mob.view.header.BaseHeaderView;
import cn.evvidor.mob.view.header.MoreOnlyHeaderView;
import cn.evvidor.mob.view.header.TitleOnlyHeaderView;
import cn.evvidor.mob.view.news.ImageAbstractView;
import cn.evvidor.mob.view.news.TitleAbstractView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.Helper.ImageLoader;
import com.tmall.wireless.vaf.virtualview.event.EventData;
import com.tmall.wireless.vaf.virtualview.event.IEventProcessor;
import com.tmall.wireless.vaf.virtualview.view.image.ImageBase;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表组件 fragment
 * <p>
 * 这是一个懒加载的 fragment
 */
public class TabListFragment extends Fragment {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TangramEngine tangramEngine;

    /**
     * Volatile because the initial load sets it on a background executor thread while the UI
     * thread reads it.
     */
    public volatile boolean loaded = false;
    /**
     * Needs a value by the time the page becomes visible; an empty value shows an error instead of
     * sending a request.
     */
    public String pageId;
    /**
     * True from the end of onCreateView until onDestroyView.
     */
    public boolean ready = false;
    /**
     * Mirrors the last setUserVisibleHint value.
     */
    public boolean visible = false;

    public View errorView;
    public TextView errorText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so no container supplies layout parameters for
        // its root.
        View root = inflater.inflate(R.layout.cloud_epg_tab_frag_layout, null);
        // RecyclerView component will init here.
        refreshLayout = root.findViewById(R.id.swipeRefresh);
        recyclerView = root.findViewById(R.id.recyclerView);

        errorView = root.findViewById(R.id.errorUI);
        errorText = root.findViewById(R.id.errorText);
        errorText.setSingleLine();
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28.0));
        errorText.setTextColor(ResUtil.color(R.color.cloud_epg_black_color_2));

        TangramBuilder.InnerBuilder builder = TangramBuilder.newInnerBuilder(getContext());
        // Each registered type string maps a component type in the page JSON to CommonCell plus
        // the view class that renders it; biz_comp_1 and common_image_1 share a view class.
        builder.registerCell("biz_comp_1", CommonCell.class,
                CommonImageOnlyView.class);
        builder.registerCell("TextComp", CommonCell.class,
                TextComp.class);
        builder.registerCell("carousel_comp_1", CommonCell.class,
                CarouselBaseComp.class);
        builder.registerCell("carousel_comp_2", CommonCell.class,
                CarouselSingleTextComp1.class);
        builder.registerCell("carousel_comp_3", CommonCell.class,
                CarouselSingleTextComp2.class);
        builder.registerCell("common_image_1", CommonCell.class,
                CommonImageOnlyView.class);
        builder.registerCell("image_text_comp_1", CommonCell.class,
                BaseImageTextView.class);
        builder.registerCell("image_text_comp_2", CommonCell.class,
                ImageTextView1.class);
        builder.registerCell("image_text_comp_3", CommonCell.class,
                ImageTextView2.class);
        builder.registerCell("image_text_comp_4", CommonCell.class,
                ImageTextView3.class);
        builder.registerCell("header_comp_1", CommonCell.class,
                BaseHeaderView.class);
        builder.registerCell("header_comp_2", CommonCell.class,
                TitleOnlyHeaderView.class);
        builder.registerCell("header_comp_3", CommonCell.class,
                MoreOnlyHeaderView.class);
        builder.registerCell("image_abstract_1", CommonCell.class,
                ImageAbstractView.class);
        builder.registerCell("title_abstract_1", CommonCell.class,
                TitleAbstractView.class);
        // Services, event processors and supports below are read from or added to this built
        // engine, so the build has to come first.
        tangramEngine = builder.build();
        tangramEngine.bindView(recyclerView);

        // Glide loads images for virtual views only while the activity can still host a request;
        // otherwise the image is skipped.
        tangramEngine.getService(VafContext.class).setImageLoaderAdapter(new ImageLoader.IImageLoaderAdapter() {
            @Override
            public void bindImage(String url, ImageBase imageBase, int targetWidth, int targetHeight) {
                if (Utils.isValidContextForGlide(TabListFragment.this.getActivity())) {
                    RequestBuilder<Bitmap> builder = Glide.with(TabListFragment.this.getActivity()).asBitmap().load(url);
                    // The size is overridden when either dimension is positive; when both are zero
                    // or below, Glide's own sizing is used.
                    if (targetWidth > 0 || targetHeight > 0) {
                        builder = builder.override(targetWidth, targetHeight);
                    }
                    builder.into(new ImageTarget(imageBase));
                }
            }

            @Override
            public void getBitmap(String url, int targetWidth, int targetHeight, ImageLoader.Listener listener) {
                if (Utils.isValidContextForGlide(TabListFragment.this.getActivity())) {
                    RequestBuilder<Bitmap> builder = Glide.with(TabListFragment.this.getActivity()).asBitmap().load(url);
                    if (targetWidth > 0 || targetHeight > 0) {
                        builder = builder.override(targetWidth, targetHeight);
                    }
                    // Same as bindImage, but the bitmap goes to the listener instead of an image
                    // view.
                    builder.into(new ImageTarget(listener));
                }
            }

        });

        VafContext vafContext = tangramEngine.getService(VafContext.class);
        // 0: 点击事件
        vafContext.getEventManager().register(0, new IEventProcessor() {
            @Override
            public boolean process(EventData eventData) {
                // Logs the clicked action and returns true to mark the event handled.
                System.out.println("Click process : " + eventData.mVB.getAction());
                return true;
            }
        });

        // 1: 曝光事件
        vafContext.getEventManager().register(1, new IEventProcessor() {
            @Override
            public boolean process(EventData eventData) {
                // Logs the exposed component's data and reports the event handled.
                System.out.println("Exposure process : " + eventData.mVB.getViewCache().getComponentData());
                return true;
            }
        });

        // 设置点击支持
        tangramEngine.addSimpleClickSupport(new SimpleClickSupport2());
        // 设置曝光支持
        tangramEngine.addExposureSupport(new ExposureSupport());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image requests pause while the list is dragged or settling and resume once it is
                // idle. They use the SDK-wide context rather than this fragment, and any failure
                // is printed and ignored.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            Glide.with(SdkHolder.getInstance().getContext()).resumeRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        try {
                            Glide.with(SdkHolder.getInstance().getContext()).pauseRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Forwards each scroll callback to the engine.
                tangramEngine.onScrolled();
            }
        });
        tangramEngine.setPreLoadNumber(5);

        // Set before loadPage so that a fragment already visible starts its first load here.
        ready = true;

        loadPage();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh requires ready and visible but ignores loaded, so an already loaded page
                // is requested again; EpgPageCallback applies the result.
                if (ready && visible) {
                    if (TextUtils.isEmpty(pageId)) {
                        showError("数据错误，未设置PageId");
                        // The spinner is stopped here because no callback will run to stop it.
                        refreshLayout.setRefreshing(false);
                        return;
                    }
                    // For example, pageId 42 gives the query pageid=42&hascard=0 on Server.epgUrl.
                    String url = String.format("%s/int/page/query?pageid=%s&hascard=0", Server.epgUrl, pageId);
                    // Uses getByInternet, not the get call with 1440 that loadPage uses.
                    Http.get().getByInternet(url, new EpgPageCallback(TabListFragment.this));
                }
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the engine and clearing both flags means the next onCreateView builds a fresh
        // engine and loads again when the page is visible.
        tangramEngine.destroy();
        loaded = false;
        ready = false;
        if (getView() != null) {
            ((ViewGroup) getView()).removeAllViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Recorded before loadPage, which reads it; becoming hidden only clears the flag.
        visible = isVisibleToUser;
        // loadPage is tried each time the page becomes visible, but after the first successful
        // load it returns at once.
        if (isVisibleToUser) {
            loadPage();
        }
    }

    /**
     * Reveals the error layout and its message; callers pass a user-facing string.
     */
    public final void showError(String hit) {
        errorText.setText(hit);
        errorView.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.VISIBLE);
    }

    public final void loadPage() {
        // All three must hold: the view is built, the page is visible, and no data has been
        // applied yet.
        if (!loaded && ready && visible) {
            if (TextUtils.isEmpty(pageId)) {
                showError("数据错误，未设置PageId");
                return;
            }

            String url = String.format("%s/int/page/query?pageid=%s&hascard=0", Server.epgUrl, pageId);
            Http.get().get(url, 1440, new StringCallback() {
                @Override
                public void onSuccess(Call call, String data) {
                    byte[] raw = data.getBytes();
                    // The text is decoded natively from the body and its default-charset byte
                    // length; a null or unparseable result is dropped without touching the error
                    // view.
                    String json = JNIInterface.getIns().parseApiData2(1, data, raw.length);

                    if (json == null) return;
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(json);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (jsonArray == null) return;
                    // The margin default is added on this callback's thread, before the array is
                    // handed to the engine.
                    applyMarginStyle(jsonArray);
                    final JSONArray loadedArray = jsonArray;
                    // The loaded flag and setData run on BackgroundExecutor, not the UI thread;
                    // the refresh path posts to the RecyclerView instead.
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            setLoaded(TabListFragment.this, true);
                            tangramEngine.setData(loadedArray);
                        }
                    });
                }

                @Override
                public void onError(Call call) {

                }
            });
        }
    }

    /**
     * Static setter used by EpgPageCallback; returns the value it stored.
     */
    public static boolean setLoaded(TabListFragment fragment, boolean loaded) {
        fragment.loaded = loaded;
        return loaded;
    }

    /**
     * Changes the array in place and looks only at its first element. If that element has a style
     * object without a margin, the string value ["20rp",0,0,0] is put there, so a first card with
     * style {} gains that margin while one with its own margin keeps it. An empty array is
     * ignored, and a style that is not an object throws JSONException, which is printed.
     */
    public final void applyMarginStyle(JSONArray jsonArray) {
        if (jsonArray.length() > 0) {
            try {
                JSONObject obj = jsonArray.getJSONObject(0);
                if(obj.has("style")) {
                    JSONObject style = obj.getJSONObject("style");
                    if (style != null) {
                        if(!style.has("margin")) {
                            style.put("margin", "[\"20rp\",0,0,0]");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static bridge that lets EpgPageCallback apply the same margin default before setData.
     */
    public static void applyMarginStyleTo(TabListFragment fragment, JSONArray jsonArray) {
        fragment.applyMarginStyle(jsonArray);
    }
}
