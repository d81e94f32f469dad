/*
 * Drives the long-video detail screen. updateData builds a share link, fills the detail URL
 * template and requests it with a DetailDataCallback. On success that callback calls
 * loadSeriesList, which requests page 1 of the episode list, picks the starting index from the
 * intent's series id and posts two main-thread view updates; detail failures end in showDetail
 * with flag 4. Two bus events pass episode indexes to the view builder, and configuration changes
 * switch window flags and record the orientation that onBackPressed checks. Every
 * getViewBuilderFor accessor returns the same mViewBuilder.
 */
package app.longvideo.detail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import app.config.AppConfig;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.components.BaseComponent;
import cn.evvidor.core.common.components.IViewBuilder;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.core.common.http.Http;
import cn.evvidor.core.common.http.StringCallback;
import cn.evvidor.mob.components.detail.DetailViewBuilder;
import cn.evvidor.mob.components.longvideo.LongVideoDetailData;
import cn.evvidor.mob.components.news.LongVideoSubsetList;
import cn.evvidor.mob.data.ListItem;
import cn.evvidor.mob.util.ReplacUtil;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class LongVideoDetailComponent extends BaseComponent<DetailViewBuilder, Object, Object> {
    /**
     * Both payloads must be Integer indexes, and a null payload fails on unboxing. The
     * series-index event goes to onPlayerIndexChanged, and the player-index event goes to
     * playEpisode with no data. Any other event id does nothing.
     */
    @Override
    public final void onEvent(String eventid, Object o) {
        Log.i("54007","longurl--------->>"+eventid);
        switch (eventid){
            case "detail_update_series_index":
                DetailViewBuilder builder = (DetailViewBuilder) getViewBuilderForList();
                builder.onPlayerIndexChanged((Integer) o);
                break;
            case "detail_update_player_index":
                DetailViewBuilder builder1 = (DetailViewBuilder) getViewBuilderForSeries();
                builder1.playEpisode(null, (Integer) o);
                break;
        }
    }

    /**
     * Last orientation seen by onConfigurationChanged. It stays 0, which is not the landscape
     * value, until the first change, so onBackPressed does not consume back before then.
     */
    public int orientation;

    /**
     * Both constructors register the same two events that recycle later unregisters.
     */
    public LongVideoDetailComponent(Context context) {
        super(context);
        registerEvent("detail_update_player_index");
        registerEvent("detail_update_series_index");
    }

    public LongVideoDetailComponent(Fragment fragment) {
        super(fragment);
        registerEvent("detail_update_player_index");
        registerEvent("detail_update_series_index");
    }


    @Override
    public void updateStyle(Object style) {
        DetailStyle detailStyle = (DetailStyle) style;

    }

    /**
     * Landscape sets orientation mode 1 and makes the window full screen with an unrestricted
     * layout. Any other orientation, portrait or undefined, sets mode 0 and reverses those flags.
     * After either branch, FLAG_FORCE_NOT_FULLSCREEN and FLAG_FULLSCREEN are not both set.
     */
    @Override
    public void onConfigurationChanged(Activity activity, Configuration  newConfig) {
        orientation = newConfig.orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            DetailViewBuilder builder = mViewBuilder;
            builder.setOrientationMode(1);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);//布局不受屏幕限制
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);//取消强制非全屏

        }else{
            DetailViewBuilder builder = mViewBuilder;
            builder.setOrientationMode(0);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);//去掉全屏
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//清除全屏
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);//清除布局不受屏幕限制
        }
    }


    @Override
    public void updateData(Object data) {
        LongVideoDetailData detailData = (LongVideoDetailData) data;

        //  这里去检查一下 intenturl当前有没有
        if (paramData.getMediaid() == null || detailData.getMediaPlayIntUrl() == null) {
            return;
        }
        HashMap<String, String> sparseArray = new HashMap<>();
        // Missing page and series ids are mapped to empty strings so each placeholder still gets a
        // value.
        sparseArray.put("{pageid}", paramData.getPageId()!=null?paramData.getPageId():"");
        sparseArray.put("{packageid}", AppConfig.packageId);
        sparseArray.put("{mediaid}", paramData.getMediaid()!=null?paramData.getMediaid():"");
        sparseArray.put("{seriesid}", paramData.getSeriesId()!=null?paramData.getSeriesId():"");

        String replacUrl = ReplacUtil.replacUrl("http://epg.video.example/epgedit/#/mobilepreview?pageid={pageid}&cardid=&packageid={packageid}&seriesid={mediaid}&programid={seriesid}",sparseArray);
        detailData.setShareUrl(replacUrl);
        detailData.setMediatype(paramData.getMediatype());

        String detailIntUrl = detailData.getDetailIntUrl();
        // Cleared so that only the package and media ids are supplied for the detail template.
        sparseArray.clear();

        sparseArray.put("{packageid}", AppConfig.packageId);
        sparseArray.put("{mediaid}", paramData.getMediaid());
        String url = ReplacUtil.replacUrl(detailIntUrl, sparseArray);
        Log.d("LongVideo","1--mediaid ---:"+url);
        // The callback holds this component and the same detailData object, and reports back
        // through loadSeriesList or showDetail.
        Http.get().get(url, 120, new DetailDataCallback(this, detailData));
        sparseArray.clear();
    }

    /**
     * Fallback used by DetailDataCallback's error, parse-failure and missing-thumb paths; it shows
     * the data as it stands.
     */
    public void showDetail(LongVideoDetailData detailData) {
        applyDetailUpdate(detailData);
    }

    /**
     * Sets update flag 4 on the calling thread, then posts the view update so updateView runs on
     * the main thread whichever thread calls this.
     */
    public final void applyDetailUpdate(LongVideoDetailData detailData) {
        detailData.setUpdateflag(4);
        AsyncHandler.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DetailViewBuilder builder = mViewBuilder;
                builder.updateView(detailData);
            }
        });
    }

    public void loadSeriesList(LongVideoDetailData detailData) {
        loadSeriesListData(detailData);
    }

    private IViewBuilder getViewBuilderForSeries() {
        return mViewBuilder;
    }

    /**
     * Requires detailData.getListDataItem() to be non-null, as DetailDataCallback ensures before
     * calling, because the chosen index is written onto that item.
     */
    public final void loadSeriesListData(LongVideoDetailData detailData) {
        // 更新剧集列表
        String intentUrlTemp = detailData.getSeriesListIntUrl();
        // 替换链接地址
        HashMap<String, String> sparseArray = new HashMap<>();
        sparseArray.put("{packageid}", AppConfig.packageId);
        sparseArray.put("{mediaid}", paramData.getMediaid());
        // Only the first page, with page size 100, is requested.
        sparseArray.put("{pagenum}", "1");
        sparseArray.put("{pagesize}", "100");
        String url = ReplacUtil.replacUrl(intentUrlTemp, sparseArray);
        Log.d("LongVideo","2--mediaid ---:"+url);

        Http.get().get(url, 120, new StringCallback() {
            @Override
            public void onSuccess(Call call, String response) {
                Log.e("LongVideo","2--onSuccess :"+response);

                if (response != null && !TextUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String intentUrlTemp = object.optString("data");

                        LongVideoSubsetList list = JSON.parseObject(intentUrlTemp, LongVideoSubsetList.class);
                        if (null != list && list.getList() != null && list.getList().size() > 0) {
                            // Both accessors return paramData. A missing series id becomes an
                            // empty string, which matches only items whose seriesid is also empty.
                            String seriesId = getParams().getSeriesId() == null ? "" : getParamData().getSeriesId();
                            int choseIndex = -1;
                            int sequenced = 0;
                            for (int i = 0; i < list.getList().size(); i++) {
                                ListItem item = list.getList().get(i);
                                // Each item gets its raw position over all entries, unlike
                                // choseIndex, which counts only entries with a sequence.
                                item.setPosition(i);
                                // The first match wins, counted among the entries with a sequence,
                                // as the episode list holds them. For example, seriesids [s1, s3, s3]
                                // with seriesId s3 give index 1.
                                if (seriesId.equals(item.getSeriesid()) && choseIndex == -1) {
                                    choseIndex = sequenced;
                                }
                                if (item.getSequence() != null && !item.getSequence().equals("")) {
                                    sequenced++;
                                }
                            }
                            detailData.setLongVideoSubsetList(list);
                            // No match falls back to index 0. For example, seriesId s9 with
                            // seriesids [s1, s3] leaves -1, which becomes 0.
                            choseIndex = choseIndex == -1 ? 0 : choseIndex;
                            // Written on the item DetailDataCallback stored, so the flag-2 update
                            // below already sees it.
                            detailData.getListDataItem().setIndex(choseIndex);

                            AsyncHandler.getIns().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Flag 2 marks the series-list update, which follows the
                                    // flag-1 update from the detail reply.
                                    detailData.setUpdateflag(2);
                                    DetailViewBuilder builder = (DetailViewBuilder) getViewBuilderForPlayer();
                                    builder.updateView(detailData);
                                }
                            });
                            // 更新选集条
                            final int index = choseIndex;
                            // Posted to the main thread after the flag-2 update.
                            AsyncHandler.getIns().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    DetailViewBuilder builder = (DetailViewBuilder) getViewBuilderForSeries();
                                    builder.playEpisode(detailData, index);
                                }
                            });
                        } else {
                            // 更新选集条
                            // An empty or missing list still updates the episode bar, with no data
                            // and index 0.
                            AsyncHandler.getIns().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    DetailViewBuilder builder = (DetailViewBuilder) getViewBuilderForList();
                                    builder.playEpisode(null,0);
                                }
                            });
                        }

                    } catch (Throwable throwable) {
                        // A parse failure here only prints the stack trace, and no view update
                        // follows.
                        throwable.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call) {

            }
        });
        sparseArray.clear();
    }

    private IntentParamData getParams() {
        return paramData;
    }

    private IntentParamData getParamData() {
        return paramData;
    }

    /**
     * Lets DetailDataCallback reach the view builder of the component it holds.
     */
    public static IViewBuilder getViewBuilder(LongVideoDetailComponent component) {
        return component.mViewBuilder;
    }

    /**
     * super.recycle runs first; then the builder's API provider is cleared and both events from
     * the constructors are unregistered.
     */
    @Override
    public void recycle() {
        super.recycle();
        DetailViewBuilder builder = mViewBuilder;
        builder.setApiProvider(null);
        unregisterEvent("detail_update_series_index");
        unregisterEvent("detail_update_player_index");
    }
    private IViewBuilder getViewBuilderForList() {
        return mViewBuilder;
    }

    private IViewBuilder getViewBuilderForPlayer() {
        return mViewBuilder;
    }
    /**
     * Consumes back in landscape by having the builder toggle orientation; otherwise it returns
     * false so the caller handles back.
     */
    @Override
    public boolean onBackPressed(){
        if(orientation==Configuration.ORIENTATION_LANDSCAPE){
            DetailViewBuilder builder = mViewBuilder;
            builder.toggleOrientation();
            return true;
        }else{
            return false;
        }
    }
}
