/*
 * Builds a scrolling page from a JSON array in the app's assets, rendered by a Tangram engine
 * attached to the activity's RecyclerView. onCreate wires everything in a fixed order: register
 * four cell types, build the engine, bind it to the list, plug Glide into the VirtualView image
 * loader, attach logging handlers for click and exposure events, and hand the parsed data to the
 * engine last. A scroll listener shares the engine field: it pauses Glide requests while the list
 * moves and forwards every scroll to the engine.
 */
package cn.evvidor.mob;

import app.SdkHolder;
import app.cell.CellParser;
import app.mob.core.support.ExposureSupport;
import app.mob.core.support.SimpleClickSupport2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.mob.data.ImageTarget;
import cn.evvidor.mob.util.Utils;
import cn.evvidor.mob.view.BannerInnerView;
import cn.evvidor.mob.view.ButtonView1;
import cn.evvidor.mob.view.ButtonView2;
import cn.evvidor.mob.view.Component01;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.Helper.ImageLoader;
import com.tmall.wireless.vaf.virtualview.event.EventData;
import com.tmall.wireless.vaf.virtualview.event.IEventProcessor;
import com.tmall.wireless.vaf.virtualview.view.image.ImageBase;

import org.json.JSONArray;

public class MainActivity extends AppCompatActivity {

    /**
     * Built once in onCreate and read later by the scroll listener's onScrolled, so it is assigned
     * before that listener is added.
     */
    public TangramEngine tangramEngine;
    public RecyclerView recyclerView;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must hold a RecyclerView with id recyclerView, because bindView and
        // addOnScrollListener below both use the view found here.
        setContentView(R.layout.cloud_epg_activity_main);

        recyclerView = findViewById(R.id.recyclerView);

        // step 1: create TangramBuilder.InnerBuilder
        TangramBuilder.InnerBuilder builder = TangramBuilder.newInnerBuilder(this);

        // step 2: register ItemView for multiType support
        builder.registerCell("BannerItemView", CellParser.class, BannerInnerView.class);
        // Tangram picks a view by these type strings, so the cells in data.json must use the same
        // names; all four share CellParser and differ only in the view class.
        builder.registerCell("Btn_01", CellParser.class, ButtonView1.class);
        builder.registerCell("Btn_02", CellParser.class, ButtonView2.class);
        builder.registerCell("Comp_01", CellParser.class, Component01.class);

        // step 3: build TangramEngine with TangramBuilder.InnerBuilder
        tangramEngine = builder.build();

        // step 4: bind recyclerView and tangramEngine
        tangramEngine.bindView(recyclerView);

        // step 5: image loader and event processors
        VafContext vafContext = tangramEngine.getService(VafContext.class);
        // Both adapter methods build the same bitmap request against this activity and differ only
        // in where the result goes: an ImageBase view or a Listener callback.
        vafContext.setImageLoaderAdapter(new ImageLoader.IImageLoaderAdapter() {
            @Override public void bindImage(String uri, ImageBase imageView, int reqWidth, int reqHeight) {
                // When Utils.isValidContextForGlide rejects the activity, no request is made and
                // the view is left unchanged.
                if (!Utils.isValidContextForGlide(MainActivity.this)) {
                    return;
                }
                RequestBuilder<Bitmap> requestBuilder = Glide.with(MainActivity.this).asBitmap().load(uri);

                // The override is applied when either side is positive, with both values passed as
                // given; 300 by 0 still overrides, while 0 by 0 keeps Glide's default sizing.
                if (reqWidth > 0 || reqHeight > 0) {
                    requestBuilder = requestBuilder.apply(RequestOptions.overrideOf(reqWidth, reqHeight));
                }

                requestBuilder.into(new ImageTarget(imageView));
            }

            @Override public void getBitmap(String uri,int reqWidth, int reqHeight, ImageLoader.Listener listener) {
                // Returning here means the listener is never called for this uri.
                if (!Utils.isValidContextForGlide(MainActivity.this)) {
                    return;
                }
                RequestBuilder<Bitmap> requestBuilder = Glide.with(MainActivity.this).asBitmap().load(uri);

                if (reqWidth > 0 || reqHeight > 0) {
                    requestBuilder = requestBuilder.apply(RequestOptions.overrideOf(reqWidth, reqHeight));
                }

                requestBuilder.into(new ImageTarget(listener));
            }
        });

        // The event manager is keyed by an integer id; here 0 is handled as a click and 1 as an
        // exposure, and each handler only prints and returns true.
        VafContext context = tangramEngine.getService(VafContext.class);
        // 0: click events
        context.getEventManager().register(0, new IEventProcessor() {

            @Override
            public boolean process(EventData eventData) {
                System.out.println("Click process : " + eventData.mVB.getAction());
                return true;
            }
        });
        // 1: exposure events
        context.getEventManager().register(1, new IEventProcessor() {
            @Override
            public boolean process(EventData eventData) {
                // Reads the component data from the view cache of the virtual view that raised the
                // event.
                System.out.println("Exposure process : " + eventData.mVB.getViewCache().getComponentData());
                return true;
            }
        });

        // step 6: click and exposure support
        tangramEngine.addSimpleClickSupport(new SimpleClickSupport2());
        tangramEngine.addExposureSupport(new ExposureSupport());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging and settling both pause Glide and only idle resumes it, so images
                // queued during a fling load once the list stops; any other state changes nothing.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 没有滑动
                        try {
                            // Any exception from getting the context or from Glide is printed and
                            // swallowed, so a scroll state change never crashes the activity.
                            Glide.with(SdkHolder.getInstance().getContext()).resumeRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // 拖拽中
                        try {
                            Glide.with(SdkHolder.getInstance().getContext()).pauseRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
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
                // Forwarded on every scroll so the engine can react to the new position; it reads
                // the tangramEngine field assigned earlier in onCreate.
                tangramEngine.onScrolled();
            }
        });

        // Passes 5 to the engine's preload setting before any data is set.
        tangramEngine.setPreLoadNumber(5);

        // A null buffer skips parsing and setData entirely, leaving the list empty.
        byte[] buf = Utils.getAssetsFile(this, "data.json");
        if (null != buf) {
            try {
                // The bytes are decoded as UTF-8 and must form a top-level JSON array; an object
                // or malformed text throws here and is caught below.
                String data = new String(buf, "utf-8");
                JSONArray array = new JSONArray(data);

                // step 7: set data
                tangramEngine.setData(array);
            } catch (Exception e) {
                // Any decoding, parsing or setData failure is only printed, so a bad file also
                // leaves an empty list.
                e.printStackTrace();
            }
        }
    }
}
