/*
 * Builds the content area of the detail page below the player: it inflates a layout sized from the
 * window height and sets up a Tangram engine on its RecyclerView. The engine gets registered cell
 * types, a Glide image loader for virtual views, an async loader that fills recommendation cards
 * over HTTP, click and exposure support, and a bus handler. build() creates the engine, so it must
 * run before updateView, the series-index methods or recycle. The setters must supply the series
 * id, detail and episode list before cards load or the user clicks. playerIndex holds the current
 * episode. The index methods keep it in step with the bus event "detail_series_index_change", the
 * base-class event "detail_update_player_index" and the open series list.
 */
package cn.evvidor.mob.components.detail;

import app.SdkHolder;
import app.cell.CellParser;
import app.config.AppConfig;
import app.executor.BackgroundExecutor;
import app.mob.core.support.ExposureSupport;
import app.mob.base.widgets.popup.ContentPopup;
import app.mob.base.widgets.popup.SeriesListBuilder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.collection.ArrayMap;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.components.BaseViewBuilder;
import cn.evvidor.core.common.http.Http;
import cn.evvidor.core.common.http.StringCallback;
import cn.evvidor.mob.R;
import cn.evvidor.mob.data.CommonApiResult;
import cn.evvidor.mob.data.ComponentEvent;
import cn.evvidor.mob.data.ImageTarget;
import cn.evvidor.mob.data.ListItem;
import cn.evvidor.mob.data.SeriesDetailData;
import cn.evvidor.mob.util.DisplayUtil;
import cn.evvidor.mob.util.Intents;
import cn.evvidor.mob.util.ReplacUtil;
import cn.evvidor.mob.util.ResUtil;
import cn.evvidor.mob.util.Utils;
import cn.evvidor.mob.view.ImageComp;
import cn.evvidor.mob.view.TextComp;
import cn.evvidor.mob.view.carousel.CarouselBaseComp;
import cn.evvidor.mob.view.carousel.CarouselSingleTextComp1;
import cn.evvidor.mob.view.carousel.CarouselSingleTextComp2;
import cn.evvidor.mob.view.common.BaseImageTextView;
import cn.evvidor.mob.view.common.CommonImageOnlyView;
import cn.evvidor.mob.view.common.ImageTextView1;
import cn.evvidor.mob.view.common.ImageTextView2;
import cn.evvidor.mob.view.common.ImageTextView3;
import cn.evvidor.mob.view.detail.DetailBriefInfoView;
import cn.evvidor.mob.view.detail.DetailSeriesListItem;
import cn.evvidor.mob.view.detail.DramaSeriesView;
import cn.evvidor.mob.view.header.BaseHeaderView;
import cn.evvidor.mob.view.header.MoreOnlyHeaderView;
import cn.evvidor.mob.view.header.TitleOnlyHeaderView;
import cn.evvidor.mob.widgets.SelectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.eventbus.BusSupport;
import com.tmall.wireless.tangram.eventbus.Event;
import com.tmall.wireless.tangram.eventbus.EventHandlerWrapper;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;
import com.tmall.wireless.tangram.support.async.AsyncLoader;
import com.tmall.wireless.tangram.support.async.CardLoadSupport;
import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.Helper.ImageLoader;
import com.tmall.wireless.vaf.virtualview.event.EventData;
import com.tmall.wireless.vaf.virtualview.event.IEventProcessor;
import com.tmall.wireless.vaf.virtualview.view.image.ImageBase;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 详情页内容区域
 */
public class ContentViewBuilder extends BaseViewBuilder<Object, JSONArray> {

    /**
     * Null until build() runs; every method that touches the engine depends on build() having been
     * called first.
     */
    public TangramEngine engine;
    public View contentView;
    public View loadingLayout;
    public ContentLoadingProgressBar loadingProgressBar;
    public RecyclerView recyclerView;
    public FrameLayout floatContainer;
    public SeriesListBuilder seriesBuilder;
    /**
     * Handed to a new SeriesListBuilder each time the series header is clicked; stays null until
     * setSeriesList is called.
     */
    public List<SelectView.DataItem<DetailSeriesListItem>> seriesList = null;
    /**
     * Shown in the ContentPopup opened by the description "more" tag.
     */
    public SeriesDetailData seriesDetail;
    /**
     * Substituted for both the {seriesid} and {mediaid} placeholders when a recommendation card
     * loads, so it must be set before cards load.
     */
    public String seriesId;
    /**
     * Routes bus events of type "detail_series_index_select" to this builder's onBusEvent method
     * by name; registered in build() and unregistered in recycle().
     */
    public EventHandlerWrapper indexSelectHandler = BusSupport.wrapEventHandler("detail_series_index_select", null, this, "onBusEvent");
    public BusSupport busSupport;
    /**
     * Current episode index; every index method overwrites it, and it preselects the row when the
     * series list opens.
     */
    public int playerIndex;
    public int windowHeight;

