package com.evvidor.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvidor.gsyvideoplayer.video.manager.CustomManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.util.Map;

/**
 * A player that can run beside others on one screen (the classroom's desk and teacher videos):
 * each is kept by CustomManager under its play tag and position, so the screen pauses, resumes
 * and releases them together.
 */
public class MultiSampleVideo extends StandardGSYVideoPlayer {

    private String playTag = "";
    private int playPosition = -1;
    private boolean rotateViewAuto;
    private boolean lockLand;
    private boolean releaseWhenLossAudio = true;
    private boolean showFullAnimation;
    private boolean currentIsFullscreen;
    private boolean controlVisible;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private TextView titleTextView;

    public MultiSampleVideo(Context context) {
        super(context);
    }

    public MultiSampleVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MultiSampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The key of this player in CustomManager: its tag and position. */
    public String getKey() {
        return playTag + playPosition;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
        CustomManager.register(getKey(), this);
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
        CustomManager.register(getKey(), this);
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        this.rotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        this.releaseWhenLossAudio = releaseWhenLossAudio;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
    }

    public void setIfCurrentIsFullscreen(boolean ifCurrentIsFullscreen) {
        currentIsFullscreen = ifCurrentIsFullscreen;
    }

    public boolean isCurrentFullscreen() {
        return currentIsFullscreen;
    }

    /** This player itself: it is never swapped for a full-screen copy. */
    public MultiSampleVideo getCurrentPlayer() {
        return this;
    }

    /** True from preparing until the video ends, fails or is released. */
    public boolean isInPlayingState() {
        int state = getCurrentState();
        return state == CURRENT_STATE_PREPAREING || state == CURRENT_STATE_PLAYING
                || state == CURRENT_STATE_PLAYING_BUFFERING_START || state == CURRENT_STATE_PAUSE;
    }

    /** Sets the source without preparing it; startPlayLogic starts it. */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        CustomManager.register(getKey(), this);
        return setUp(url, cacheWithPlay, title);
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    public float getLeftVolume() {
        return leftVolume;
    }

    public float getRightVolume() {
        return rightVolume;
    }

    /** The title line over the video, made on first use. */
    public TextView getTitleTextView() {
        if (titleTextView == null) {
            titleTextView = new TextView(getContext());
            titleTextView.setTextColor(0xFFFFFFFF);
            addView(titleTextView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        return titleTextView;
    }

    /** Shows the player's controls (title and touch controls), as a replay needs them. */
    public void visibleControlView(Context context) {
        controlVisible = true;
        getTitleTextView().setVisibility(View.VISIBLE);
    }

    public boolean isControlVisible() {
        return controlVisible;
    }
}
