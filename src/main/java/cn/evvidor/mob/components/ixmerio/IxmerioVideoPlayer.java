/*
 * Turns the GSY standard player into a player with its own play button and a bottom info bar that
 * shows a title, an abstract and a publish time. init binds and sizes these views, then sets the
 * first visibility state. Every changeUiTo* method routes through the overridden setViewShowState.
 * That method keeps the stock bottom progress bar and bottom container gone, forces bottomView
 * visible, and copies the start button's visibility onto the play button's icon. onTouch watches
 * swipes on the surface and clears the base gesture flags once a horizontal swipe passes the
 * threshold, then restores them on finger up. After playback has begun, tapping the surface
 * toggles bottomFatherView and reports its new visibility to the listener.
 */
package cn.evvidor.mob.components.ixmerio;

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
import cn.evvidor.mob.components.shortvideo.ShortVideoPlayer2;
import cn.evvidor.mob.util.Utils;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import moe.codeest.enviews.ENDownloadView;

public class IxmerioVideoPlayer extends StandardGSYVideoPlayer {
	/**
	 * The tag is an Integer that updatePlayButtonState reads and flips: 1 means the stop drawable
	 * is shown, 2 means the play drawable is shown.
	 */
	public ImageView playButton;

	/**
	 * touchSurfaceUp toggles this view between VISIBLE and GONE, and its visibility is what
	 * visibilityListener receives.
	 */
	public View bottomFatherView;

	/**
	 * setViewShowState keeps this view VISIBLE whenever it, mBottomProgressBar or mBottomContainer
	 * is passed in, whatever visibility is requested.
	 */
	public View bottomView;

	//播放完成时为false，进入播放状态时为true，决定点击画面时是否刷新播放中的UI
	public boolean isPlayingUi=true;


	/**
	 * 非全屏下是否允许手势操作，抬起手指时恢复为该值
	 */
	public boolean isTouchWiget = true;

	/**
	 * Fullscreen counterpart of isTouchWiget: onTouch copies it back into mIsTouchWigetFull on
	 * ACTION_UP.
	 */
	public boolean isTouchWigetFull = true;


	public TextView titleView;
	public TextView abstractView;
	public TextView publishTimeView;

	public ImageView fullscreen;
	public ImageView xuanzhuanAN;

	public ShortVideoPlayer2.VisibilityListener visibilityListener;
	public void setVisibilityListener(ShortVideoPlayer2.VisibilityListener visibilityListener) {
		this.visibilityListener = visibilityListener;
	}

	public IxmerioVideoPlayer(Context context, Boolean fullFlag) {
		super(context, fullFlag);
	}

	public IxmerioVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IxmerioVideoPlayer(Context context) {
		super(context);
	}

	@Override
	public void init(Context context) {
		// The findViewById calls and the base m* views used below depend on super.init having
		// inflated getLayoutId() first.
		super.init(context);
		Debuger.enable();

		playButton = findViewById(R.id.playerButton);

		bottomFatherView = findViewById(R.id.shortVideoBottomFather);
		bottomView = findViewById(R.id.shortVideoBottom);

		titleView = findViewById(R.id.videoTitle);
		abstractView = findViewById(R.id.videoAbstract);
		publishTimeView = findViewById(R.id.videoPublishTime);

		fullscreen = findViewById(R.id.fullscreen);
		xuanzhuanAN = findViewById(R.id.xuanzhuanAN);

		// The cast needs each of these views to sit directly in a RelativeLayout; any other parent
		// throws ClassCastException.
		RelativeLayout.LayoutParams layoutParams_mBottomProgressBar = (RelativeLayout.LayoutParams)mBottomProgressBar.getLayoutParams();
		layoutParams_mBottomProgressBar.height = Utils.px(6);
		layoutParams_mBottomProgressBar.topMargin = Utils.px(30);
		mBottomProgressBar.setLayoutParams(layoutParams_mBottomProgressBar);

		RelativeLayout.LayoutParams layoutParams_titleView = (RelativeLayout.LayoutParams)titleView.getLayoutParams();
		layoutParams_titleView.leftMargin = Utils.px(24);
		layoutParams_titleView.rightMargin = Utils.px(24);
		layoutParams_titleView.topMargin = Utils.px(40);
		titleView.setLayoutParams(layoutParams_titleView);
		// The size is given in raw pixels, so the value from Utils.px is not scaled a second time
		// as sp.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(36));

		RelativeLayout.LayoutParams layoutParams_abstractView = (RelativeLayout.LayoutParams)abstractView.getLayoutParams();
		layoutParams_abstractView.leftMargin = Utils.px(24);
		layoutParams_abstractView.rightMargin = Utils.px(24);
		layoutParams_abstractView.topMargin = Utils.px(20);
		abstractView.setLayoutParams(layoutParams_abstractView);
		abstractView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(32));
		// Adds the scaled gap on top of the current extra spacing and keeps the current
		// multiplier.
		abstractView.setLineSpacing(Utils.px(8) + abstractView.getLineSpacingExtra(), abstractView.getLineSpacingMultiplier());

