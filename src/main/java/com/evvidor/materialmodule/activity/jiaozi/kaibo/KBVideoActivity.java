/*
 * Plays a list of live or replay videos in a Jzvd-based player, with one numbered tab per item for
 * switching between them. It reads the list, start index and info flag from the intent. It then
 * builds a parallel episode list and tab row, and starts the chosen item through updataPlayerUrl,
 * which picks the stream URL for that item. Tab selection, the next button and the episode popup
 * all go through playPosition and tab selection. Gravity-sensor callbacks switch between normal
 * and fullscreen, and screenFlag records the result for the info dialog.
 */
package com.evvidor.materialmodule.activity.jiaozi.kaibo;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;

import cn.evvidor.core.common.executor.Threads;
import cn.evvidor.core.common.http.Http;
import cn.evvidor.core.common.utils.GsonUtil;
import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.evvidor.commonlib.base.api.SingleAPI;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.bean.material.KBVideoBean;
import com.evvidor.commonlib.util.AudioUtils;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.activity.jiaozi.AGEpsodeEntity;
import com.evvidor.materialmodule.activity.jiaozi.CustomMedia.JZMediaIjk;
import com.evvidor.materialmodule.activity.jiaozi.utils.AGVideo;
import com.evvidor.materialmodule.activity.jiaozi.utils.ScreenRotateUtils;
import com.evvidor.materialmodule.activity.jiaozi.utils.kaibo.KbAGVideo;
import com.evvidor.materialmodule.activity.jiaozi.view.KBVideoEpisodePopup;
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

/**
 * The activity can be opened by this route path or by launch; either way, onCreate reads the
 * extras under the keys below.
 */