    public ContentViewBuilder(Context context) {
        super(context);
    }

    @Override
    public View build() {
        contentView = View.inflate(mContext, R.layout.cloud_epg_detail_content_layout, null);
        loadingLayout = contentView.findViewById(R.id.loadingLayout);
        loadingProgressBar = contentView.findViewById(R.id.loadingProgressBar);
        loadingProgressBar.getIndeterminateDrawable().setColorFilter(ResUtil.color(R.color.color_finder1), PorterDuff.Mode.MULTIPLY);

        // Window height without the status bar, minus Utils.px(422); e.g. 2000 with Utils.px(422)
        // returning 422 gives 1578 for both the content view and the float container.
        windowHeight = DisplayUtil.getWindowHeightWithoutStatusBar(mActivity) - Utils.px(422);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);
        // The params are RelativeLayout params pinned to the parent's bottom, so they take effect
        // only if contentView is added to a RelativeLayout.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentView.setLayoutParams(params);

        floatContainer = contentView.findViewById(R.id.floatContainer);
        // The float container is as tall as the content area and pushed down by that same height,
        // so it starts one full height below the content area's top edge; ContentPopup and
        // SeriesListBuilder are given this container.
        FrameLayout.LayoutParams fParams = (FrameLayout.LayoutParams) floatContainer.getLayoutParams();
        fParams.height = windowHeight;
        fParams.topMargin = windowHeight;
        floatContainer.setLayoutParams(fParams);

        // Each type string maps to a view class, all parsed by CellParser; a card's "type" value,
        // including the displayType of recommendation items, must match one of these keys to
        // render.
        TangramBuilder.InnerBuilder builder = TangramBuilder.newInnerBuilder(mContext);
        builder.registerCell("biz_comp_1", CellParser.class, ImageComp.class);
        builder.registerCell("TextComp", CellParser.class, TextComp.class);
        builder.registerCell("carousel_comp_1", CellParser.class, CarouselBaseComp.class);
        builder.registerCell("carousel_comp_2", CellParser.class, CarouselSingleTextComp1.class);
        builder.registerCell("carousel_comp_3", CellParser.class, CarouselSingleTextComp2.class);
        builder.registerCell("common_image_1", CellParser.class, CommonImageOnlyView.class);
        builder.registerCell("image_text_comp_1", CellParser.class, BaseImageTextView.class);
        builder.registerCell("image_text_comp_2", CellParser.class, ImageTextView1.class);
        builder.registerCell("image_text_comp_3", CellParser.class, ImageTextView2.class);
        builder.registerCell("image_text_comp_4", CellParser.class, ImageTextView3.class);
        builder.registerCell("header_comp_1", CellParser.class, BaseHeaderView.class);
        builder.registerCell("header_comp_2", CellParser.class, TitleOnlyHeaderView.class);
        builder.registerCell("header_comp_3", CellParser.class, MoreOnlyHeaderView.class);
        builder.registerCell("drama_series_com", CellParser.class, DramaSeriesView.class);
        builder.registerCell("detail_brief_com", CellParser.class, DetailBriefInfoView.class);

        recyclerView = contentView.findViewById(R.id.recyclerView);
        // Cells must be registered on the builder before build(); the engine then preloads 5 items
        // ahead and is bound to the RecyclerView.
        engine = builder.build();
        busSupport = engine.getService(BusSupport.class);
        engine.setPreLoadNumber(5);
        engine.bindView(recyclerView);

