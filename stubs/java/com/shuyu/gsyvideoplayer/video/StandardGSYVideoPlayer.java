// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (a video player view with controls). It
// inflates the subclass's layout and finds the controls by GSY's id names (start, loading,
// layout_top, layout_bottom, thumb, lock_screen, bottom_progressbar, progress, current, total,
// fullscreen, surface_container); the states, the control UI changes, clicks, gestures and seeking
// run here; the picture comes from the ijkplayer stand-in (a device without output).
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Controls stay as they are set until the next tap or state change; GSY's player hides them on a
 * dismiss timer.
 */
public class StandardGSYVideoPlayer extends FrameLayout
        implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected Context mContext;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle;
    protected boolean mHadPlay;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mNeedLockFull;
    protected boolean mLockCurScreen;
    protected boolean mIsTouchWiget = true;
    protected boolean mIsTouchWigetFull = true;
    protected boolean mShowDragProgressTextOnSeekBar;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mTouchingProgressBar;
    protected float mDownX;
    protected float mDownY;
    protected int mThreshold;
    protected int mSeekEndOffset;
    protected long mSeekTimePosition;

    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mTextureViewContainer;
    protected RelativeLayout mThumbImageViewLayout;
    protected ImageView mLockScreen;
    protected ImageView mFullscreenButton;
    protected ProgressBar mBottomProgressBar;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;

    protected IMediaPlayer mMediaPlayer;
    protected VideoAllCallBack mVideoAllCallBack;
    private GestureDetector gestureDetector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mCurrentState == CURRENT_STATE_PLAYING) handler.postDelayed(this, 500);
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Returns 0 here, so a plain instance inflates nothing and every control that init looks up is
     * null; GSY's standard player returns its own built-in layout, so here only a subclass that
     * overrides this gets controls.
     */
    public int getLayoutId() {
        return 0;
    }

    private <T extends View> T find(String name) {
        int id = getResources().getIdentifier(name, "id", mContext.getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    public void init(Context context) {
        mContext = context;
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this);
        }
        mStartButton = find("start");
        mLoadingProgressBar = find("loading");
        mTopContainer = find("layout_top");
        mBottomContainer = find("layout_bottom");
        mTextureViewContainer = find("surface_container");
        mThumbImageViewLayout = find("thumb");
        mLockScreen = find("lock_screen");
        mFullscreenButton = find("fullscreen");
        mBottomProgressBar = find("bottom_progressbar");
        mProgressBar = find("progress");
        mCurrentTimeTextView = find("current");
        mTotalTimeTextView = find("total");
        mThreshold = ViewConfiguration.get(context).getScaledTouchSlop();
        mSeekEndOffset = (int) (50 * getResources().getDisplayMetrics().density);
        if (mStartButton != null) mStartButton.setOnClickListener(this);
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(this);
            mProgressBar.setOnTouchListener(this);
        }
        View surface = mTextureViewContainer != null ? mTextureViewContainer : this;
        surface.setOnClickListener(this);
        surface.setOnTouchListener(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return true;
            }
        });
    }

    /**
     * cacheWithPlay is ignored, so nothing is cached; in GSY, true plays the video through a local
     * cache.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        release();
        mUrl = url;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public String getUrl() {
        return mUrl;
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        if (mMediaPlayer != null) mMediaPlayer.release();
        GSYVideoManager.register(this);
        // This is always an IjkMediaPlayer with no options set. The core chosen in PlayerFactory
        // and the GSYVideoType MediaCodec setting are never read here, whereas GSY builds its
        // player from both.
        IjkMediaPlayer player = new IjkMediaPlayer();
        mMediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mp != mMediaPlayer) return;
            mp.start();
            mHadPlay = true;
            setStateAndUi(CURRENT_STATE_PLAYING);
            if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        });
        player.setOnCompletionListener(mp -> {
            if (mp != mMediaPlayer) return;
            setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
            if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp != mMediaPlayer) return true;
            setStateAndUi(CURRENT_STATE_ERROR);
            if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                setStateAndUi(CURRENT_STATE_PLAYING);
            }
            return true;
        });
        player.setDataSource(mUrl);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        player.prepareAsync();
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        GSYVideoManager.unregister(this);
        mCurrentState = CURRENT_STATE_NORMAL;
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        handler.removeCallbacks(progressTask);
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                handler.post(progressTask);
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                updateProgress();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                break;
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public long getCurrentPositionWhenPlaying() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getDuration();
    }

    public void seekTo(long position) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(position);
            updateProgress();
        }
    }

    protected void updateProgress() {
        long duration = getDuration();
        long position = getCurrentPositionWhenPlaying();
        int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
        if (mProgressBar != null && !mTouchingProgressBar) mProgressBar.setProgress(progress);
        if (mBottomProgressBar != null) mBottomProgressBar.setProgress(progress);
        if (mCurrentTimeTextView != null) mCurrentTimeTextView.setText(CommonUtil.stringForTime(position));
        if (mTotalTimeTextView != null) mTotalTimeTextView.setText(CommonUtil.stringForTime(duration));
    }

    public void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
                startPlayLogic();
                break;
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                if (mMediaPlayer != null) {
                    mMediaPlayer.seekTo(0);
                    mMediaPlayer.start();
                    setStateAndUi(CURRENT_STATE_PLAYING);
                } else {
                    startPlayLogic();
                }
                break;
            default:
                break;
        }
    }

    public void onVideoPause() {
        if (mMediaPlayer != null && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            mMediaPlayer.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mMediaPlayer != null && mCurrentState == CURRENT_STATE_PAUSE) {
            mMediaPlayer.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
        mIsTouchWigetFull = isTouchWigetFull;
    }

    public void setShowDragProgressTextOnSeekBar(boolean show) {
        mShowDragProgressTextOnSeekBar = show;
    }

    /**
     * Only stored: nothing here shows mLockScreen or locks the controls. GSY shows a lock button
     * in full screen when this is true.
     */
    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    /**
     * Empty here, so the start button's image never follows the state unless a subclass overrides
     * this; GSY's standard player switches between its play and pause images here.
     */
    protected void updateStartImage() {
    }

    protected void updateStartButton() {
        updateStartImage();
    }

    /** Shows the cover while paused; the stand-in has no picture to freeze, so the thumb stays. */
    protected void updatePauseCover() {
        if (mCurrentState == CURRENT_STATE_PAUSE) setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
    }

    protected void hidePreparingControls() {
        changeUiToPrepareingClear();
    }

    protected void hideCompleteControls() {
        changeUiToCompleteClear();
    }

    protected void hideBufferingControls() {
        changeUiToPlayingBufferingClear();
    }

    protected void changeUiToNormal() {
        setViewShowState(mTopContainer, View.VISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        updateStartImage();
    }

    protected void changeUiToPreparingShow() {
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.VISIBLE);
    }

    protected void changeUiToPlayingShow() {
        setViewShowState(mTopContainer, View.VISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        updateStartImage();
    }

    protected void changeUiToPauseShow() {
        setViewShowState(mTopContainer, View.VISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        updateStartImage();
    }

    protected void changeUiToPlayingBufferingShow() {
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.VISIBLE);
    }

    protected void changeUiToCompleteShow() {
        setViewShowState(mTopContainer, View.VISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        updateStartImage();
    }

    protected void changeUiToError() {
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        updateStartImage();
    }

    protected void changeUiToPrepareingClear() {
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
    }

    protected void changeUiToPlayingClear() {
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
    }

    protected void changeUiToPauseClear() {
        changeUiToPlayingClear();
    }

    protected void changeUiToPlayingBufferingClear() {
        changeUiToPlayingClear();
    }

    protected void changeUiToCompleteClear() {
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
    }

    protected void onClickUiToggle() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (mBottomContainer != null && mBottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToPlayingClear();
            } else {
                changeUiToPlayingShow();
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mBottomContainer != null && mBottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToPauseClear();
            } else {
                changeUiToPauseShow();
            }
        }
    }

    protected void touchSurfaceUp() {
        onClickUiToggle();
    }

    protected void touchDoubleUp() {
        if (mHadPlay) clickStartIcon();
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mProgressBar != null && v == mProgressBar) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchingProgressBar = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mTouchingProgressBar = false;
                    break;
                default:
                    break;
            }
            return false;
        }
        gestureDetector.onTouchEvent(event);
        boolean touchWiget = mIfCurrentIsFullscreen ? mIsTouchWigetFull : mIsTouchWiget;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                break;
            // Only a horizontal drag is handled, as a seek. mChangeVolume and mBrightness are
            // reset on each down but never set, whereas GSY's player changes brightness and volume
            // on vertical drags.
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - mDownX;
                if (touchWiget && !mChangePosition && Math.abs(deltaX) > mThreshold && mHadPlay) {
                    mChangePosition = true;
                }
                if (mChangePosition) {
                    long duration = getDuration();
                    int width = Math.max(1, getWidth());
                    mSeekTimePosition = Math.max(0, Math.min(duration,
                            getCurrentPositionWhenPlaying() + (long) (deltaX * duration / width)));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mChangePosition) {
                    seekTo(mSeekTimePosition);
                    mChangePosition = false;
                } else {
                    touchSurfaceUp();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mShowDragProgressTextOnSeekBar && mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(progress * getDuration() / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        if (mMediaPlayer != null && mHadPlay) {
            seekTo(seekBar.getProgress() * getDuration() / 100);
        }
    }
}
