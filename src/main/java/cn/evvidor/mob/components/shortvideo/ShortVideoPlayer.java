/*
 * Adapts the GSY standard player to the short video detail screen. init restyles the title,
 * abstract and publish-time views and the bottom progress bar, and the changeUi overrides decide
 * which controls each playback state shows. setViewShowState pins the three bottom views together,
 * so individual requests for them never apply. Dragging the seek bar swaps the bottom caption for
 * the progress layout and changes the thumb icon, and both are restored after release. The playing
 * flag gates whether a tap in the playing state shows controls.
 */
package cn.evvidor.mob.components.shortvideo;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.mob.R;
import cn.evvidor.mob.util.Utils;

import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class ShortVideoPlayer extends StandardGSYVideoPlayer {

    public ShortVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShortVideoPlayer(Context context) {
        super(context);
    }

    public View bottomInfoView;
    public RelativeLayout bottomProgressLayout;
    public TextView titleView;
    public TextView abstractView;
    public TextView publishTimeView;
    public ImageView fullscreenButton;
    /**
     * Cleared by changeUiToCompleteShow and set by init and changeUiToPlayingShow; onClickUiToggle
     * reads it only in the playing state.
     */
    public boolean playing = true;

    @Override
    public int getLayoutId() {
        return R.layout.cloud_epg_shortvideoplayer_layout;
    }

    @Override
    public void init(Context context) {
        // The lookups below need the layout from getLayoutId() to be in place, which super.init
        // sets up.
        super.init(context);
        Debuger.enable();
        bottomInfoView = findViewById(R.id.shortVideoBottom);
        bottomProgressLayout = (RelativeLayout) findViewById(R.id.layoutBottomProgress);
        titleView = (TextView) findViewById(R.id.videoTitle);
        abstractView = (TextView) findViewById(R.id.videoAbstract);
        publishTimeView = (TextView) findViewById(R.id.videoPublishTime);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        // Every size below goes through Utils.px; each cast needs the view's params to be
        // RelativeLayout.LayoutParams, or a ClassCastException is thrown.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomProgressBar.getLayoutParams();
        params.height = Utils.px(6.0);
        params.topMargin = Utils.px(30.0);
        mBottomProgressBar.setLayoutParams(params);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.leftMargin = Utils.px(24.0);
        titleParams.rightMargin = Utils.px(24.0);
        titleParams.topMargin = Utils.px(40.0);
        titleView.setLayoutParams(titleParams);
        // COMPLEX_UNIT_PX takes the value as raw pixels, so no sp scaling is applied on top of
        // Utils.px.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utils.px(36.0));
        RelativeLayout.LayoutParams abstractParams = (RelativeLayout.LayoutParams) abstractView.getLayoutParams();
        abstractParams.leftMargin = Utils.px(24.0);
        abstractParams.rightMargin = Utils.px(24.0);
        abstractParams.topMargin = Utils.px(20.0);
        abstractView.setLayoutParams(abstractParams);
        abstractView.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utils.px(32.0));
        // Adds Utils.px(8.0) to the line spacing the layout already set and keeps the existing
        // multiplier.
        abstractView.setLineSpacing(abstractView.getLineSpacingExtra() + Utils.px(8.0),abstractView.getLineSpacingMultiplier());
        RelativeLayout.LayoutParams publishTimeParams = (RelativeLayout.LayoutParams) publishTimeView.getLayoutParams();
        publishTimeParams.leftMargin = Utils.px(24.0);
        publishTimeParams.rightMargin = Utils.px(24.0);
        publishTimeView.setLayoutParams(publishTimeParams);
        publishTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utils.px(28.0));

        setViewShowState(mTopContainer, View.INVISIBLE);
        // mBottomContainer goes through the setViewShowState override below, which shows it
        // whatever visibility is requested here.
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(bottomInfoView, View.VISIBLE);
        // The lock button appears only in fullscreen when locking is needed; otherwise GONE
        // removes it from the layout.
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? View.VISIBLE : View.GONE);
        playing = true;
    }

    @Override
    public void changeUiToNormal() {
        Debuger.printfLog("changeUiToNormal");
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(bottomInfoView, View.VISIBLE);
        setViewShowState(mBottomProgressBar, View.VISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? View.VISIBLE : View.GONE);
        updateStartButton();
        // Only a loader that is an ENDownloadView has its animation reset; any other loader view
        // is left as it is.
        if (mLoadingProgressBar instanceof  moe.codeest.enviews.ENDownloadView)
            ((moe.codeest.enviews.ENDownloadView) mLoadingProgressBar).reset();
    }

    @Override
    public void changeUiToPreparingShow() {
        Debuger.printfLog("changeUiToPreparingShow");
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.VISIBLE);
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(bottomInfoView, View.VISIBLE);
        setViewShowState(mLockScreen, View.GONE);

        if (mLoadingProgressBar instanceof  moe.codeest.enviews.ENDownloadView) {
            // The loader animation is started only when its getCurrentState() reads 0.
            if (((moe.codeest.enviews.ENDownloadView) mLoadingProgressBar).getCurrentState() == 0)
                ((moe.codeest.enviews.ENDownloadView) mLoadingProgressBar).start();
        }
    }

    @Override
    public void onClickUiToggle() {
        // In locked fullscreen a tap only reveals the lock button and leaves the other controls
        // untouched.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        // Preparing, complete and buffering toggle on mBottomContainer's current visibility,
        // playing only shows controls while playing is true, and pause always reshows them.
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == View.VISIBLE) {
                    hidePreparingControls();
                } else {
                    changeUiToPreparingShow();
                }
            }

        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            // After changeUiToCompleteShow has cleared playing, a tap in the playing state does
            // nothing until changeUiToPlayingShow sets it again.
            if (mBottomContainer != null && playing) {
                changeUiToPlayingShow();
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mBottomContainer != null) {
                changeUiToPauseShow();
            }
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == View.VISIBLE) {
                    hideCompleteControls();
                } else {
                    changeUiToCompleteShow();

                }
            }
        } else if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == View.VISIBLE) {
                    hideBufferingControls();
                } else {
                    changeUiToPlayingBufferingShow();
                }
            }
        }
    }

    @Override
    public void changeUiToCompleteShow() {
        playing = false;
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(mBottomProgressBar, View.INVISIBLE);
        setViewShowState(bottomInfoView, View.INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? View.VISIBLE : View.GONE);
        if (mLoadingProgressBar instanceof  moe.codeest.enviews.ENDownloadView)
            ((moe.codeest.enviews.ENDownloadView) mLoadingProgressBar).reset();
        updateStartButton();
    }

    @Override
    public void changeUiToPlayingShow() {
        Debuger.printfLog("changeUiToPlayingShow");
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(bottomInfoView, View.VISIBLE);
        playing = true;
        setViewShowState(mBottomProgressBar, View.VISIBLE);

        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? View.VISIBLE : View.GONE);
        if (mLoadingProgressBar instanceof  moe.codeest.enviews.ENDownloadView)
            ((moe.codeest.enviews.ENDownloadView) mLoadingProgressBar).reset();

        updateStartButton();
    }

    @Override
    public void changeUiToPauseShow() {
        Debuger.printfLog("changeUiToPauseShow");
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(bottomInfoView, View.INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? View.VISIBLE : View.GONE);
        if (mLoadingProgressBar instanceof  moe.codeest.enviews.ENDownloadView)
            ((moe.codeest.enviews.ENDownloadView) mLoadingProgressBar).reset();
        updateStartButton();
        // Pause additionally refreshes the pause cover through the base class's updatePauseCover.
        updatePauseCover();
    }

    public void setVideoInfo(String title,String abstractText,String publishTime){
        // A null argument leaves that view's current text in place, so partial data keeps earlier
        // values.
        if(title != null) {
            titleView.setText(title);
        }
        if(abstractText != null) {
            abstractView.setText(abstractText);
        }
        if(publishTime != null) {
            publishTimeView.setText(publishTime);
        }
    }

    @Override
    public void setViewShowState(View view, int visibility) {
        // The requested visibility is ignored for the bottom progress bar, bottom container and
        // info view: a call for any one of them sets all three, with the progress bar GONE and the
        // other two VISIBLE.
        if(view == mBottomProgressBar||view == mBottomContainer||view == bottomInfoView){
            mBottomProgressBar.setVisibility(GONE);
            mBottomContainer.setVisibility(VISIBLE);
            bottomInfoView.setVisibility(VISIBLE);
        }else
            super.setViewShowState(view, visibility);
    }

    public ImageView getFullscreen(){
        return fullscreenButton;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches on the seek bar (R.id.progress) get extra handling; every event is still
        // passed to super.onTouch afterwards.
        if (v.getId() == cn.evvidor.mob.R.id.progress) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Debuger.printfLog("ACTION_DOWN------------>>");
                    // Pressing hides the caption, shows the progress layout and swaps in the
                    // pressed thumb.
                    setProgressMode(false);
                    updateSeekThumb(true);
                    break;
                case MotionEvent.ACTION_UP:
                    Debuger.printfLog("ACTION_UP------------>>");
                    // Releasing restores the caption, starts playback when the player is not
                    // already playing, and schedules the thumb reset.
                    setProgressMode(true);
                    if (mCurrentState != CURRENT_STATE_PLAYING) {
                        //非播放状态时开始播放
                        clickStartIcon();
                    }
                    updateSeekThumb(false);
                    break;
                default:
                    break;
            }
        }
        return super.onTouch(v,event);
    }

    /**
     * seekbar滑动时改变thumb的icon
     */
    public final void updateSeekThumb(boolean selected){
        Resources res = mContext.getResources();
        if(selected){
            mProgressBar.setThumb(res.getDrawable(R.drawable.video_seek_thumb_new2));
        }else {
            // Removing any pending task first keeps at most one reset queued, so the 2000 ms delay
            // counts from the latest release; e.g. two releases one second apart restore the thumb
            // two seconds after the second.
            mProgressBar.removeCallbacks(thumbResetTask);
            mProgressBar.postDelayed(thumbResetTask,2000);
        }
    }

    /**
     * Posted on mProgressBar by updateSeekThumb(false) to put back the normal thumb icon.
     */
    public Runnable thumbResetTask = new Runnable() {
        @Override
        public void run() {
            mProgressBar.setThumb(mContext.getResources().getDrawable(R.drawable.video_seek_thumb_new));
        }
    };

    @Override
    public void touchSurfaceUp() {
        // Taps that come before the first playback are ignored.
        if (!mHadPlay) {
            return;
        }
        // When the seek bar holds focus, the tap is not turned into a play or pause; otherwise
        // clickStartIcon runs before the base handling.
        if (!mProgressBar.hasFocus()) {
            clickStartIcon();
        }
        super.touchSurfaceUp();
    }

    /**
     * 不响应双击
     */
    @Override
    public void touchDoubleUp() {
    }

    /**
     * 模式，true为底部控制信息模式，false为底部进度条模式
     * @param progressMode
     */
    public final void setProgressMode(boolean progressMode){
        // true restores the caption view and false shows the progress layout; after this call only
        // one of the two is visible.
        if(progressMode){
            bottomProgressLayout.setVisibility(GONE);
            bottomInfoView.setVisibility(VISIBLE);
        }else {
            bottomInfoView.setVisibility(GONE);
            bottomProgressLayout.setVisibility(VISIBLE);
        }
    }
}
