/*
 * Plays a list of videos passed in through the launch intent in a JiaoziVideo-based player, with
 * numbered episode tabs, speed and episode popups, a details dialog and rotation-driven full
 * screen. onCreate turns the intent's VideoBean list into episodes, builds the tabs and starts
 * playback at the given position. After that, tab selection is the single path that changes
 * episodes: the next button and the episode popup both just select a tab. Callbacks from the
 * player, the popups and the orientation helper all report back into this activity. The updata*
 * overrides can replace the data source, including a time-shifted live case that first queries a
 * begin and end time off the main thread.
 */
package com.evvidor.materialmodule.activity.jiaozi;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;

import cn.evvidor.core.common.executor.Threads;
import cn.evvidor.core.common.http.Http;
import cn.evvidor.core.common.utils.GsonUtil;
import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvidor.commonlib.activity.BaseLiveActicity;
import com.evvidor.commonlib.base.bean.ListRoomVideoData;
import com.evvidor.commonlib.base.bean.ListRoomVideoResult;
import com.evvidor.commonlib.bean.material.VideoBean;
import com.evvidor.commonlib.util.AudioUtils;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.ImageUtils;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.activity.jiaozi.CustomMedia.JZMediaIjk;
import com.evvidor.materialmodule.activity.jiaozi.utils.AGVideo;
import com.evvidor.materialmodule.activity.jiaozi.utils.ScreenRotateUtils;
import com.evvidor.materialmodule.activity.jiaozi.view.VideoEpisodePopup;
import com.evvidor.materialmodule.activity.jiaozi.view.VideoSpeedPopup;
import com.evvidor.materialmodule.api.FileAPI;
import com.evvidor.materialmodule.bean.meta.VideoDetailsBean;
import com.evvidor.materialmodule.util.DetailShowUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/MaterialModule/AGVideoActivity")
public class AGVideoActivity extends BaseLiveActicity implements AGVideo.JzVideoListener, ScreenRotateUtils.OrientationChangeListener, VideoSpeedPopup.SpeedChangeListener, VideoEpisodePopup.EpisodeClickListener {

    /**
     * Log tag, and the intent extra keys that launch writes and onCreate reads back.
     */
    private static final String TAG = "AGVideoActivity";
    public static final String PLAY_POSITION = "play_position";
    public static final String VIDEO_LIST = "video_list";
    public static final String IS_SHOW_INFO = "is_show_info";

    private TabLayout episodes;
    /**
     * One entry per VideoBean, in the same order, so a tab index, an episode index and a videoList
     * index all point at the same video.
     */
    private List<AGEpsodeEntity> episodeList;
    private AGVideo mPlayer;
    /**
     * The source most recently set up or changed on the player; tab selection, the speed change
     * and updataPlayerUrl all overwrite it.
     */
    private JZDataSource mJzDataSource;
    private VideoSpeedPopup videoSpeedPopup;
    private VideoEpisodePopup videoEpisodePopup;
    private String viewUrl;
    /**
     * True while the screen is in portrait. getmetainfo turns it into 1 or 0 for the details
     * dialog.
     */
    private int playingNum = 0;
    private boolean screenFlag = true;
    /**
     * Zero-based index of the current episode, kept in step with the selected tab.
     */
    private int playPosition;
    private ArrayList<VideoBean> videoList = new ArrayList<>();
    private boolean is_show_info = false;
    /**
     * Last play url from updataPlayerUrl. It is a field so the background lambda there can read
     * it.
     */
    String url = "";

    /**
     * Packs the list, the start index and the info flag into the intent that onCreate reads. The
     * list must be non-empty if playPosition is used as an index.
     */
    public static void launch(Context context, ArrayList<VideoBean> videoList, int playPosition, boolean is_show_info) {
        Intent intent = new Intent(context, AGVideoActivity.class);
        intent.putParcelableArrayListExtra(VIDEO_LIST, videoList);
        intent.putExtra(PLAY_POSITION, playPosition);
        intent.putExtra(IS_SHOW_INFO, is_show_info);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agvideo);
        if (getIntent() != null) {
            List<VideoBean> videoBeans = getIntent().getParcelableArrayListExtra(VIDEO_LIST);
            if (videoBeans != null) {
                videoList.addAll(videoBeans);
            }
            playPosition = getIntent().getIntExtra(PLAY_POSITION, 0);

            is_show_info = getIntent().getBooleanExtra(IS_SHOW_INFO, false);
        }