		RelativeLayout.LayoutParams layoutParams_publishTimeView = (RelativeLayout.LayoutParams)publishTimeView.getLayoutParams();
		layoutParams_publishTimeView.leftMargin = Utils.px(24);
		layoutParams_publishTimeView.rightMargin = Utils.px(24);
		publishTimeView.setLayoutParams(layoutParams_publishTimeView);
		publishTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28));

		// These calls go through the overridden setViewShowState. The playButton tag is still null
		// at this point, so the icon updates they trigger do nothing.
		setViewShowState(mTopContainer, INVISIBLE);
		setViewShowState(mBottomContainer, INVISIBLE);
		setViewShowState(mStartButton, VISIBLE);
		setViewShowState(mLoadingProgressBar, INVISIBLE);
		setViewShowState(mThumbImageViewLayout, INVISIBLE);
		setViewShowState(bottomView, VISIBLE);

		// The lock icon appears only in fullscreen with locking enabled; otherwise it is GONE and
		// takes no space.
		setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);

		isPlayingUi=true;



		// The tag is set only after the visibility calls above, so the button starts on the stop
		// drawable (state 1).
		playButton.setTag(1);
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// State 0 flips the icon from the current tag before clickStartIcon toggles
				// playback: tag 1 becomes 2 (play drawable), and tag 2 becomes 1.
				updatePlayButtonState(0);
				clickStartIcon();
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.cloud_epg_shoplivevideoplayer_layout;
	}

	public ImageView getFullscreen(){
		return fullscreen;
	}
	public ImageView getXuanzhuanAN(){
		return xuanzhuanAN;
	}
	/**
	 * Left empty, so a double tap runs none of the base behaviour.
	 */
	@Override
	public void touchDoubleUp() {

	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//noinspection all
		if (v.getId() == R.id.progress) {
			// On the seek bar, pressing swaps in the dragging thumb. Lifting resumes playback if
			// it is not already playing and schedules the thumb to be restored.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Debuger.printfLog("ACTION_DOWN------------>>");
					showBottomView();
					showSeekThumb(true);
					break;
				case MotionEvent.ACTION_UP:
					Debuger.printfLog("ACTION_UP------------>>");
					showBottomView();
					if(mCurrentState != CURRENT_STATE_PLAYING) clickStartIcon();
					showSeekThumb(false);
					break;
			}
		}else if(v.getId() == R.id.surface_container) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					// isTouchSeekTo starts out true, so this swipe check runs only after
					// setIsTouchSeekTo(false).
					if(!isTouchSeekTo){
						float deltaX = event.getX() - mDownX;
						float deltaY = event.getY() - mDownY;

						float absDeltaX = Math.abs(deltaX);
						float absDeltaY = Math.abs(deltaY);
						if ((mIfCurrentIsFullscreen && mIsTouchWigetFull)
								|| (mIsTouchWiget && !mIfCurrentIsFullscreen)) {
							// Runs only while the base class has not already begun a seek, volume
							// or brightness gesture for this touch.
							if (!mChangePosition && !mChangeVolume && !mBrightness) {
								if (isSwipeBeyondThreshold(absDeltaX, absDeltaY)) {
									// Clearing both flags switches off the base gesture flags for
									// the rest of this touch. ACTION_UP restores them.
									mIsTouchWigetFull = false;
									mIsTouchWiget = false;
								}
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// The restored values come from the public copies, which setIsTouchWiget and
					// setIsTouchWigetFull keep in step with the base flags.
					mChangePosition = false;
					mIsTouchWigetFull = isTouchWigetFull;
					mIsTouchWiget = isTouchWiget;
					break;
			}
		}
		// Always delegates, so the base class still sees every event after the adjustments above.
		return super.onTouch(v, event);
	}

	/**
	 * Returns true only when the horizontal move is at least mThreshold and the touch-down x is
	 * more than mSeekEndOffset from the screen width. A purely vertical swipe returns false. For
	 * example, with width 1080, offset 50 and a touch-down at x 1050, the gap is 30, so the result
	 * is false.
	 */
	public boolean isSwipeBeyondThreshold(float deltaX, float deltaY) {
		if ((deltaX > mThreshold || deltaY > mThreshold)) {
			if (deltaX >= mThreshold) {
				int curScreenX = CommonUtil.getScreenWidth(getContext());
				return Math.abs(curScreenX - mDownX) > mSeekEndOffset;
			}
			return false;
		}
		return false;
	}

	/**
	 * Hiding does not happen at once: the old thumb comes back 2000 ms later. Removing the pending
	 * task first means repeated lifts leave only one restore queued, and each lift restarts the
	 * delay.
	 */
	public final void showSeekThumb(boolean show)
	{
		final Resources resources = mContext.getResources();
		if (show){
			mProgressBar.setThumb(resources.getDrawable(R.drawable.video_seek_thumb_new2));
		}else{
			mProgressBar.removeCallbacks(restoreThumbTask);
			mProgressBar.postDelayed(restoreThumbTask, 2000);
		}
	}

	public final void showBottomView()
	{
		bottomView.setVisibility(View.VISIBLE);
	}

	public void setIsTouchSeekTo(boolean isTouchSeekTo) {
		this.isTouchSeekTo = isTouchSeekTo;
	}

	/**
	 * Defaults to true, which skips the swipe check in onTouch.
	 */
	public boolean isTouchSeekTo = true;


	/**
	 * Puts back the resting thumb drawable. showSeekThumb(false) posts it on mProgressBar.
	 */
	public Runnable restoreThumbTask = new Runnable() {
		@Override
		public void run()
		{
			mProgressBar.setThumb(mContext.getResources().getDrawable(R.drawable.video_seek_thumb_new));
		}
	};




	/**
	 * State 1 forces the stop drawable and tag 1. State 2 forces the play drawable and tag 2.
	 * State 0 toggles from the current tag. Any other state, a null button or a null tag changes
	 * nothing. A tag that is not an Integer would fail the cast.
	 */
	public final void updatePlayButtonState(int state) {
		if(playButton != null && playButton.getTag() != null) {
			if(state == 1 || (state == 0 && (Integer)playButton.getTag() == 2)) {
				playButton.setBackgroundResource(R.drawable.ag_btn_movie_stop_bottom2);//播放转换成暂停
				playButton.setTag(1);
			} else if(state == 2 || (state == 0 && (Integer)playButton.getTag() == 1)) {
				playButton.setBackgroundResource(R.drawable.ag_btn_movie_play_bottom2);//暂停转成播放
				playButton.setTag(2);
			}
		}

	}

	@Override
	public void onClickUiToggle() {
		// While the screen is locked in fullscreen, a tap only shows the lock icon and leaves the
		// other controls alone.
		if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
			setViewShowState(mLockScreen, VISIBLE);
			return;
		}
		if (mCurrentState == CURRENT_STATE_PREPAREING) {
			if (mBottomContainer != null) {
				if (mBottomContainer.getVisibility() == View.VISIBLE) {
					changeUiToPrepareingClear();
				}else {
					changeUiToPreparingShow();
				}
			}
		} else if (mCurrentState == CURRENT_STATE_PLAYING) {
			if (mBottomContainer != null) {
				// changeUiToCompleteShow sets isPlayingUi to false, so taps in the playing state
				// redraw nothing until changeUiToPlayingShow sets it to true again.
				if(isPlayingUi) {
					changeUiToPlayingShow();
				}
			}
		} else if (mCurrentState == CURRENT_STATE_PAUSE) {
			if (mBottomContainer != null) {
				changeUiToPauseShow();
			}
		} else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
			if (mBottomContainer != null) {
				if (mBottomContainer.getVisibility() == View.VISIBLE) {
					changeUiToCompleteClear();
				}else {
					changeUiToCompleteShow();
				}
			}
		}else if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
			if (mBottomContainer != null) {
				if (mBottomContainer.getVisibility() == View.VISIBLE) {
					changeUiToPlayingBufferingClear();
				}else {
					changeUiToPlayingBufferingShow();
				}
			}
		}
	}

	/**
	 * 开始播放后，点击画面切换底部信息栏的显示并通知监听
	 */
	@Override
	public void touchSurfaceUp() {
		// Before the first play, surface taps do nothing, and the base touchSurfaceUp is not
		// called either.
		if (mHadPlay) {
			bottomFatherView.setVisibility(bottomFatherView.getVisibility() == View.VISIBLE? View.GONE:View.VISIBLE);
			if(visibilityListener != null){
				// The listener receives either View.VISIBLE or View.GONE, read after the toggle.
				visibilityListener.onVisibilityChanged(bottomFatherView.getVisibility());
			}
			super.touchSurfaceUp();
		}
	}


	/**
	 * A null argument leaves that view's current text unchanged.
	 */
	public void setVideoInfo(String title, String abstractText, String publishTime) {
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
	public void setIsTouchWigetFull(boolean isTouchWigetFull) {
		// The public field mirrors the base value so that onTouch can restore it after a swipe
		// clears mIsTouchWigetFull.
		super.setIsTouchWigetFull(isTouchWigetFull);
		this.isTouchWigetFull = isTouchWigetFull;
	}

	@Override
	public void setIsTouchWiget(boolean isTouchWiget) {
		// Mirrored for the same reason as the fullscreen setter, for the non-fullscreen flag.
		super.setIsTouchWiget(isTouchWiget);
		this.isTouchWiget = isTouchWiget;
	}
	/**
	 * 不展示底部进度条和底部容器，始终显示底部信息栏
	 */
	@Override
	public void setViewShowState(View view, int visibility) {
		// All three views get the same outcome whatever visibility is requested. For example,
		// changeUiToCompleteShow asks for bottomView INVISIBLE, and it still ends up VISIBLE.
		if(view == mBottomProgressBar || view == mBottomContainer || view == bottomView){
			mBottomProgressBar.setVisibility(GONE);
			mBottomContainer.setVisibility(GONE);
			bottomView.setVisibility(View.VISIBLE);
		}else {
			// A visible start button selects the play drawable (state 2), and a hidden one selects
			// the stop drawable (state 1), so the custom button follows the base player's state
			// changes.
			if(view == mStartButton) {
				if(visibility == VISIBLE) {
					updatePlayButtonState(2);
				}else {
					updatePlayButtonState(1);
				}
			}
			super.setViewShowState(view, visibility);
		}
	}

	@Override
	public void changeUiToCompleteShow() {
		// Stops onClickUiToggle from redrawing the playing UI until changeUiToPlayingShow runs
		// again.
		isPlayingUi = false;

		setViewShowState(mTopContainer, INVISIBLE);
		setViewShowState(mBottomContainer, INVISIBLE);
		setViewShowState(mStartButton, VISIBLE);
		setViewShowState(mLoadingProgressBar, INVISIBLE);
		setViewShowState(mThumbImageViewLayout, INVISIBLE);
		setViewShowState(mBottomProgressBar, INVISIBLE);
		setViewShowState(bottomView, INVISIBLE);

		setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);

		// Resets the loading animation so it does not keep running over the completed screen.
		if (mLoadingProgressBar instanceof ENDownloadView) {
			ENDownloadView enDownloadView = (ENDownloadView) mLoadingProgressBar;
			enDownloadView.reset();
		}
		updateStartImage();
	}

	@Override
	public void changeUiToNormal() {
		Debuger.printfLog("changeUiToNormal");
		setViewShowState(mTopContainer, INVISIBLE);
		setViewShowState(mBottomContainer, INVISIBLE);
		setViewShowState(mStartButton, INVISIBLE);
		setViewShowState(mLoadingProgressBar, INVISIBLE);
		setViewShowState(mThumbImageViewLayout, INVISIBLE);
		setViewShowState(bottomView, VISIBLE);
		setViewShowState(mBottomProgressBar, VISIBLE);

		setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);

		updateStartImage();
		// The icon is updated before the loading view is reset here, the reverse of the order used
		// in the other changeUiTo* methods.
		if (mLoadingProgressBar instanceof ENDownloadView) {
			ENDownloadView enDownloadView = (ENDownloadView) mLoadingProgressBar;
			enDownloadView.reset();
		}
	}

	@Override
	public void changeUiToPreparingShow() {
		Debuger.printfLog("changeUiToPreparingShow");
		setViewShowState(mTopContainer, INVISIBLE);
		setViewShowState(mBottomContainer, INVISIBLE);
		setViewShowState(mStartButton, INVISIBLE);
		setViewShowState(mLoadingProgressBar, VISIBLE);
		setViewShowState(mThumbImageViewLayout, INVISIBLE);
		setViewShowState(bottomView, VISIBLE);

		setViewShowState(mLockScreen, GONE);

		if (mLoadingProgressBar instanceof ENDownloadView) {
			ENDownloadView enDownloadView = (ENDownloadView) mLoadingProgressBar;
			// The animation is started only when getCurrentState() is 0. A call in any other state
			// leaves the animation as it is.
			if (enDownloadView.getCurrentState() == 0) {
				enDownloadView.start();
			}
		}
	}

	@Override
	public void changeUiToPauseShow() {
		Debuger.printfLog("changeUiToPauseShow");
		setViewShowState(mTopContainer, INVISIBLE);
		setViewShowState(mBottomContainer, INVISIBLE);
		setViewShowState(mStartButton, VISIBLE);
		setViewShowState(mLoadingProgressBar, INVISIBLE);
		setViewShowState(mThumbImageViewLayout, INVISIBLE);
		setViewShowState(bottomView, INVISIBLE);

		setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);

		if (mLoadingProgressBar instanceof ENDownloadView) {
			ENDownloadView enDownloadView = (ENDownloadView) mLoadingProgressBar;
			enDownloadView.reset();
		}
		updateStartImage();
		// After the pause layout is in place, the base class refreshes its pause cover.
		updatePauseCover();
	}

	@Override
	public void changeUiToPlayingShow() {
		Debuger.printfLog("changeUiToPlayingShow");
		setViewShowState(mTopContainer, INVISIBLE);
		setViewShowState(mBottomContainer, INVISIBLE);
		setViewShowState(mStartButton, INVISIBLE);
		setViewShowState(mLoadingProgressBar, INVISIBLE);
		setViewShowState(mThumbImageViewLayout, INVISIBLE);
		setViewShowState(bottomView, VISIBLE);

		// Marks the playing UI as active again, so later taps in the playing state redraw it
		// through onClickUiToggle.
		isPlayingUi = true;

		setViewShowState(mBottomProgressBar, VISIBLE);

		setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);

		if (mLoadingProgressBar instanceof ENDownloadView) {
			ENDownloadView enDownloadView = (ENDownloadView) mLoadingProgressBar;
			enDownloadView.reset();
		}
		updateStartImage();
	}
}
