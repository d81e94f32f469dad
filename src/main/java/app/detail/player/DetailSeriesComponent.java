/*
 * Loads a series' details and episode list through two API handlers, and passes them to a content
 * view and to the player component through events. setInputParamData supplies packageId and
 * seriesId, falling back to the media id, and both handlers substitute these into their URL
 * templates. Each converter parses the response's "data" member with fastjson, stores the result
 * in a field and pushes it to mViewBuilder. Each handler's completion decrements pendingCount. At
 * zero the loading view is hidden, and the episode list is sent as detail_set_series_list with
 * episode 0 selected. Separately, updateData sends raw JSON through a native parser on a worker
 * thread and shows the resulting array.
 */
package app.detail.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.components.ApiHandler;
import cn.evvidor.core.common.components.BaseApiComponent;
import cn.evvidor.core.common.components.IDataConverter;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.core.common.jni.JNIInterface;
import cn.evvidor.core.common.utils.LogUtil;
import cn.evvidor.mob.components.detail.ContentViewBuilder;
import cn.evvidor.mob.data.CommonApiResult;
import cn.evvidor.mob.data.SeriesDetailData;
import cn.evvidor.mob.util.ReplacUtil;
import cn.evvidor.mob.view.detail.DetailSeriesListItem;
import cn.evvidor.mob.widgets.SelectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailSeriesComponent extends BaseApiComponent<ContentViewBuilder, Object, Object> {
    public String packageId;
    public String seriesId;
    public SeriesDetailData seriesDetailData = null;
    /**
     * Sorted episodes built by the list converter; stays null until a list response contains at
     * least one episode.
     */
    public List<SelectView.DataItem<DetailSeriesListItem>> seriesList = null;
    // Number of API handlers that have not completed yet.
    public volatile AtomicInteger pendingCount;
    /**
     * Makes the completion work in decrementPending run only once.
     */
    public boolean loaded = false;

    public DetailSeriesComponent(Context context) {
        super(context);
        ContentViewBuilder builder = mViewBuilder;
        // The builder calls back into this component for its API handlers; recycle resets this to
        // null.
        builder.setApiProvider(this);
        // Starts at 2, one per handler returned by registerApiHandler, so the count must match
        // that list.
        pendingCount = new AtomicInteger(2);
        registerEvent("detail_update_series_index");
    }

    public DetailSeriesComponent(Fragment fragment) {
        super(fragment);
        ContentViewBuilder builder = mViewBuilder;
        builder.setApiProvider(this);
        pendingCount = new AtomicInteger(2);
        registerEvent("detail_update_series_index");
    }

    @Override
    public final void onEvent(String eventType, Object args) {
        switch (eventType) {
            case "detail_update_series_index":
                int posIndex = (int) args;
                // The index comes from the player moving to the next episode and is forwarded so
                // the view can mark it.
                mViewBuilder.notifySeriesIndex(posIndex);
                break;
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        ContentViewBuilder builder = mViewBuilder;
        builder.setApiProvider(null);
        unregisterEvent("detail_update_series_index");
    }

    @Override
    public ImmutableList<ApiHandler<?>> registerApiHandler() {
        // In each handler, params[0] of buildUrl is the URL template to fill.
        return ImmutableList.of(
                new ApiHandler<SeriesDetailData>("detail_series_info_api") {
                    @Override
                    public IDataConverter<SeriesDetailData> buildConverter() {
                        return new IDataConverter<SeriesDetailData>() {
                            @Override
                            public SeriesDetailData convert(String result) {
                                // A null result returns null; any parse error is printed and also
                                // returns null.
                                if (result != null) {
                                    try {
                                        JSONObject json = new JSONObject(result);
                                        String data = json.optString("data");
                                        SeriesDetailData detailData = JSON.parseObject(data, SeriesDetailData.class);
                                        if (detailData != null) {
                                            // On success the details are stored, shown and sent as
                                            // update_video_detail, which the player puts into its
                                            // PlayerData.
                                            seriesDetailData = detailData;
                                            mViewBuilder.setSeriesDetail(seriesDetailData);
                                            sendEvent("update_video_detail", seriesDetailData);
                                        }
                                        return detailData;
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                                return null;
                            }
                        };
                    }

                    @Override
                    public String buildUrl(String... params) {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("{packageid}", packageId);
                        // Both mediaid and seriesid receive seriesId.
                        data.put("{mediaid}", seriesId);
                        data.put("{seriesid}", seriesId);
                        String url = ReplacUtil.replacUrl(params[0], data);
                        Log.d("54007", "registerApiHandler url-->>" + url);
                        data.clear();
                        return url;
                    }

                    @Override
                    public void onApiHandleComplete() {
                        DetailSeriesComponent.this.decrementPending();
                    }
                },
                new ApiHandler<List<SelectView.DataItem<DetailSeriesListItem>>>("detail_series_list_api") {
                    @Override
                    public IDataConverter<List<SelectView.DataItem<DetailSeriesListItem>>> buildConverter() {
                        return new IDataConverter<List<SelectView.DataItem<DetailSeriesListItem>>>() {
                            @Override
                            public List<SelectView.DataItem<DetailSeriesListItem>> convert(String result) {
                                // A null or empty body returns null without sending any event.
                                if (!TextUtils.isEmpty(result)) {
                                    CommonApiResult<DetailSeriesListItem> listData;
                                    try {
                                        JSONObject json = new JSONObject(result);
                                        String data = json.optString("data");
                                        TypeReference<CommonApiResult<DetailSeriesListItem>> typeReference = new TypeReference<CommonApiResult<DetailSeriesListItem>>() {
                                        };
                                        listData = JSON.parseObject(data, typeReference);
                                    } catch (JSONException | com.alibaba.fastjson.JSONException e) {
                                        e.printStackTrace();
                                        listData = null;
                                    }
                                    if (listData != null && listData.getList() != null && listData.getList().size() > 0) {
                                        List<SelectView.DataItem<DetailSeriesListItem>> pageList = Lists.newArrayListWithExpectedSize(listData.getList().size());
                                        for (int i = 0; i < listData.getList().size(); i++) {
                                            int episodeid;
                                            try {
                                                // The episode number comes from the sequence string;
                                                // a non-numeric one falls back to the 1-based
                                                // position, so "3" gives 3 and an unparsable
                                                // sequence at i = 4 gives 5.
                                                episodeid = Integer.valueOf(listData.getList().get(i).getSequence());
                                            } catch (Throwable e) {
                                                episodeid = i + 1;
                                            }
                                            listData.getList().get(i).setEpisodeid(episodeid);

                                            // The media type is copied only if the details
                                            // response was already parsed, so the order of the two
                                            // responses matters.
                                            if (seriesDetailData != null && seriesDetailData.getMediatype() != null) {
                                                listData.getList().get(i).setMediatype(seriesDetailData.getMediatype());
                                            }

                                            SelectView.DataItem<DetailSeriesListItem> item = new SelectView.DataItem<>(listData.getList().get(i));
                                            // The label shown is the raw sequence string, not the
                                            // parsed number.
                                            item.label = listData.getList().get(i).getSequence();
                                            pageList.add(item);
                                        }

                                        // Ascending episode order; Collections.sort is stable, so
                                        // equal numbers keep their response order. Example: 3, 1,
                                        // 2 becomes 1, 2, 3.
                                        Collections.sort(pageList, (o1, o2) -> {
                                            return o1.value.getEpisodeid() - o2.value.getEpisodeid();
                                        });

                                        seriesList = pageList;
                                        mViewBuilder.setSeriesList(seriesList);

                                    } else {
                                        // detail_set_series_list is sent only after both handlers
                                        // complete, so the player usually has no list yet and
                                        // plays an empty URL.
                                        sendEvent("detail_update_player_index", 0);
                                        Log.d("54007", "2--registerApiHandler ---:" + "00000000--null");
                                    }

                                    // In the else case this returns the field unchanged, which is
                                    // null unless an earlier response filled it.
                                    return seriesList;
                                }
                                return null;
                            }
                        };
                    }

                    @Override
                    public String buildUrl(String... params) {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("{packageid}", packageId);
                        data.put("{seriesid}", seriesId);
                        data.put("{mediaid}", seriesId);
                        data.put("{programid}", "");
                        data.put("{pagenum}", "1");
                        // Only the first page of up to 100 episodes is requested.
                        data.put("{pagesize}", "100");
                        String url = ReplacUtil.replacUrl(params[0], data);
                        Log.d("54007", "2--registerApiHandler ---:" + url);
                        data.clear();
                        return url;
                    }

                    @Override
                    public void onApiHandleComplete() {
                        DetailSeriesComponent.this.decrementPending();
                    }
                }
        );
    }

    @Override
    public void setInputParamData(IntentParamData inputParamData) {
        super.setInputParamData(inputParamData);
        if (paramData != null) {
            packageId = paramData.getPackageId();
            seriesId = paramData.getSeriesId();
            if (seriesId == null) {
                // A missing series id falls back to the media id.
                seriesId = paramData.getMediaid();
            }

            mViewBuilder.setSeriesId(seriesId);
        }
    }

    @Override
    public void updateData(Object o) {
        String json = (String) o;
        // The parse runs on an AsyncHandler worker thread.
        parseInBackground(json);
    }

    private void updateViewFromJson(String json) {
        JNIInterface inParser = JNIInterface.getIns();
        // The native parser receives the byte length of the JSON in the platform default charset.
        String result = inParser.parseApiData2(1, json, json.getBytes().length);

        if (!TextUtils.isEmpty(result)) {
            LogUtil.logToFile(result, String.format("api_data_%s.json", "111"));
        }

        try {
            // A null or non-array result throws here; it is printed and the view is left
            // unchanged.
            JSONArray data = new JSONArray(result);
            mViewBuilder.updateView(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void parseInBackground(String json) {
        AsyncHandler.getIns().runOnThread(() -> updateViewFromJson(json));
    }

    public final void decrementPending() {
        pendingCount.addAndGet(-1);
        // Example: the first completion takes the count from 2 to 1 and does nothing; the second
        // takes it to 0, sets loaded and runs this block; later calls see loaded and skip it.
        if (pendingCount.get() <= 0 && !loaded) {
            loaded = true;
            // Only hideLoading is posted to the main thread; the event and the selection below run
            // on the calling thread.
            AsyncHandler.getIns().runOnMainThread(() -> showContent());
            // Both steps are skipped when no episodes were parsed.
            if (seriesList != null && !seriesList.isEmpty()) {
                sendEvent("detail_set_series_list", seriesList);
                mViewBuilder.selectSeries(0);
            }
        }
    }

    private void showContent() {
        mViewBuilder.hideLoading();
    }

    @Override
    public void updateStyle(Object o) {

    }
}