        // Both callbacks do nothing when the activity is not usable by Glide, so no image is bound
        // and the listener is never called; a size override is applied only when at least one
        // dimension is positive.
        engine.<VafContext>getService(VafContext.class).setImageLoaderAdapter(new ImageLoader.IImageLoaderAdapter() {
            @Override
            public void bindImage(String url, ImageBase imageBase, int imgWid, int imgHei) {
                if (Utils.isValidContextForGlide(mActivity)) {
                    RequestBuilder<Bitmap> builder = Glide.with(mActivity).asBitmap().load(url);
                    if (imgWid > 0 || imgHei > 0) {
                        builder = builder.override(imgWid, imgHei);
                    }
                    builder.into(new ImageTarget(imageBase));
                }
            }

            @Override
            public void getBitmap(String url, int imgWid, int imgHei, ImageLoader.Listener listener) {
                if (Utils.isValidContextForGlide(mActivity)) {
                    RequestBuilder<Bitmap> builder = Glide.with(mActivity).asBitmap().load(url);
                    if (imgWid > 0 || imgHei > 0) {
                        builder = builder.override(imgWid, imgHei);
                    }

                    builder.into(new ImageTarget(listener));
                }
            }
        });

        // Only the load key "cn.evvidor.mob.detail.recommend" is handled. For any other key,
        // callback.finish is never called.
        engine.addCardLoadSupport(new CardLoadSupport(new AsyncLoader() {
            @Override
            public void loadData(Card card, LoadedCallback callback) {
                System.out.println(String.format("card.load : %s , card.loadParams : %s", card.load, card.loadParams));
                if (card.load != null) {
                    switch (card.load) {
                        case "cn.evvidor.mob.detail.recommend":
                            // With no rowNum or colNum the page size is 1 * 3 = 3; rowNum 2 and
                            // colNum 4 request 8 items.
                            String url = card.loadParams.optString("relateRecommendIntUrl");
                            int rowNum = card.loadParams.optInt("rowNum", 1);
                            int colNum = card.loadParams.optInt("colNum", 3);
                            int pageSize = rowNum * colNum;
                            String displayType = card.loadParams.optString("displayType");
                            String relevantType = card.loadParams.optString("relevantType");
                            String recRangeType = card.loadParams.optString("recRangeType");

                            // Keys are literal placeholders that ReplacUtil swaps into the URL;
                            // pagenum is always "1", so only the first page is requested.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("{packageid}", AppConfig.packageId);
                            params.put("{seriesid}", seriesId);
                            params.put("{mediaid}", seriesId);
                            params.put("{inSameType}", recRangeType);
                            params.put("{relevantType}", relevantType);
                            params.put("{pagenum}", "1");
                            params.put("{pagesize}", String.valueOf(pageSize));
                            String formatUrl = ReplacUtil.replacUrl(url, params);
                            Log.d("54007", "addCardLoadSupport url-->>" + formatUrl);
                            // The map is no longer needed once the URL string is built.
                            params.clear();
                            Http.get().get(formatUrl, 120, new StringCallback() {
                                @Override
                                public void onSuccess(Call call, String body) {
                                    // On an empty body, a parse failure or an empty list,
                                    // callback.fail(false) ends the load with no cells.
                                    // onError calls fail(true), so the card loads again later.
                                    if (!TextUtils.isEmpty(body)) {
                                        CommonApiResult<ListItem> o = null;
                                        try {
                                            o = JSON.parseObject(new JSONObject(body).optString("data"), new TypeReference<CommonApiResult<ListItem>>() {
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if (o != null && o.getList() != null && !o.getList().isEmpty()) {
                                            // Each list item becomes one Tangram cell JSON whose
                                            // type is displayType, carrying the card's imgEvents
                                            // and the whole item serialized as itemData for the
                                            // click handler.
                                            JSONArray jsonArray = new JSONArray();

                                            String events = card.loadParams.optString("imgEvents");

                                            Log.d("54007", "addCardLoadSupport url-->>" + o.getList().size());

                                            for (int i = 0; i < o.getList().size(); i++) {
                                                try {
                                                    ListItem item = o.getList().get(i);
                                                    item.addData();
                                                    JSONObject object = new JSONObject();
                                                    object.put("type", displayType);
                                                    // A missing image chain throws here; the per-item
                                                    // catch skips that item while the others are still
                                                    // added.
                                                    object.put("img", item.getImagemedia().getVertical().getViewurl());
                                                    object.put("title", item.getSname());
                                                    object.put("events", events);
                                                    object.put("itemData", JSON.toJSONString(item));
                                                    object.put("imageRadius", resolveImageRadius(card));
                                                    jsonArray.put(object);
                                                } catch (Throwable throwable) {
                                                    Log.d("54007", "addCardLoadSupport url-->>111");
                                                    throwable.printStackTrace();
                                                }
                                            }

                                            // Cells are parsed off the calling thread, and
                                            // callback.finish is then called from the executor
                                            // thread.
                                            BackgroundExecutor.getInstance().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    List<BaseCell> cells = engine.parseComponent(jsonArray);
                                                    callback.finish(cells);
                                                }
                                            });
                                            // Returning here keeps the fail call below from
                                            // running after a successful load.
                                            return;
                                        }
                                    }
                                    callback.fail(false);
                                }

                                @Override
                                public void onError(Call call) {
                                    callback.fail(true);
                                }
                            });
                            break;
                    }
                }
            }
        }));