@Route(path = "/MaterialModule/KBVideoActivity")
public class KBVideoActivity extends BaseActivity implements AGVideo.JzVideoListener,
        ScreenRotateUtils.OrientationChangeListener,
        VideoSpeedPopup.SpeedChangeListener,
        KBVideoEpisodePopup.EpisodeClickListener {
    private KbAGVideo mPlayer;
    /**
     * Holds the last data source built by updataPlayerUrl, including the one built on a worker
     * thread in the time-shift path; changeSpeed and playChangeUrl read it.
     */
    private JZDataSource mJzDataSource;
    private int playingNum = 0;
    private TabLayout episodes;
    private List<AGEpsodeEntity> episodeList;
    /**
     * True in portrait; only orientationChange writes it, so a fullscreen switch made by other
     * means leaves it unchanged. The detail dialog receives it as 1 or 0.
     */
    private boolean screenFlag = true;
    private static final String TAG = "KBVideoActivity";

    /**
     * These keys are shared by launch and onCreate, so both must use the same constants.
     */
    public static final String VIDEO_LIST = "video_list";
    public static final String PLAY_POSITION = "play_position";
    public static final String IS_SHOW_INFO = "is_show_info";
    private ArrayList<KBVideoBean> videoList = new ArrayList<>();
    /**
     * Index into videoList, episodeList and the tab row at the same time; all three stay aligned
     * because episodeList and the tabs are built one-to-one from videoList.
     */
    private int playPosition;
    private boolean is_show_info = false;//是否展示信息

    /**
     * For example, launch(ctx, list, 2, true) opens the activity on the third item, with the info
     * option enabled on the player.
     */
    public static void launch(Context context, ArrayList<KBVideoBean> videos, int playPosition, boolean is_show_info) {
        Intent intent = new Intent(context, KBVideoActivity.class);
        intent.putParcelableArrayListExtra(VIDEO_LIST, videos);
        intent.putExtra(PLAY_POSITION, playPosition);
        intent.putExtra(IS_SHOW_INFO, is_show_info);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kbvideo);
        if (getIntent() != null) {
            ArrayList<KBVideoBean> videos = getIntent().getParcelableArrayListExtra(VIDEO_LIST);
            // If the list extra is missing, videoList stays empty, so no tabs are built and
            // initView starts nothing.
            if (null != videos) {
                videoList.addAll(videos);
            }
            playPosition = getIntent().getIntExtra(PLAY_POSITION, 0);
            is_show_info = getIntent().getBooleanExtra(IS_SHOW_INFO, false);
        }
        // initVideoData must run before initView, because building the tabs iterates episodeList.
        initVideoData();
        initView();
        //注册重力感应
        ScreenRotateUtils.getInstance(getApplicationContext())
                .setOrientationChangeListener(this);
        AudioUtils.changeToSpeaker(this);
    }

    private String kbPlayerUrl = "";

    /**
     * For a "end" livestate it plays a replay: a reviewfid gives a cloud-storage view URL, a shift
     * URL is resolved asynchronously, and anything else gives an empty URL. Other states are live,
     * using the cloud-storage sourceid for self-built sources and the plain URL otherwise.
     */
    public void updataPlayerUrl(KBVideoBean videoBean) {
        try {

            kbPlayerUrl = videoBean.getUrl();

            if (videoBean.getLivestate() != null && videoBean.getLivestate().equals("end")) {
                //回放


                if (videoBean.getReviewfid() != null) //回听 请求云存储view url
                {
                    kbPlayerUrl = getFidUrl(videoBean.getReviewfid());
                } else if (videoBean.getShifturl() != null) //时移 加上&type=3、&time、&endtime
                {
                    kbPlayerUrl = videoBean.getShifturl();
                    // The blocking syncGet runs off the main thread; the return at the end of this
                    // branch skips the synchronous setUp below, so this branch alone starts the
                    // player.
                    Threads.execute(() -> {

                        try {
                            // Only the part before the first '&' is kept; for "a?id=5&type=1" the
                            // time query becomes "a?id=5&type=4".
                            String[] kbplays = kbPlayerUrl.split("&");
                            String tage = kbplays[0] + "&type=4";
                            //请求开始结束时间戳
                            Log.d("54007", "--kbPlayerUrl--------->>" + tage);
                            String endkb = Http.get().syncGet(tage, 0);

                            // This local variable shadows the field, so the field keeps the shift
                            // URL. A response of {"begintime":100,"endtime":200} gives
                            // "a?id=5&type=3&time=100&endtime=200"; a missing key is simply left
                            // out.
                            String kbPlayerUrl = kbplays[0] + "&type=3";
                            JsonObject kbObject = GsonUtil.toJsonObject(endkb);
                            if (kbObject.has("begintime")) {
                                long begintime = kbObject.get("begintime").getAsLong();
                                kbPlayerUrl = kbPlayerUrl + "&time=" + begintime;

                            }
                            if (kbObject.has("endtime")) {
                                long endtime = kbObject.get("endtime").getAsLong();
                                kbPlayerUrl = kbPlayerUrl + "&endtime=" + endtime;

                            }
                            Log.e("54007", kbPlayerUrl);
                            mJzDataSource = new JZDataSource(kbPlayerUrl, videoBean.getTitle());
                            // The runnable reads the field when it runs on the UI thread, so it
                            // uses whichever data source was assigned last.
                            runOnUiThread(() -> {
                                JZDataSource dataSource = mJzDataSource;
                                // The request can finish after the activity is gone, and
                                // isDestroyed stops setup on a dead player.
                                if (null != dataSource && !isDestroyed()) {
                                    mPlayer.setUp(dataSource, 0, JZMediaIjk.class);
                                    mPlayer.startVideo();
                                }
                            });
                        } catch (Exception e) {
                            // A network, parse or missing-JSON failure is only printed, so this
                            // item is not set up at all.
                            e.printStackTrace();
                        }
                    });
                    return;
                } else {
                    // The empty URL still reaches setUp below.
                    kbPlayerUrl = "";
                }
            } else {
                //直播
                if (videoBean.getIsself() != null && videoBean.getSourcefrom() != null && videoBean.getIsself().equals("1") && videoBean.getSourcefrom().equals("cloudstorage")) {
                    //自建源


                    kbPlayerUrl = getFidUrl(videoBean.getSourceid());

                } else {
                    kbPlayerUrl = videoBean.getUrl();
                }

            }
            Log.d("54007", "--kbPlayerUrl--------->>" + kbPlayerUrl);
            mJzDataSource = new JZDataSource(kbPlayerUrl, videoBean.getTitle());
            if (null != mJzDataSource) {
                mPlayer.setUp(mJzDataSource, 0, JZMediaIjk.class);
                mPlayer.startVideo();
            }


        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    private String getFidUrl(String fid) {
        // Builds the view URL from the cloud-storage base plus corpid, subid and uid from SPUtil,
        // concatenated as-is, for example base + "/v1/oss/view?fid=F&corpid=C&subid=S&uid=U".
        String url = SingleAPI.getInstance().getCloudStorageUrl() +
                "/v1/oss/view?fid=" + fid +
                "&corpid=" + SPUtil.getInstance().getCorpid() +
                "&subid=" + SPUtil.getInstance().getSubid() +
                "&uid=" + SPUtil.getInstance().getUid();
        return url;
    }

    private void initView() {
        episodes = findViewById(R.id.video_episodes);
        mPlayer = findViewById(R.id.ag_player);
        //集数初始化

        initEpisodesTablayout();
        // The listener is set before playback starts, so the player's button callbacks reach this
        // activity from the first item onward.
        mPlayer.setJzVideoListener(this);
        mPlayer.setIsShowInfo(is_show_info);


        //开始播放视频
        if (null != episodeList && episodeList.size() > 0) {
            // The size check is on episodeList but the lookup is on videoList, which has the same
            // length. An out-of-range PLAY_POSITION throws here, outside the try block of
            // updataPlayerUrl.
            updataPlayerUrl(videoList.get(playPosition));
        }
    }

    private void initEpisodesTablayout() {
        // Clearing listeners and tabs first keeps a repeated call from duplicating them.
        episodes.clearOnTabSelectedListeners();
        episodes.removeAllTabs();
        for (int i = 0; i < episodeList.size(); i++) {
            // Labels are 1-based numbers, and onTabSelected parses them back into an index.
            episodes.addTab(episodes.newTab().setText(String.valueOf(i + 1)));
        }
        for (int i = 0; i < episodes.getTabCount(); i++) {
            TabLayout.Tab tab = episodes.getTabAt(i);
            // Every tab gets the custom layout, which updateTabView later relies on when it looks
            // up the text view.
            tab.setCustomView(R.layout.tab_video_episodes);
            TextView tabTv = tab.getCustomView().findViewById(R.id.tab_video_episodes_tv);
            tabTv.setText(episodes.getTabAt(i).getText());
            if (i == playPosition) {
                tabTv.setTextColor(getResources().getColor(R.color.ThemeColor));
            } else {
                tabTv.setTextColor(getResources().getColor(R.color.font_color));
            }
        }
        // getTabAt returns null for an out-of-range index, and then nothing is selected here.
        TabLayout.Tab playingTab = episodes.getTabAt(playPosition);
        if (playingTab != null) {
            playingTab.select();
        }
        // The listener is attached only after the tabs exist, so neither the automatic selection
        // of the first added tab nor the selection of the playing one triggers playback.
        episodes.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The label "3" gives playPosition 2.
                int i = Integer.parseInt(tab.getText().toString());
                playPosition = i - 1;
                Log.d("KBVideoActivity", "playPosition = " + playPosition);
                AGEpsodeEntity episode = episodeList.get(playPosition);
                updateTabView(tab, true);
                // The next button depends on the tab position, which matches playPosition because
                // labels equal position + 1.
                isNext(tab.getPosition());
                updataPlayerUrl(videoList.get(playPosition));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The tab at playPosition is selected above.
        isNext(episodes.getSelectedTabPosition());  //是否展示下一集按钮

    }

    @Override
    protected void onResume() {
        // The player resumes before super.onResume; on pause, playback stops after super.onPause.
        Jzvd.goOnPlayOnResume();
        super.onResume();
        //开启 重力感应 检测
        ScreenRotateUtils.getInstance(this).start(this);

    }

    //按返回键，退出全屏
    @Override
    public void onBackPressed() {
        // A true result means the player used the press, for example to leave fullscreen.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //停止 重力感应 检测
        ScreenRotateUtils.getInstance(this).stop();

        Jzvd.goOnPlayOnPause();

    }

    //退出页面播放器销毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All players are released and the listener is removed from the singleton, so it no longer
        // refers to this activity.
        Jzvd.releaseAllVideos();
        ScreenRotateUtils.getInstance(getApplicationContext())
                .setOrientationChangeListener(null);

    }

    /**
     * 更新剧集tab样式
     */
    private void updateTabView(TabLayout.Tab tab, boolean isSelected) {
        // This assumes the tab got its custom view in initEpisodesTablayout.
        TextView tabTv = tab.getCustomView().findViewById(R.id.tab_video_episodes_tv);

        if (isSelected) {
            tabTv.setSelected(true);
            tabTv.setTextColor(getResources().getColor(R.color.ThemeColor));
        } else {
            tabTv.setSelected(false);
            tabTv.setTextColor(getResources().getColor(R.color.font_color));
        }
    }

    /**
     * 是否展示下一集
     */
    private void isNext(int selectPosition) {
        // With 5 episodes, position 4 hides the next button and positions 0 to 3 show it.
        if (selectPosition == (episodeList.size() - 1)) {
            mPlayer.changeNextBottonUi(false);
        } else {
            mPlayer.changeNextBottonUi(true);
        }
    }

    private void playChangeUrl() {
        mPlayer.changeUrl(mJzDataSource, 0);
    }

    /**
     * 重力感应状态变化监听
     */
    @Override
    public void orientationChange(int degree) {
        // A null current player means nothing is active to rotate.
        if (Jzvd.CURRENT_JZVD == null) {
            return;
        }
        // Rotation is ignored unless the player is playing or paused and not in the tiny window.
        if (mPlayer.state != Jzvd.STATE_PLAYING && mPlayer.state != Jzvd.STATE_PAUSE) {
            return;
        }
        if (mPlayer.screen == Jzvd.SCREEN_TINY) {
            return;
        }

        //45到315度，切换全屏
        if (degree >= 45 && degree <= (360 - 45) && mPlayer.screen == Jzvd.SCREEN_NORMAL) {
            // The direction recorded by ScreenRotateUtils decides which landscape way the player
            // turns.
            changeScreenFullLandscape(ScreenRotateUtils.orientationDirection);
            screenFlag = false;
            return;
        }

        //0到45度或315度以上，退出全屏
        if (((degree >= 0 && degree < 45) || (degree > 360 - 45)) && mPlayer.screen == Jzvd.SCREEN_FULLSCREEN) {
            changeScrenNormal();
            screenFlag = true;
            return;
        }
    }

    /**
     * 当前变成正常屏
     */
    private void changeScrenNormal() {
        if (mPlayer != null && mPlayer.screen == Jzvd.SCREEN_FULLSCREEN) {
            mPlayer.autoQuitFullscreen();
        }
    }

    /**
     * 变成全屏屏，注意横向
     */
    private void changeScreenFullLandscape(float x) {
        // The 2000 ms gap, kept in a static field of Jzvd, stops rapid sensor events from
        // re-entering fullscreen.
        if (mPlayer != null && mPlayer.screen != Jzvd.SCREEN_FULLSCREEN && System.currentTimeMillis() - Jzvd.lastAutoFullscreenTime > 2000) {
            mPlayer.autoFullscreen(x);
            Jzvd.lastAutoFullscreenTime = System.currentTimeMillis();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void nextClick() {
        // The index wraps around: with 5 tabs, selected tab 4 moves to 0.
        int i = episodes.getSelectedTabPosition();
        i = i + 1;

        if (i >= episodeList.size()) {
            i = 0;
        }

        TabLayout.Tab tab = episodes.getTabAt(i);
        if (null != tab) {
            // Selecting fires the tab listener, which updates playPosition, the highlight and the
            // next button. With a single tab, index 0 is already selected and only the reselect
            // callback runs, which does nothing.
            tab.select();
        }
        if (null != videoEpisodePopup) {
            // This passes the 0-based index, while selectPartsClick passes playPosition + 1.
            videoEpisodePopup.setPlayNum(i);
        }


        playPosition = i;
        // Playback is restarted here directly as well, which covers the already-selected case
        // where the listener does nothing.
        updataPlayerUrl(videoList.get(playPosition));
    }

    @Override
    public void backClick() {
        // In fullscreen, back closes both popups and leaves fullscreen; otherwise it closes the
        // page.
        if (mPlayer.screen == Jzvd.SCREEN_FULLSCREEN) {
            dismissSpeedPopAndEpisodePop();
            AGVideo.backPress();
        } else {
            this.finish();
        }
    }

    @Override
    public void throwingScreenClick() {
        // Shows the details of the current item, using its fid, title, size and time as a fallback
        // if the request fails.
        KBVideoBean videoBean = videoList.get(playPosition);
        getmetainfo(videoBean.getFid(),SPUtil.getInstance().getUid(),
                videoBean.getTitle(),videoBean.getSize(),videoBean.getTime());


    }

    @Override
    public void selectPartsClick() {
        // The popups are created on first use and reused afterwards, keeping their listeners.
        if (null == videoEpisodePopup) {
            videoEpisodePopup = new KBVideoEpisodePopup(this, episodeList);
            videoEpisodePopup.setEpisondeClickListener(this);
        }
        videoEpisodePopup.setPlayNum(playPosition + 1);
        videoEpisodePopup.showAtLocation(this.getWindow().getDecorView(), Gravity.RIGHT,
                0, 0);
    }

    @Override
    public void speedClick() {
        if (null == videoSpeedPopup) {
            videoSpeedPopup = new VideoSpeedPopup(this);
            videoSpeedPopup.setSpeedChangeListener(this);
        }
        videoSpeedPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.RIGHT,
                0, 0);
    }

    private VideoSpeedPopup videoSpeedPopup;
    private KBVideoEpisodePopup videoEpisodePopup;

    /**
     * Either popup may not exist yet, hence the null checks.
     */
    private void dismissSpeedPopAndEpisodePop() {
        if (null != videoSpeedPopup) {
            videoSpeedPopup.dismiss();
        }
        if (null != videoEpisodePopup) {
            videoEpisodePopup.dismiss();
        }
    }

    @Override
    public void speedChange(float speed) {
        changeSpeed(speed);
    }

    /**
     * Changes the speed on the running media, stores it in the data source's first extra slot and
     * updates the player's speed label. It needs mJzDataSource to be non-null.
     */
    private void changeSpeed(float speed) {
        Object[] objects = {(Object) speed};
        mPlayer.mediaInterface.setSpeed(speed);
        mJzDataSource.objects[0] = objects;
        Toast.makeText(this, "正在以" + speed + "X倍速播放", Toast.LENGTH_SHORT).show();
        mPlayer.speedChange(speed);
    }

    @Override
    public void onEpisodeClickListener(AGEpsodeEntity episodeEntity, int position) {
        // The popup position is 0-based like the tabs, and selecting the tab hands the rest to the
        // tab listener.
        TabLayout.Tab tab = episodes.getTabAt(position);
        if (null != tab) {
            tab.select();
        }
    }

    /**
     * Builds one entity per video, in the same order, from its URL, title and image URL.
     */
    private void initVideoData() {
        episodeList = new ArrayList<>();
        for (KBVideoBean videoBean : videoList) {
            episodeList.add(new AGEpsodeEntity(videoBean.getUrl(), videoBean.getTitle(), videoBean.getImageUrl()));
        }
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // Subscriptions bound with this converter are disposed at ON_DESTROY, so no callback
        // reaches a destroyed activity.
        return AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
        );
    }

    //获取videoinfo详情
    public void getmetainfo(String fids, String ntkid, String tempName,long tempSize ,String tempTime) {
        // The request runs on an io thread and delivers on the main thread. On success the dialog
        // opens only when a name is present; on failure a bean built from the passed name, size
        // and time is shown instead.
        RetrofitFactory.getRetrofit().create(FileAPI.class).getMetaInfoVideo("getmetainfo", "" + SPUtil.getInstance().getCorpid(), ""
                + SPUtil.getInstance().getSubid(), "" + SPUtil.getInstance().getUid(), fids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.bindAutoDispose())
                .subscribe(new Consumer<VideoDetailsBean>() {
                               @Override
                               public void accept(VideoDetailsBean videoDetailsBean) throws Exception {
                                   if (videoDetailsBean.getName() != null) {
                                       DetailShowUtil.getInstance().showVideoDateilDialogBlack(KBVideoActivity.this, videoDetailsBean,
                                               screenFlag ? 1:0);

                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   ErrorAction.print(throwable);
                                   VideoDetailsBean videoDetailsBean = new VideoDetailsBean();
                                   videoDetailsBean.setName(tempName);
                                   videoDetailsBean.setFsize(tempSize);
                                   videoDetailsBean.setMtime(tempTime);
                                   DetailShowUtil.getInstance().showVideoDateilDialogBlack(KBVideoActivity.this, videoDetailsBean,
                                           screenFlag ? 1:0);

                               }
                           }
                );
    }
}
