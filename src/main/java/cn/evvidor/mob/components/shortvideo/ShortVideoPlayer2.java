/*
 * Customizes a GSY standard video player for a short-video screen: it inflates its own layout,
 * sizes the title, abstract, publish-time and progress views in init, and drives its own play/stop
 * button next to the base start button. The base player's state callbacks (the changeUiTo methods)
 * send each visibility change through the overridden setViewShowState, which keeps the bottom bar
 * views pinned and copies the start button's visibility onto the play button's icon and tag.
 * Touches on the seek bar swap its thumb and may start playback, while taps on the video surface
 * toggle the bottom info panel and report the new visibility to a VisibilityListener.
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

import moe.codeest.enviews.ENDownloadView;

public class ShortVideoPlayer2 extends StandardGSYVideoPlayer {
    public ImageView playButton;
    public ImageView fullscreenButton;
    public ImageView rotateButton;
    public TextView titleView;
    public TextView abstractView;
    public TextView publishTimeView;
    public View bottomView;
    public View bottomParentView;
    /**
     * Set true by init and changeUiToPlayingShow and false by changeUiToCompleteShow;
     * onClickUiToggle only re-shows the playing UI while it is true.
     */
    public boolean playingUi = true;
    public VisibilityListener listener;

    /**
     * Restores the normal seek thumb; resetSeekThumb posts it on the progress bar so the
     * pressed-state thumb reverts 2000 ms after the finger lifts.
     */
    public Runnable seekThumbResetTask = new Runnable() {
        @Override
        public void run() {
            mProgressBar.setThumb(mContext.getResources().getDrawable(R.drawable.video_seek_thumb_new));
        }
    };

    /**
     * Left empty, so a double tap on the surface does nothing here instead of running the base
     * player's double-tap handling.
     */
    @Override
    public void touchDoubleUp() {

    }

    /**
     * Receives the new visibility of the bottom info panel (VISIBLE or GONE) each time a surface
     * tap toggles it after playback has begun.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    public ShortVideoPlayer2(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }


    public ShortVideoPlayer2(Context context) {
        super(context);
    }

    public ShortVideoPlayer2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void changeUiToPauseShow() {
        Debuger.printfLog("changeUiToPauseShow");
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(bottomView, View.INVISIBLE);
        // The lock icon appears only in fullscreen when locking is enabled; otherwise it is GONE
        // rather than INVISIBLE so it takes no space.
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? View.VISIBLE : View.GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();
        updatePauseCover();
    }

    @Override
    public void changeUiToNormal() {
        Debuger.printfLog("changeUiToNormal");
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(bottomView, View.VISIBLE);
        setViewShowState(mBottomProgressBar, View.VISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? View.VISIBLE : View.GONE);
        updateStartImage();
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    @Override
    public void changeUiToPlayingShow() {
        Debuger.printfLog("changeUiToPlayingShow");
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(bottomView, View.VISIBLE);
        playingUi = true;
        setViewShowState(mBottomProgressBar, View.VISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? View.VISIBLE : View.GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();
    }


    @Override
    public int getLayoutId() {
        return R.layout.cloud_epg_shortvideoplayer_layout2;
    }

    @Override
    public void init(final Context context) {
        // Runs first so the base views such as mBottomProgressBar exist before their layout params
        // are read below.
        super.init(context);
        Debuger.enable();
        playButton = findViewById(R.id.playerButton);
        bottomParentView = findViewById(R.id.shortVideoBottomFather);
        bottomView = findViewById(R.id.shortVideoBottom);
        titleView = findViewById(R.id.videoTitle);
        abstractView = findViewById(R.id.videoAbstract);
        publishTimeView = findViewById(R.id.videoPublishTime);
        fullscreenButton = findViewById(R.id.fullscreen);
        rotateButton = findViewById(R.id.xuanzhuanAN);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mBottomProgressBar.getLayoutParams();
        lp.height = Utils.px(6);
        lp.topMargin = Utils.px(30);
        mBottomProgressBar.setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams)titleView.getLayoutParams();
        lp.leftMargin = Utils.px(24);
        lp.rightMargin = Utils.px(24);
        lp.topMargin = Utils.px(40);
        titleView.setLayoutParams(lp);
        // COMPLEX_UNIT_PX makes the value from Utils.px the final pixel size, with no further sp
        // scaling by the system.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(36));
        lp = (RelativeLayout.LayoutParams)abstractView.getLayoutParams();
        lp.leftMargin = Utils.px(24);
        lp.rightMargin = Utils.px(24);
        lp.topMargin = Utils.px(20);
        abstractView.setLayoutParams(lp);
        abstractView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(32));
        // Adds the scaled 8 to any extra spacing already set, keeping the existing multiplier.
        abstractView.setLineSpacing(Utils.px(8) + abstractView.getLineSpacingExtra(), abstractView.getLineSpacingMultiplier());
        lp = (RelativeLayout.LayoutParams)publishTimeView.getLayoutParams();
        lp.leftMargin = Utils.px(24);
        lp.rightMargin = Utils.px(24);
        publishTimeView.setLayoutParams(lp);
        publishTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28));

        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        // At this point playButton has no tag, so the updatePlayButton(2) this call triggers
        // returns early and the tag of 1 set below decides the first icon.
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(bottomView, View.VISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? View.VISIBLE : View.GONE);
        playingUi = true;
        playButton.setTag(1);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the icon before clickStartIcon changes the player state; e.g. tag 1
                // becomes the play icon with tag 2.
                updatePlayButton(0);
                clickStartIcon();
            }
        });
    }

    public ImageView getFullscreen() {
        return fullscreenButton;
    }

    public ImageView getXuanzhuanAN() {
        return rotateButton;
    }

    @Override
    public void setViewShowState(View view, int visibility) {
        // Any request for the progress bar, bottom container or bottomView ignores the given
        // visibility: the progress bar is always hidden and the other two always shown, so calls
        // such as setViewShowState(bottomView, INVISIBLE) leave bottomView visible.
        if (view == mBottomProgressBar || view == mBottomContainer || view == bottomView) {
            mBottomProgressBar.setVisibility(View.GONE);
            mBottomContainer.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
        } else {
            // Mirrors the start button onto playButton: visible start button means the play icon
            // (2), hidden means the stop icon (1).
            if(view == mStartButton) {
                if(visibility == View.VISIBLE) {
                    updatePlayButton(2);
                } else {
                    updatePlayButton(1);
                }
            }
            super.setViewShowState(view, visibility);
        }
    }

    public void setVideoInfo(String title, String abstr, String publishTime) {
        // A null argument leaves that view's current text as it is.
        if(title != null) titleView.setText(title);
        if(abstr != null) abstractView.setText(abstr);
        if(publishTime != null) publishTimeView.setText(publishTime);
    }

    /**
     * true swaps to the pressed thumb at once; false schedules the normal thumb through
     * seekThumbResetTask.
     */
    public final void resetSeekThumb(boolean second) {
        Resources res = mContext.getResources();
        if(second) {
            mProgressBar.setThumb(res.getDrawable(R.drawable.video_seek_thumb_new2));
        } else {
            // Removing the pending task first means repeated releases keep only one restore, timed
            // from the latest release.
            mProgressBar.removeCallbacks(seekThumbResetTask);
            mProgressBar.postDelayed(seekThumbResetTask, 2000);
        }
    }

    public final void showBottom() {
        bottomView.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeUiToPreparingShow() {
        Debuger.printfLog("changeUiToPreparingShow");
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.VISIBLE);
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(bottomView, View.VISIBLE);
        // While preparing, the lock icon is always GONE, even in locked fullscreen.
        setViewShowState(mLockScreen, View.GONE);

        if (mLoadingProgressBar instanceof ENDownloadView) {
            // Only starts the loading animation from its initial state 0, so repeated calls do not
            // restart an animation already running.
            if (((ENDownloadView) mLoadingProgressBar).getCurrentState() == 0) {
                ((ENDownloadView) mLoadingProgressBar).start();
            }
        }
    }

    @Override
    public void changeUiToCompleteShow() {
        playingUi = false;
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(bottomView, View.INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? View.VISIBLE : View.GONE);

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();
    }

    @Override
    public void onClickUiToggle() {
        // In locked fullscreen a tap only shows the lock icon and skips all other UI changes.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, View.VISIBLE);
            return;
        }

        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == View.VISIBLE) {
                    changeUiToPrepareingClear();
                } else {
                    changeUiToPreparingShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (mBottomContainer != null) {
                // In the playing state a tap never hides the controls; it only re-shows the
                // playing UI, and only while playingUi is set.
                if(playingUi) {
                    changeUiToPlayingShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mBottomContainer != null) {
                // In pause the pause UI is shown on every tap, with no hide branch.
                changeUiToPauseShow();
            }
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == View.VISIBLE) {
                    changeUiToCompleteClear();
                } else {
                    changeUiToCompleteShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == View.VISIBLE) {
                    changeUiToPlayingBufferingClear();
                } else {
                    changeUiToPlayingBufferingShow();
                }
            }
        }
    }

    // Tag 1: stop icon shown; tag 2: play icon shown.
    public final void updatePlayButton(int type) {
        if(playButton == null || playButton.getTag() == null) return;
        if(type == 1 || (type == 0 && (int)playButton.getTag() == 2)) {
            playButton.setBackgroundResource(R.drawable.ag_btn_movie_stop_bottom2);
            playButton.setTag(1);
        } else if(type == 2 || (int)playButton.getTag() == 1) {
            playButton.setBackgroundResource(R.drawable.ag_btn_movie_play_bottom2);
            playButton.setTag(2);
        }
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void touchSurfaceUp() {
        // Taps before the first playback has started neither toggle the panel nor reach the base
        // handler.
        if (!mHadPlay) {
            return;
        }
        // Toggles between VISIBLE and GONE, so an INVISIBLE panel becomes VISIBLE on the next tap.
        bottomParentView.setVisibility(bottomParentView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        if(listener != null) listener.onVisibilityChanged(bottomParentView.getVisibility());
        // Called after the panel toggle and listener call so the base player still handles the
        // tap.
        super.touchSurfaceUp();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches on the seek bar are handled here; every event, handled or not, still goes
        // on to the base onTouch below.
        if (v.getId() == R.id.progress) {
            int action = event.getAction();
            // getAction is not masked, so only these two plain actions match; moves and other
            // actions pass straight to the base handler.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    Debuger.printfLog("ACTION_DOWN------------>>");
                    showBottom();
                    resetSeekThumb(true);
                    break;
                case MotionEvent.ACTION_UP:
                    Debuger.printfLog("ACTION_UP------------>>");
                    showBottom();
                    // Releasing the seek bar while not playing calls clickStartIcon, so a seek
                    // from pause or completion also starts playback.
                    if(mCurrentState != CURRENT_STATE_PLAYING) {
                        clickStartIcon();
                    }
                    resetSeekThumb(false);
                    break;
            }
        }

        return super.onTouch(v, event);
    }
}
