/*
 * Drives a player view through mViewBuilder. updateData builds a share URL from paramData and
 * keeps the player data's title as the play-request URL template. Events from other components
 * supply the episode list, the series details and index changes. On detail_update_player_index it
 * picks currentIndex, fills the template with that episode's ids and sends an HTTP GET.
 * ShortVideoUrlCallback then calls onUrlLoaded, which posts the episode title and plays the first
 * returned URL on a background executor. Every failure path plays an empty URL at index 0. It also
 * switches the window into and out of fullscreen on orientation changes and turns back presses
 * into a return from landscape.
 */
package app.detail.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import app.config.AppConfig;
import app.executor.BackgroundExecutor;
import cn.evvidor.core.common.components.BaseComponent;
import cn.evvidor.core.common.http.Http;
import cn.evvidor.mob.components.detail.PlayerViewBuilder;
import cn.evvidor.mob.components.news.ShortVideoUrlData;
import cn.evvidor.mob.data.SeriesDetailData;
import cn.evvidor.mob.util.LogUtil;
import cn.evvidor.mob.util.ReplacUtil;
import cn.evvidor.mob.view.detail.DetailSeriesListItem;
import cn.evvidor.mob.widgets.SelectView;

import java.util.HashMap;
import java.util.List;

public class DetailPlayerComponent extends BaseComponent<PlayerViewBuilder, Object, Object> {

    /**
     * URL template with {packageid}, {mediaid}, {seriesid} and {mediatype} placeholders, taken
     * from PlayerData.title in updateData.
     */
    public String playUrl;
    /**
     * Position in seriesList; ShortVideoUrlCallback reads it when the response arrives.
     */
    public int currentIndex = 0;
    public PlayerData viewData;
    /**
     * Last orientation seen in onConfigurationChanged; it starts at 0, so back is not consumed
     * until a landscape change arrives.
     */
    public int orientation;
    public List<SelectView.DataItem<DetailSeriesListItem>> seriesList;
    public ShortVideoUrlData shortVideoUrlData;

    public DetailPlayerComponent(Context context) {
        super(context);
        // The same three events are unregistered in recycle.
        registerEvent("detail_update_player_index");
        registerEvent("detail_set_series_list");
        registerEvent("update_video_detail");
    }
    public DetailPlayerComponent(Fragment fragment) {
        super(fragment);
        registerEvent("detail_update_player_index");
        registerEvent("detail_set_series_list");
        registerEvent("update_video_detail");
    }

