/*
 * Builds the detail screen on top of the player base: a list of detail rows, a float container for
 * popups, and the episode (series) switching logic. build() wires the RecyclerView, a Tangram
 * engine whose bus carries series-index events, and an activity-scoped DetailViewModel whose live
 * data feeds the adapter. updateView() fills rows 0–2 from LongVideoDetailData as the update flags
 * arrive. playEpisode() resolves a series entry to a play URL over HTTP, then hands the parsed
 * ShortVideoUrlData to applyVideoData(); every failure path falls back to prepareEpisode(). The
 * ShortVideoUrlData position is the shared "current episode" that the selection, next-play and
 * popup code all read and update.
 */
package cn.evvidor.mob.components.detail;

import app.detail.player.DetailListAdapter;
import app.detail.player.DetailViewModel;
import app.detail.player.ThumbnailTarget;
import app.cache.epglist.FlowListAdapter;
import app.config.AppConfig;
import app.mob.core.support.ExposureSupport;
import app.mob.base.widgets.popup.ContentPopup;
import app.mob.base.widgets.popup.SeriesListBuilder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.http.Http;
import cn.evvidor.core.common.http.StringCallback;
import cn.evvidor.mob.R;
import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.components.list.NetworkState;
import cn.evvidor.mob.components.longvideo.LongVideoDetailData;
import cn.evvidor.mob.components.news.ShortVideoUrlData;
import cn.evvidor.mob.data.ListItem;
import cn.evvidor.mob.data.ShareLibEvent;
import cn.evvidor.mob.util.DisplayUtil;
import cn.evvidor.mob.util.ReplacUtil;
import cn.evvidor.mob.util.Utils;
import cn.evvidor.mob.view.detail.DetailSeriesListItem;
import cn.evvidor.mob.widgets.SelectView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.eventbus.BusSupport;
import com.tmall.wireless.tangram.eventbus.Event;
import com.tmall.wireless.tangram.eventbus.EventHandlerWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class DetailViewBuilder extends PlayerViewBuilderNew{

    /**
     * Holds the content and series popups; build() sizes it and parks it at a top margin equal to
     * the window height.
     */
    public FrameLayout floatContainer;
    /**
     * Window height without status bar minus Utils.px(422.0); e.g. if that call gives 1266 on a
     * 2000-pixel window, the height is 734.
     */
    public int floatHeight;
    public TextView noDataTextView;
    public RecyclerView recyclerView;
    public RequestManager requestManager;
    public DetailListAdapter adapter;
    public BusSupport busSupport;
    /**
     * Routes bus events of type "detail_series_index_select" to this object's onBusEvent by method
     * name, so renaming that method breaks dispatch.
     */
    public EventHandlerWrapper seriesSelectHandler = BusSupport.wrapEventHandler("detail_series_index_select", null, this, "onBusEvent");
    public DetailViewModel viewModel;
    public LinearLayoutManager layoutManager;
    /**
     * Thumbnail bytes passed to the share event; null until something assigns them, and updateView
     * only starts a thumbnail load while this is null.
     */
    public byte[] thumbBytes;
    public TangramEngine tangramEngine;
    public SeriesListBuilder seriesSelectView;

    public DetailViewBuilder(Context context) {
        super(context);
    }

    @Override
    public View build() {
        super.build();

        noDataTextView = rootView.findViewById(R.id.noDataTextView);
        // Computed before the layout params block below, which reads it.
        floatHeight = DisplayUtil.getWindowHeightWithoutStatusBar(mActivity) - Utils.px(422.0);
        floatContainer = rootView.findViewById(R.id.floatContainer);
        {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) floatContainer.getLayoutParams();
            lp.topMargin = DisplayUtil.getWindowHeightWithoutStatusBar(mActivity);
            lp.height = floatHeight;
            floatContainer.setLayoutParams(lp);
        }

        requestManager = Glide.with(rootView);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        recyclerView.setHasFixedSize(true);

        tangramEngine = TangramBuilder.newInnerBuilder(mContext).build();
        busSupport = tangramEngine.getService(BusSupport.class);
        tangramEngine.addExposureSupport(new ExposureSupport());
        // Registers on the same bus instance stored in busSupport, which recycle() later
        // unregisters.
        tangramEngine.getService(BusSupport.class).register(seriesSelectHandler);

        // itemClickListener is a field initializer, so it is already set when build() passes it
        // here.
        adapter = new DetailListAdapter(requestManager, busSupport, itemClickListener);
        recyclerView.setAdapter(adapter);
        // Scoped to the activity, so every builder in the same activity shares one
        // DetailViewModel.
        viewModel = ViewModelProviders.of(mActivity, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new DetailViewModel();
            }
        }).get(DetailViewModel.class);

        // Shows the running state on the last adapter row until updateView receives the title
        // item.
        adapter.networkState = viewModel.setNetworkState(NetworkState.RUNNING_STATE);
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
        viewModel.liveData.observe(mActivity, new Observer<List<ListDataItem>>() {
            @Override
            public void onChanged(List<ListDataItem> listDataItems) {
                // Replaces the adapter's list wholesale on each live-data change, so row positions
                // follow the view model's order (title 0, series title 1, series 2).
                adapter.items = listDataItems;
                adapter.notifyDataSetChanged();
            }
        });

        return rootView;
    }
    @Override
    public int getLayoutId() {
        return R.layout.detail_palyer_layout;
    }
    /**
     * Episode entries built in updateView for flag 2; null until then, which makes playNext a
     * no-op.
     */
    public List<SelectView.DataItem<DetailSeriesListItem>> seriesItems;

    /**
     * Ensures ShortVideoUrlData exists with the given index (an existing object keeps its own
     * position), then starts playback with no URL at position 0; used as the fallback for every
     * failed episode lookup.
     */
    public final void prepareEpisode(int index) {
        if (detailData.getShortVideoUrlData() == null) {
            detailData.setShortVideoUrlData(new ShortVideoUrlData(index));
        }
        loadVideo((String) null, 0);
    }

    /**
     * Records the episode as current and keeps a visible series popup's highlight in step; nothing
     * is recorded while no ShortVideoUrlData exists.
     */
    public final void updateShortVideoPosition(int index){
        if (detailData.getShortVideoUrlData() != null) {
            detailData.getShortVideoUrlData().setPosition(index);
        }
        if (seriesSelectView != null && seriesSelectView.showing) {
            seriesSelectView.setSelectedIndex(index);
        }
    }

    /**
     * Called by playEpisode before the URL request: posts the index as a string on the Tangram bus
     * so list rows can update, then records it as current.
     */
    public void onPlayerIndexChanged(int index) {
        Log.i("54007", "updateSeriesIndexFromPlayer--------->>" + index);
        BusSupport bus = tangramEngine.getService(BusSupport.class);
        Event event = BusSupport.obtainEvent();
        if (event.args == null) {
            event.args = new ArrayMap<>();
        }
        event.type = "detail_series_index_change";
        event.appendArg("index", String.valueOf(index));
        bus.post(event);

        updateShortVideoPosition(index);
    }

    /**
     * The position check prevents re-sending and re-requesting when the chosen episode is already
     * current; playEpisode runs before the position is stored, so its own same-index guard does
     * not stop it.
     */
    public void selectEpisode(int index) {
        if (detailData.getShortVideoUrlData()== null || detailData.getShortVideoUrlData().getPosition() != index) {
            sendEvent("detail_update_player_index", index);

            playEpisode(null, index);

            updateShortVideoPosition(index);
        }
    }


    /**
     * Only notifies list rows and the player of the index; it does not change the stored position
     * or start playback.
     */
    public void onSeriesIndexSelected(int index) {
        BusSupport bus = tangramEngine.getService(BusSupport.class);
        Event event = BusSupport.obtainEvent();
        if (event.args == null) {
            event.args = new ArrayMap<>();
        }
        event.type = "detail_series_index_change";
        event.appendArg("index", String.valueOf(index));
        bus.post(event);

        sendEvent("detail_update_player_index", index);
    }

    @Override
    public void onShare(){
        if (detailData.getListDataItem() != null) {
            final ListItem item = detailData.getListDataItem();

            // Falls back to a default title and an empty description when the list item lacks
            // them.
            String title = item.getName() != null ? item.getName() : "示例视频";
            String content = item.getAbstractNew() != null ? item.getAbstractNew() : "";
            EventBus.getDefault().post(new ShareLibEvent(0,detailData.getShareUrl(), title, content, thumbBytes));
        } else {
            // No list item yet means updateView has not delivered flag 1 data, so a loading toast
            // is shown instead of sharing.
            Toast.makeText(mContext, "加载中...", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Invoked through seriesSelectHandler; the "index" argument is parsed as a decimal integer and
     * handed to selectEpisode.
     */
    public void onBusEvent(Event event) {
        System.out.println("event = " + event.toString());
        if (!TextUtils.isEmpty(event.type)) {
            int index;
            switch (event.type) {
                case "detail_series_index_select":
                    index = Integer.valueOf(event.args.get("index"));
                    selectEpisode(index);
                    break;
            }
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        // The handler is removed and the bus shut down before the engine is destroyed.
        if(busSupport!=null){
            busSupport.unregister(seriesSelectHandler);
            busSupport.shutdown();
        }
        tangramEngine.destroy();
    }

    public FlowListAdapter.OnItemClickListener itemClickListener = new FlowListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, ListDataItem data, int position) {

            // Row 0 is the title row and opens the content popup; row 1 is the series title row
            // and opens the episode list with its child list.
            if (position == 0) {
                new ContentPopup(mContext, floatContainer, null, data.getContent()).show();
            } else if (position == 1) {
                showSeriesList(DetailViewBuilder.this, data.getChildList());
            }
        }
    };

    /**
     * -1 advances one episode from the current position and wraps to 0 after the last; e.g. with 5
     * items and position 4, 4 + 1 is not below 5, so episode 0 plays. Any other value plays that
     * index directly.
     */
    public void playNext(int tMinVideoNum) {
        Log.d("54007", "addNextUrl--------->>" + tMinVideoNum);
        int nextNum = 0;
        if (seriesItems != null) {
            nextNum = detailData.getShortVideoUrlData().getPosition();
            Log.d("54007", "addNextUrl--------->>" + nextNum);
            if (tMinVideoNum == -1) {//-1往下播
                if (seriesItems.size() > nextNum + 1) {
                    nextNum = nextNum + 1;
                } else {
                    nextNum = 0;
                }
            } else {
                nextNum = tMinVideoNum;
            }
            playEpisode(null, nextNum);
        }
    }

    /**
     * Creates a fresh popup on each call, replacing the previous reference, and highlights the
     * current ShortVideoUrlData position.
     */
    public static void showSeriesList(DetailViewBuilder builder, List seriesItems) {
        builder.seriesSelectView = new SeriesListBuilder(builder.mContext, builder.floatContainer, seriesItems);
        builder.seriesSelectView.setOnItemClickListener(builder.seriesSelectListener);
        builder.seriesSelectView.show();
        builder.seriesSelectView.setSelectedIndex(builder.detailData.getShortVideoUrlData().getPosition());
    }
    public final SelectView.OnItemClickListener seriesSelectListener = new SelectView.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int index, SelectView.DataItem data) {
            // Notifies bus listeners and the player first; selectEpisode then plays only if the
            // index differs from the current one.
            onSeriesIndexSelected(index);
            selectEpisode(index);
        }
    };

    @Override
    public void updateView(LongVideoDetailData data) {
        // The update flag selects the case: 1 adds the title row, 2 builds the episode rows, 4
        // shows the empty-data text; other values only store the data.
        detailData = data;
        if (data.getUpdateflag() == 1) {
            ListDataItem item = data.getListDataItem();
            if (item != null) {
                adapter.networkState = viewModel.setNetworkState(NetworkState.SUCCESS_STATE);
                adapter.notifyItemChanged(adapter.getItemCount() - 1);
                item.setFilterValue("detailViewTypeTitle");
                viewModel.addItem(0, item);

                String url = Utils.getImageUrl(item.getThumb(), 0);
                if (thumbBytes == null && url != null) {
                    // The thumbnail load goes through ThumbnailTarget, which receives this
                    // builder.
                    Glide.with(mActivity).asBitmap().load(url).into(new ThumbnailTarget(this));
                }
            }
        } else if (data.getUpdateflag() == 2) {
            // Requires a non-empty subset list; otherwise seriesItems and rows 1 and 2 stay as
            // they were.
            if (data.getLongVideoSubsetList() != null && data.getLongVideoSubsetList().getList() != null && data.getLongVideoSubsetList().getList().size() > 0) {

                seriesItems = new ArrayList<>();
                for (int i = 0; i < data.getLongVideoSubsetList().getList().size(); i++) {
                    ListItem sublistItem = data.getLongVideoSubsetList().getList().get(i);
                    // Entries with a null or empty sequence are skipped, so seriesItems can be
                    // shorter than the subset list; subsetItemAt relies on the same rule.
                    if (sublistItem.getSequence() != null && !sublistItem.getSequence().equals("")) {
                        SelectView.DataItem<DetailSeriesListItem> dataItem = new SelectView.DataItem<>(sublistItem.getSequence());
                        DetailSeriesListItem value = new DetailSeriesListItem();
                        // Episode id is the numeric sequence, else the 1-based list position; e.g.
                        // "03" gives 3, while a non-numeric sequence at i = 4 gives 5.
                        int index = i + 1;
                        try {
                            index = Integer.valueOf(sublistItem.getSequence());
                        } catch (Throwable ignore) {
                        }
                        value.setEpisodeid(index);
                        dataItem.value = value;
                        seriesItems.add(dataItem);
                    }
                }
                // Rows 1 and 2 share the same seriesItems list object.
                ListDataItem childTitle = new ListDataItem();
                childTitle.setPosition(1);
                childTitle.setChildList(seriesItems);
                childTitle.setFilterValue("detailViewTypeChildTitle");
                childTitle.setLongVideoSubsetList(data.getLongVideoSubsetList());
                viewModel.addItem(1, childTitle);

                ListDataItem child = new ListDataItem();
                child.setIndex(data.getListDataItem().getIndex());
                child.setPosition(2);
                child.setChildList(seriesItems);
                child.setFilterValue("detailViewTypeChild");
                child.setLongVideoSubsetList(data.getLongVideoSubsetList());
                viewModel.addItem(2, child);

            }
        } else if (data.getUpdateflag() == 4) {
            noDataTextView.setVisibility(View.VISIBLE);
        }
    }

    public static void applyVideoData(final DetailViewBuilder builder, LongVideoDetailData data) {
        builder.detailData = data;
        // With at least one entry, the first one supplies the title and play URL, played at the
        // stored position; with none, falls back to prepareEpisode at that position.
        if (data.getShortVideoUrlData().getData() !=null && data.getShortVideoUrlData().getData().size() > 0) {
            builder.setTitleAsync(data.getShortVideoUrlData().getData().get(0).getName());
            String longurl = data.getShortVideoUrlData().getData().get(0).getPlayurl();
            Log.i("54007", "longurl--------->>" + longurl);
            if (longurl != null) {
            } else {
                longurl = null;
            }
            builder.loadVideo(longurl, data.getShortVideoUrlData().getPosition());
        } else {
            builder.prepareEpisode(data.getShortVideoUrlData().getPosition());
        }
    }

    public static void retryEpisodeAt(DetailViewBuilder builder, int index) {
        builder.prepareEpisode(index);
    }

    /**
     * Maps a seriesItems index to its subset entry, skipping entries with an empty sequence.
     */
    private ListItem subsetItemAt(int index) {
        // Counts only entries with a non-empty sequence; e.g. list [“1”, “”, “2”] maps index 1 to
        // the third entry. If fewer counted entries exist than index + 1, the raw list entry at
        // index is returned.
        List list = detailData.getLongVideoSubsetList().getList();
        for (int i = 0, n = 0; i < list.size(); i++) {
            ListItem item = (ListItem) list.get(i);
            if (item.getSequence() != null && !item.getSequence().equals("")) {
                if (n++ == index) {
                    return item;
                }
            }
        }
        return (ListItem) list.get(index);
    }

    /**
     * Returns true only when a URL request was started; false when the episode is already current
     * or the fallback load runs. A non-null data argument replaces detailData first.
     */
    public boolean playEpisode(LongVideoDetailData data, final int index) {
        if (data != null) {
            detailData = data;
        }
        if (detailData.getShortVideoUrlData() != null && detailData.getShortVideoUrlData().getPosition() == index) {
            return false;
        }
        // Stores the index as current before the request, so a later call with the same index
        // returns early even if the request fails.
        onPlayerIndexChanged(index);

        String url = null;
        ListItem subsetItem = subsetItemAt(index);
        // Needs the series URL template, media type, and the entry's series and media ids; missing
        // any of them skips the request and plays with no URL.
        if (detailData.getSeriesPlayIntUrl() != null && subsetItem.getSeriesid() != null && subsetItem.getMediaid() != null && detailData.getMediatype() != null) {
            HashMap<String, String> args = new HashMap<>();
            args.put("{packageid}", ((AppConfig) null).packageId);
            args.put("{mediaid}", subsetItem.getMediaid());

            args.put("{seriesid}", subsetItem.getSeriesid());
            args.put("{mediatype}", detailData.getMediatype());
            // Substitutes the four placeholder keys into the template to form the request URL.
            url = ReplacUtil.replacUrl(detailData.getSeriesPlayIntUrl(), args);


            args.clear();
            Log.d("LongVideo", "3--mediaid ---:" + url);
            Http.get().get(url, 120, new StringCallback() {
                @Override
                public void onError(Call call) {
                    retryEpisodeAt(DetailViewBuilder.this, index);
                }

                @Override
                public void onSuccess(Call call, String response) {
                    Log.e("LongVideo", "3--onSuccess :" + response);
                    if (response != null && !TextUtils.isEmpty(response)) {
                        try {
                            ShortVideoUrlData dataNew = JSON.parseObject(response, ShortVideoUrlData.class);
                            if (dataNew != null && dataNew.getData() != null && dataNew.getData().size() > 0) {
                                // The parsed data carries no episode position of its own, so the
                                // requested index is stamped on before storing it.
                                dataNew.setPosition(index);
                                detailData.setShortVideoUrlData(dataNew);

                                // Only the playback update is posted to the main thread; the retry
                                // calls below run directly in the callback.
                                AsyncHandler.getIns().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        applyVideoData(DetailViewBuilder.this, detailData);
                                    }
                                });
                            } else {
                                retryEpisodeAt(DetailViewBuilder.this, index);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            retryEpisodeAt(DetailViewBuilder.this, index);
                        }
                        return;
                    }
                    // Reached for a null or empty response body.
                    retryEpisodeAt(DetailViewBuilder.this, index);
                }
            });
            return true;
        } else {
            loadVideo((String) null, 0);
            return false;
        }
    }
}