        // initVideoData must run before initView, because building the tabs and the first data
        // source reads episodeList.
        initVideoData();
        initView();

        // The listener is set on a singleton built from the application context, so onDestroy
        // clears it again.
        ScreenRotateUtils.getInstance(getApplicationContext()).setOrientationChangeListener(this);
        AudioUtils.changeToSpeaker(this);
    }

    @Override
    public void updataDetailData(String s) {
        // Builds the poster url from the JSON's thumb array and extends object. If parsing fails
        // or there is no thumb key, viewUrl keeps its earlier value, which may be null, and is
        // still handed to the player.
        Log.d(TAG, "AGVideoActivity updataDetailData = \n + " + s);
        try {
            JSONObject object = JSONObject.parseObject(s);
            if (object.containsKey("thumb")) {
                viewUrl = ImageUtils.getImageUrl(((JSONArray) object.get("thumb")).toString(),
                        ((JSONObject) object.get("extends")).toString());
            }
        } catch (Exception e) {
            Log.e(TAG, "AGVideoActivity updataDetailData exception =" + e.toString());
        }
        Log.d(TAG, "AGVideoActivity updataDetailData = viewUrl = \n + " + viewUrl);
        mPlayer.setViewUrl(viewUrl);
        mPlayer.setVidewBean(getVideoBean());
    }

    @Override
    public void updataPlayerUrl(ListRoomVideoResult result) {
        try {
            // Reads the url from the first result row only. A null result, empty data or a null
            // play url gives an empty url.
            if (result != null && result.getData() != null && result.getData().size() > 0
                    && result.getData().get(0) != null
                    && ((ListRoomVideoData) result.getData().get(0)).getPlayurl() != null) {
                url = ((ListRoomVideoData) result.getData().get(0)).getPlayurl();
            } else {
                url = "";
            }
            // Only a non-empty url with videotype "live" and playtype "shift" takes the time-shift
            // path. Any other case, including an empty url, goes straight to the player.
            if (!url.isEmpty()
                    && "live".equals(((ListRoomVideoData) result.getData().get(0)).getVideotype())
                    && "shift".equals(((ListRoomVideoData) result.getData().get(0)).getPlaytype())) {
                // Time-shifted live: query the begin/end time first, then build the playback url
                Threads.execute(() -> {
                    try {
                        // Example: for "host?id=7&k=v" the base is "host?id=7". It asks
                        // "host?id=7&type=4" for times, then plays
                        // "host?id=7&type=3&time=B&endtime=E", adding each part only if the
                        // response has that key.
                        String baseUrl = url.split("&")[0];
                        String infoUrl = baseUrl + "&type=4";
                        // This is a blocking network call, which is why the work runs on a Threads
                        // worker and not on the UI thread.
                        String response = Http.get().syncGet(infoUrl, 0);
                        String playUrl = baseUrl + "&type=3";
                        JsonObject object = GsonUtil.toJsonObject(response);
                        if (object.has("begintime")) {
                            playUrl = playUrl + "&time=" + object.get("begintime").getAsLong();
                        }
                        if (object.has("endtime")) {
                            playUrl = playUrl + "&endtime=" + object.get("endtime").getAsLong();
                        }
                        Log.e("devtags", playUrl);
                        mJzDataSource = new JZDataSource(playUrl, videoBean.getName());
                        // Player calls must run on the UI thread. The isDestroyed check keeps a
                        // slow response from starting playback after the activity has gone.
                        runOnUiThread(() -> {
                            JZDataSource dataSource = mJzDataSource;
                            if (dataSource != null && !isDestroyed()) {
                                mPlayer.setUp(dataSource, 0, JZMediaIjk.class);
                                mPlayer.startVideo();
                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        runOnUiThread(() -> Toast.makeText(AGVideoActivity.this, "视频加载失败", Toast.LENGTH_SHORT).show());
                    }
                });
            } else {
                Log.e("devtag", url);
                mJzDataSource = new JZDataSource(url, videoBean.getName());
                if (mJzDataSource != null) {
                    mPlayer.setUp(mJzDataSource, 0, JZMediaIjk.class);
                    mPlayer.startVideo();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The player must be found before initEpisodesTablayout, because isNext at the end of that
     * method already updates the player's next button.
     */
    private void initView() {
        episodes = findViewById(R.id.video_episodes);

        mPlayer = findViewById(R.id.ag_player);
        initEpisodesTablayout();
        mPlayer.setJzVideoListener(this);
        mPlayer.setIsShowInfo(is_show_info);

        // Starts the episode at playPosition when there are episodes. With an empty list no source
        // is set here, and playback waits for updataPlayerUrl.
        if (episodeList != null && episodeList.size() > 0) {
            mJzDataSource = new JZDataSource(episodeList.get(playPosition).getVideoUrl(), episodeList.get(playPosition).getVideoName());
        }
        if (mJzDataSource != null) {
            mPlayer.setUp(mJzDataSource, 0, JZMediaIjk.class);
            mPlayer.startVideo();
        }

        if(videoList.size()==0){
            mPlayer.setVidewBean(getVideoBean());
        }else {
            mPlayer.setVidewBean(videoList.get(playPosition));
        }
    }

    private void initEpisodesTablayout() {
        // Clearing listeners first means removing tabs and the select() below do not reach
        // onTabSelected. The initial selection therefore does not restart playback.
        episodes.clearOnTabSelectedListeners();
        episodes.removeAllTabs();
        for (int i = 0; i < episodeList.size(); i++) {
            // Tabs are labelled 1..n. onTabSelected parses this text back into the index, so label
            // "3" gives position 2.
            episodes.addTab(episodes.newTab().setText(String.valueOf(i + 1)));
        }
        for (int i = 0; i < episodes.getTabCount(); i++) {
            TabLayout.Tab tabAt = episodes.getTabAt(i);
            tabAt.setCustomView(R.layout.tab_video_episodes);
            TextView tvTitle = tabAt.getCustomView().findViewById(R.id.tab_video_episodes_tv);

            tvTitle.setText(episodes.getTabAt(i).getText());

            // Only the tab at playPosition starts in the theme colour. The rest use the normal font
            // colour.
            if (i == playPosition) {
                tvTitle.setTextColor(getResources().getColor(R.color.ThemeColor));
            } else {
                tvTitle.setTextColor(getResources().getColor(R.color.font_color));
            }

        }

        TabLayout.Tab playingTab = episodes.getTabAt(playPosition);
        if (playingTab != null) {
            playingTab.select();
        }

        // Attached only after the initial selection, so only later selections by the user, the
        // next button or the popup switch the video.
        episodes.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = Integer.parseInt(tab.getText().toString()) - 1;
                playPosition = position;
                Log.d(TAG, "playPosition = " + playPosition);
                AGEpsodeEntity agEpsodeEntity = episodeList.get(position);
                mJzDataSource = new JZDataSource(agEpsodeEntity.getVideoUrl(), agEpsodeEntity.getVideoName());
                updateTabView(tab, true);
                // changeUrl is given the new source and a start position of 0, so the new episode
                // plays from its beginning.
                playChangeUrl();

                // Refreshes the next button for the new index, then points the info bean at the
                // matching videoList entry.
                isNext(tab.getPosition());
                mPlayer.setVidewBean(videoList.get(playPosition));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Example: with 5 episodes and a start position of 4, the last one, the next button is
        // turned off from the start.
        isNext(episodes.getSelectedTabPosition());
    }

    @Override
    protected void onResume() {
        // Resumes the Jzvd player before the base activity's resume. Rotation sensing runs only
        // between onResume and onPause.
        Jzvd.goOnPlayOnResume();
        super.onResume();
        ScreenRotateUtils.getInstance(this).start(this);
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress returns true the player has taken the press, and the activity stays
        // open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();

    }

    @Override
    protected void onPause() {
        super.onPause();

        ScreenRotateUtils.getInstance(this).stop();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases every player, then detaches from the application-wide rotation helper so it no
        // longer calls into this activity.
        Jzvd.releaseAllVideos();
        ScreenRotateUtils.getInstance(getApplicationContext()).setOrientationChangeListener(null);
    }

    /**
     * Keeps the custom tab view's selected state and colour in line with selection, since the text
     * colour is set by hand and not through a selector.
     */
    private void updateTabView(TabLayout.Tab tab, boolean isSelected) {
        View customView = tab.getCustomView();
        TextView tvTitle = customView.findViewById(R.id.tab_video_episodes_tv);

        if (isSelected) {
            tvTitle.setSelected(true);
            tvTitle.setTextColor(getResources().getColor(R.color.ThemeColor));
        } else {
            tvTitle.setSelected(false);
            tvTitle.setTextColor(getResources().getColor(R.color.font_color));
        }
    }

    private void isNext(int position) {
        // Passes false only at the last index, for example position 4 of 5; every other position
        // passes true.
        if (position == episodeList.size() - 1){// 当选中到最后一集
            mPlayer.changeNextBottonUi(false);
        }else {
            mPlayer.changeNextBottonUi(true);
        }
    }

    /**
     * Swaps to the current mJzDataSource from position 0. Callers must set mJzDataSource before
     * calling this.
     */
    private void playChangeUrl() {
        JZDataSource data = mJzDataSource;
        mPlayer.changeUrl(data, 0l);
    }

    @Override
    public void toastUI(String title, String url) {
    }

    @Override
    public void orientationChange(int orientation) {
        // Reacts only while a video is playing or paused and not in the tiny window.
        if (Jzvd.CURRENT_JZVD != null &&
                (mPlayer.state == Jzvd.STATE_PLAYING ||
                        mPlayer.state == Jzvd.STATE_PAUSE) &&
                mPlayer.screen != Jzvd.SCREEN_TINY) {
            // Example: a reading of 90 while in normal screen goes to landscape full screen. A
            // reading of 20 or 330 while full screen goes back to normal. Between the two bands
            // nothing changes.
            if (orientation >= 45 && orientation <= 315 && mPlayer.screen == Jzvd.SCREEN_NORMAL) {
                changeScreenFullLandscape(ScreenRotateUtils.orientationDirection);
                screenFlag = false;
            } else if ((orientation >= 0 && orientation < 45 || orientation > 315) && mPlayer.screen == Jzvd.SCREEN_FULLSCREEN) {
                changeScrenNormal();
                screenFlag = true;
            }
        }
    }

    private void changeScrenNormal() {
        if (mPlayer == null || mPlayer.screen != Jzvd.SCREEN_FULLSCREEN) {
            return;
        }
        mPlayer.autoQuitFullscreen();
    }

    private void changeScreenFullLandscape(float x) {
        if (mPlayer == null || mPlayer.screen == Jzvd.SCREEN_FULLSCREEN) {
            return;
        }
        // Allows at most one auto full screen each 2000 ms. If the last one was at 10000 and now
        // is 11500, the gap of 1500 means nothing happens.
        if (System.currentTimeMillis() - Jzvd.lastAutoFullscreenTime > 2000) {
            mPlayer.autoFullscreen(x);
            Jzvd.lastAutoFullscreenTime = System.currentTimeMillis();
        }
    }

    private void dismissSpeedPopAndEpisodePop() {
        if (videoSpeedPopup != null) {
            videoSpeedPopup.dismiss();
        }

        if (videoEpisodePopup != null) {
            videoEpisodePopup.dismiss();
        }
    }

    private void changeSpeed(float speed) {
        // Applies the speed to the media engine, stores it in the source's first extra slot, and
        // tells the player UI.
        Object[] objects = new Object[]{speed};
        mPlayer.mediaInterface.setSpeed(speed);
        mJzDataSource.objects[0] = objects;
        Toast.makeText(this, "正在以" + speed + "X倍速播放", Toast.LENGTH_SHORT).show();
        mPlayer.speedChange(speed);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void nextClick() {
        // Moves to the next tab by index. Selecting it runs onTabSelected, which rebuilds the
        // source and plays it.
        int position = episodes.getSelectedTabPosition() + 1;
        AGEpsodeEntity agEpsodeEntity = episodeList.get(position);
        mJzDataSource = new JZDataSource(agEpsodeEntity.getVideoUrl(), agEpsodeEntity.getVideoName());

        TabLayout.Tab tab = episodes.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    public void backClick() {
        // In full screen the popups are closed and the back press goes to the player. Otherwise
        // the activity finishes.
        if (mPlayer.screen == Jzvd.SCREEN_FULLSCREEN) {
            dismissSpeedPopAndEpisodePop();
            AGVideo.backPress();
        } else {
            finish();
        }
    }

    @Override
    public void throwingScreenClick() {
        // With no videos there is nothing to describe, so no request is made.
        if (videoList.isEmpty()) {
            return;
        }
        VideoBean videoBean = videoList.get(playPosition);
        // Asks for the current episode's metadata. The title, size and time are passed so
        // getmetainfo can show a fallback dialog.
        getmetainfo(videoBean.getFid(), SPUtil.getInstance().getUid(),videoBean.getTitle(), videoBean.getSize(), videoBean.getTime());
    }

    @Override
    public void selectPartsClick() {
        // The popup is built once with the episode list of that moment, and only its highlighted
        // number changes on later opens.
        if (videoEpisodePopup == null) {
            videoEpisodePopup = new VideoEpisodePopup(this, episodeList);
            videoEpisodePopup.setEpisondeClickListener(this);
        }
        // The popup counts from 1, so the index is shifted by one.
        videoEpisodePopup.setPlayNum(playPosition + 1);
        videoEpisodePopup.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);

    }

    @Override
    public void speedClick() {

        if (videoSpeedPopup == null) {
            videoSpeedPopup = new VideoSpeedPopup(this);
            videoSpeedPopup.setSpeedChangeListener(this);
        }

        videoSpeedPopup.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);

    }

    @Override
    public void speedChange(float speed) {
        changeSpeed(speed);
    }

    @Override
    public void onEpisodeClickListener(AGEpsodeEntity episodeEntity, int position) {
        // Only selects the tab. Playback and the tab colours then change through onTabSelected.
        TabLayout.Tab tab = episodes.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * Makes one episode from each bean's url and title, keeping their order.
     */
    private void initVideoData() {
        episodeList = new ArrayList<>();
        for (VideoBean bean : videoList) {
            episodeList.add(new AGEpsodeEntity(bean.getUrl(), bean.getTitle()));
        }
    }
    public void getmetainfo(String fid, String uid, String tempName, long tempSize,String tempTime) {
        FileAPI fileAPI = RetrofitFactory.getRetrofit().create(FileAPI.class);
        // Sends the company, sub and user ids from SPUtil together with fid. The work runs on the
        // io scheduler and delivers on the main thread, and it is bound to be disposed at
        // ON_DESTROY.
        fileAPI.getMetaInfoVideo("getmetainfo", SPUtil.getInstance().getCorpid() + "", SPUtil.getInstance().getSubid() + "", SPUtil.getInstance().getUid() + "", fid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).as(bindAutoDispose())
                .subscribe(new Consumer<VideoDetailsBean>() {
                    @Override
                    public void accept(VideoDetailsBean videoDetailsBean) throws Exception {
                        // A reply with no name shows no dialog.
                        if(videoDetailsBean.getName()!=null){

                       DetailShowUtil.getInstance().showVideoDateilDialogBlack(AGVideoActivity.this, videoDetailsBean, screenFlag?1:0);
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        // When the request fails, shows the dialog built from the caller's name,
                        // size and time.
                        VideoDetailsBean videoDetailsBean = new VideoDetailsBean();
                        videoDetailsBean.setName(tempName);
                        videoDetailsBean.setFsize(tempSize);
                        videoDetailsBean.setMtime(tempTime);
                        DetailShowUtil.getInstance().showVideoDateilDialogBlack(AGVideoActivity.this, videoDetailsBean, screenFlag?1:0);
                    }
                });

    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // Disposes subscriptions that use this converter when the activity reaches ON_DESTROY, so
        // late results do not show dialogs on a destroyed activity.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
}