    @Override
    public boolean onBackPressed() {
        // In landscape, back toggles the orientation and consumes the press.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mViewBuilder.toggleOrientation();
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

        orientation = newConfig.orientation;

        // Landscape sets builder orientation 1, adds fullscreen and no-limits layout, and clears
        // force-not-fullscreen; portrait sets 0 and reverses all three flags.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mViewBuilder.setOrientation(1);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            mViewBuilder.setOrientation(0);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }



    @Override
    public void onEvent(String eventType, Object args) {
        LogUtil.d("onEvent", String.format("eventType = %s ", eventType));

        switch (eventType) {
            case "update_video_detail":
                try {
                    if (args != null) {
                        // A failing cast, or viewData still null before updateData, is swallowed
                        // by the catch and the details are dropped.
                        viewData.seriesDetail = (SeriesDetailData) args;
                    }
                } catch (Throwable ignored) {
                }
                break;
            case "detail_set_series_list":
                // Stored as sent, without copying.
                seriesList = (List<SelectView.DataItem<DetailSeriesListItem>>) args;
                break;
            case "detail_update_player_index":
                // The argument is unboxed to int; -1 means advance by one episode.
                int index = (int) args;
                // Without an episode list there is nothing to look up, so an empty URL is played.
                if (seriesList == null) {
                    playUrlAsync( "", 0);
                    return;
                }
                // -1 moves on to the next episode, wrapping to the first one.
                if (index == -1) {
                    // Both moving forward and wrapping to 0 send detail_update_series_index, so the
                    // episode list is notified.
                    if (seriesList.size() > currentIndex + 1) {
                        currentIndex += 1;
                        sendEvent("detail_update_series_index", currentIndex);
                    } else {
                        currentIndex = 0;
                        sendEvent("detail_update_series_index", currentIndex);
                    }
                } else {
                    // Any other index is taken as is; an index outside the list reaches the bounds
                    // check below and plays an empty URL.
                    currentIndex = index;
                }
                // Before updateData has stored a template, no request is made and nothing plays.
                if (TextUtils.isEmpty(playUrl)) {
                    LogUtil.e(" playRequestUrl is null or empty !!!");
                    return;
                }

                if (seriesList != null && currentIndex < seriesList.size()) {
                    String mediatype = seriesList.get(currentIndex).value.getMediatype();
                    // An empty media type falls back to longvideo.
                    if (TextUtils.isEmpty(mediatype)||mediatype.equals("")){
                        mediatype="longvideo";
                    }
                    HashMap<String, String> data = new HashMap<>();
                    // Here packageid comes from paramData, whereas the share URL in updateData
                    // uses AppConfig.packageId.
                    data.put("{packageid}", paramData.getPackageId());
                    data.put("{mediaid}", seriesList.get(currentIndex).value.getMediaid());
                    data.put("{seriesid}", seriesList.get(currentIndex).value.getSeriesid());
                    data.put("{mediatype}", mediatype);
                    String url = ReplacUtil.replacUrl(playUrl, data);
                    data.clear();
                    Log.d("54007", "playRequestUrl ---:" + url);
                    // The callback holds this component and ends in onUrlLoaded or in empty
                    // playback.
                    Http.get().get(url, 120, new ShortVideoUrlCallback( DetailPlayerComponent.this));

                } else {
                    playUrlAsync( "", 0);
                }
                break;
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        unregisterEvent("detail_update_player_index");
        unregisterEvent("detail_set_series_list");
        unregisterEvent("update_video_detail");
    }

    @Override
    public void updateData(Object o) {
        PlayerData playerData = (PlayerData) o;
        HashMap<String, String> data = new HashMap<>();
        String pageId;
        // Null ids become empty strings so that every placeholder is still replaced.
        if (paramData.getPageId() != null) {
            pageId = paramData.getPageId();
        } else {
            pageId = "";
        }
        data.put("{pageid}", pageId);
        data.put("{packageid}", AppConfig.packageId);
        String mediaid;
        if (paramData.getMediaid() != null) {
            mediaid = paramData.getMediaid();
        } else {
            mediaid = "";
        }
        data.put("{mediaid}", mediaid);
        String seriesid;
        if (paramData.getSeriesId() != null) {
            seriesid = paramData.getSeriesId();
        } else {
            seriesid = "";
        }

        data.put("{seriesid}", seriesid);
        playerData.shareUrl = ReplacUtil.replacUrl("http://epg.example/epgedit/#/mobilepreview?pageid={pageid}&cardid=&packageid={packageid}&seriesid={mediaid}&programid={seriesid}", data);

        Log.d("LongVideo", "DetailPlayerComponent--shareUrl :---" + playerData.shareUrl);
        // The title doubles as the play-request template read by detail_update_player_index.
        playUrl = playerData.title;
        mViewBuilder.updateView(playerData);
        viewData = playerData;
    }

    @Override
    public void updateStyle(Object o) {
        Placeholder placeholder = (Placeholder) o;
    }

    /**
     * Static entry point used by ShortVideoUrlCallback.
     */
    public static void loadAndPlay(DetailPlayerComponent detailPlayerComponent,String playUrl, int videoIndex) {
        detailPlayerComponent.playUrlAsync(playUrl, videoIndex);
    }

    private void playUrl(String playUrl, int videoIndex) {
        mViewBuilder.playUrl(playUrl, videoIndex);
    }


    public final void playUrlAsync( String playUrl, int videoIndex) {
        // mViewBuilder.playUrl therefore runs on the BackgroundExecutor, not on the calling
        // thread.
        BackgroundExecutor.getInstance().execute(() -> playUrl(playUrl, videoIndex));
    }

    public final void onUrlLoaded(ShortVideoUrlData shortVideoUrlData) {
        // A null list, an index out of range or empty URL data all land in the catch and play an
        // empty URL at 0.
        try {
            mViewBuilder.postTitle(seriesList.get(currentIndex).value.getPname());
            playUrlAsync( shortVideoUrlData.getData().get(0).getUrl(), currentIndex);
        } catch (Throwable ign) {
            playUrlAsync("", 0);
        }
    }
}