        VafContext context = engine.getService(VafContext.class);
        // The processor for event type 0 only logs the click action and reports it handled; item
        // clicks are dealt with by DetailClickSupport.
        context.getEventManager().register(0, new IEventProcessor() {
            @Override
            public boolean process(EventData eventData) {
                System.out.println("Click process : " + eventData.mVB.getAction());
                return true;
            }
        });

        // The processor for event type 1 only logs the exposed component data.
        context.getEventManager().register(1, new IEventProcessor() {
            @Override
            public boolean process(EventData eventData) {
                System.out.println("Exposure process : " + eventData.mVB.getViewCache().getComponentData());
                return true;
            }
        });

        engine.addSimpleClickSupport(new DetailClickSupport());
        engine.addExposureSupport(new ExposureSupport());
        // Subscribes onBusEvent through indexSelectHandler so index selections posted on the bus
        // reach updatePlayerIndex.
        engine.getService(BusSupport.class).register(indexSelectHandler);

        // Glide requests are paused while dragging or settling and resumed when idle; Glide errors
        // are swallowed so scrolling is never interrupted.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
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
                // Passes every scroll to the engine so it can react to the new position.
                engine.onScrolled();
            }
        });
        return contentView;
    }

    /**
     * Decides what a cell click does: a description popup, the series list, an event-driven page
     * jump or a default page jump, checked in that order.
     */
    public class DetailClickSupport extends SimpleClickSupport {
        public DetailClickSupport() {
            setOptimizedMode(true);
        }

        @Override
        public void defaultClick(View targetView, BaseCell cell, int eventType) {
            super.defaultClick(targetView, cell, eventType);

            System.out.println(String.format("You clicked view , pos %d , position %d , type = %s", cell.pos, cell.position, cell.stringType));

            // Only the string tag "cloud_epg_detail_desc_more" opens the description popup; any
            // other string tag does nothing, and a missing or non-string tag falls through to the
            // cell-based handling.
            Object tag = targetView.getTag(R.id.cloud_epg_click_tag);
            if (tag != null && tag instanceof String) {
                switch ((String) tag) {
                    case "cloud_epg_detail_desc_more":
                        new ContentPopup(mContext, floatContainer, seriesDetail, null).show();
                        break;
                }
            } else {
                // The cast holds because every registered cell type uses CellParser as its cell
                // class.
                CellParser c = (CellParser) cell;
                if (!TextUtils.isEmpty(c.cellTag) && c.cellTag.equalsIgnoreCase("seriesHeader")) {
                    // A new builder is created on each header click from the current seriesList,
                    // and its item clicks go to itemClickListener.
                    seriesBuilder = new SeriesListBuilder(mContext, floatContainer, seriesList);
                    seriesBuilder.seriesView.selectView.setOnItemClickListener(itemClickListener);
                    // With a seriesType param the view type is set first, and the data is then set
                    // again so the list renders in that type.
                    if (c.hasParam("seriesType")) {
                        String type = c.optStringParam("seriesType");
                        seriesBuilder.seriesView.setSeriesType(type);
                        if (seriesBuilder.seriesList != null) {
                            seriesBuilder.seriesView.selectView.setData(seriesBuilder.seriesList);
                        }
                    }
                    seriesBuilder.show();
                    // Selection is applied after show(), using the episode index last stored in
                    // playerIndex.
                    seriesBuilder.setSelectedIndex(playerIndex);
                    return;
                }

                // The configured click event and the item are both parsed from the cell's params;
                // only when both and the event's click part are present does navigation use them,
                // otherwise it falls back to toPage with the cell.
                if (c.hasParam("events")) {
                    String events = c.optStringParam("events");
                    ComponentEvent componentEvent = JSON.parseObject(events, ComponentEvent.class);

                    String itemData = c.optStringParam("itemData");
                    ListItem listItem = JSON.parseObject(itemData, ListItem.class);

                    if (componentEvent != null && componentEvent.getClick() != null && listItem != null) {
                        Intents.toPage(targetView.getContext(), componentEvent.getClick(), listItem);
                        return;
                    }
                }

                Intents.toPage(targetView.getContext(), cell);
            }
        }
    }

    /**
     * Called by name through indexSelectHandler; Integer.valueOf throws if the "index" arg is
     * missing or not numeric.
     */
    public void onBusEvent(Event event) {
        System.out.println("event = " + event.toString());
        if (!TextUtils.isEmpty(event.type)) {
            switch (event.type) {
                case "detail_series_index_select":
                    int index = Integer.valueOf(event.args.get("index"));
                    updatePlayerIndex(index);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void recycle() {
        // The handler is unregistered and the bus shut down before the engine is destroyed.
        super.recycle();
        if (busSupport != null) {
            busSupport.unregister(indexSelectHandler);
            busSupport.shutdown();
        }
        engine.destroy();
    }

    /**
     * An empty "imageRadius" yields "0px"; a value such as "8px" is returned unchanged.
     */
    public final String resolveImageRadius(Card card) {
        String imgRadius = card.loadParams.optString("imageRadius");
        if (imgRadius == null || imgRadius.equals("")) {
            return "0px";
        }
        return imgRadius;
    }

    @Override
    public void updateStyle(Object o) {

    }

    private void applyData(JSONArray jsonArray) {
        engine.setData(jsonArray);
    }

    /**
     * The data is set on the engine from the background executor, not the calling thread.
     */
    @Override
    public void updateView(JSONArray data) {
        BackgroundExecutor.getInstance().execute(() -> applyData(data));
    }

    /**
     * A row picked in the series list posts its position as the new episode index.
     */
    public final SelectView.OnItemClickListener itemClickListener = new SelectView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, SelectView.DataItem item) {
            postSeriesIndex(position);
        }
    };

    public void setSeriesDetail(SeriesDetailData detail) {
        this.seriesDetail = detail;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setSeriesList(List<SelectView.DataItem<DetailSeriesListItem>> list) {
        this.seriesList = list;
    }

    /**
     * Hides both the loading overlay and its progress bar.
     */
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        loadingProgressBar.hide();
    }

    /**
     * Only moves the selection when the series list has been opened and is still showing;
     * otherwise the call has no effect.
     */
    public final void updateSeriesIndex(int index) {
        if (seriesBuilder != null && seriesBuilder.showing) {
            seriesBuilder.setSelectedIndex(index);
        }
    }

    /**
     * Full update: stores the index, posts "detail_series_index_change" on the bus, sends
     * "detail_update_player_index" and moves the open list's selection.
     */
    public void selectSeries(int index) {
        playerIndex = index;
        BusSupport busSupport = engine.getService(BusSupport.class);
        Event event = BusSupport.obtainEvent();
        event.type = "detail_series_index_change";
        // The pooled event may come without an args map, so one is created before appendArg.
        if (event.args == null) {
            event.args = new ArrayMap<>();
        }
        event.appendArg("index", String.valueOf(index));
        busSupport.post(event);
        sendEvent("detail_update_player_index", index);
        updateSeriesIndex(index);
    }

    /**
     * Used for selections already received from the bus, so it posts no bus event; it only stores
     * the index, sends the player event and updates the open list.
     */
    public void updatePlayerIndex(int index) {
        playerIndex = index;
        sendEvent("detail_update_player_index", index);
        updateSeriesIndex(index);
    }

    /**
     * Used for list clicks: it posts the bus event and sends the player event, but leaves the list
     * selection to the click itself.
     */
    public void postSeriesIndex(int index) {
        this.playerIndex = index;
        BusSupport bus = engine.getService(BusSupport.class);
        Event event = BusSupport.obtainEvent();
        if (event.args == null) {
            event.args = new ArrayMap<>();
        }
        event.type = "detail_series_index_change";
        event.appendArg("index", String.valueOf(index));
        bus.post(event);
        sendEvent("detail_update_player_index", index);
    }

    /**
     * Posts the bus event and moves the list selection, but does not send
     * "detail_update_player_index".
     */
    public void notifySeriesIndex(int index) {
        this.playerIndex = index;
        BusSupport bus = engine.getService(BusSupport.class);
        Event event = BusSupport.obtainEvent();
        if (event.args == null) {
            event.args = new ArrayMap<>();
        }
        event.type = "detail_series_index_change";
        event.appendArg("index", String.valueOf(index));
        bus.post(event);
        updateSeriesIndex(index);
    }
}
