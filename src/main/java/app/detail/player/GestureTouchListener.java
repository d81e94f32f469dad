/*
 * Turns touches on the player into brightness, volume and seek gestures, writing results into the
 * shared PlayerViewBuilder fields and views. ACTION_DOWN records the start point, current volume
 * and playback ratio. ACTION_MOVE fixes a direction once per gesture, then changes brightness on
 * the left half, volume on the right half, or a pending seek ratio. ACTION_UP commits the pending
 * seek for a horizontal gesture, and both UP and CANCEL reset the direction and post a delayed
 * handler message. The builder's prepared flag, set by PreparedListener and cleared by
 * CompletionListener, gates all seek work.
 */
package app.detail.player;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import app.mob.components.MobUtils;
import app.util.TimeFormatter;

import cn.evvidor.mob.R;
import cn.evvidor.mob.components.detail.PlayerViewBuilder;

public class GestureTouchListener implements View.OnTouchListener {

    /**
     * X of the last move that applied a seek step; 0 means no move has been seen yet in this
     * gesture, so the next move sets it.
     */
    public int seekStartX;
    /**
     * Y of the previous move event, used to tell whether the finger moved down or up since then.
     */
    public int lastY;
    /**
     * Pending seek position as a fraction of the duration, between 0 and 1; it is set on down and
     * applied only on up.
     */
    public float seekRatio;
    public final PlayerViewBuilder builder;
    public int downX;
    public int downY;
    public int deltaX;
    public int deltaY;
    public int gestureMode;
    /**
     * Makes sure the notification-policy settings screen opens at most once per gesture; it is
     * reset on each ACTION_DOWN.
     */
    private boolean policyAccessRequested;

    public GestureTouchListener(PlayerViewBuilder builder) {
        this.builder = builder;

        downX = 0;
        downY = 0;
        deltaX = 0;
        deltaY = 0;
        // gestureMode stays 0 until a direction is chosen, then stays fixed until ACTION_UP or
        // ACTION_CANCEL.
        gestureMode = 0; // 识别拖拽模式 1:横向滚动  2:竖向滚动
    }

    @Override public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    // Failures while reading the volume are swallowed, so currentVolume keeps its
                    // previous value.
                    builder.currentVolume = MobUtils.getVolume(builder.audioManager);
                } catch (Exception e) {
                }
                if (builder.controlsVisible) {
                    builder.handler.sendEmptyMessage(101);
                } else {
                    builder.handler.sendEmptyMessage(PlayerViewBuilder.MSG_SHOW_CONTENT);
                }
                downX = (int) event.getX();
                downY = (int) event.getY();
                seekStartX = 0;
                policyAccessRequested = false;
                // The start ratio comes from the player only once it is prepared; otherwise the
                // value from an earlier gesture is kept.
                if (builder.videoView != null && builder.prepared) {
                    seekRatio = (float) builder.getCurrentPosition() / (float) builder.getVideoDuration();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // In orientation 0 the move is not handled and false is returned; every other path
                // returns true and consumes the event.
                if (builder.orientation == 0) {
                    return false;
                } else {
                    int moveX = (int) event.getX();
                    int moveY = (int) event.getY();
                    deltaX = moveX - downX;
                    deltaY = moveY - downY;
                    if (seekStartX == 0) {
                        seekStartX = moveX;
                    }
                    int seekMove = moveX - seekStartX;
                    // The direction is chosen once, when one axis leads the other by more than 50
                    // px: dx 10, dy 70 gives 70 > 60, so vertical mode; dx 30, dy 70 fits neither
                    // test, so the mode stays 0.
                    if (gestureMode == 0) {
                        if (Math.abs(deltaY) > Math.abs(deltaX) + 50) {
                            gestureMode = 2;
                        } else if (Math.abs(deltaX) > Math.abs(deltaY) + 50) {
                            gestureMode = 1;
                        }
                    }
                    if (gestureMode == 2) {
                        // Step direction is measured against the previous move event, not the down
                        // point, so changing direction mid-gesture flips between raising and
                        // lowering.
                        int steprHeight = moveY - lastY;
                        if (steprHeight > 0) {
                            // The side comes from the down X against half the display width; a
                            // down at x 0 falls to the volume branch because of the downX > 0
                            // test.
                            if (downX > 0 && downX < builder.windowManager.getDefaultDisplay().getWidth() / 2) { // 左侧下滑降低亮度
                                // Each downward move event lowers brightness by 2 regardless of
                                // distance, clamped to the 0 to 255 range that is then passed as
                                // an int.
                                builder.brightness -= 2.0f;
                                if (builder.brightness < 0.0f) {
                                    builder.brightness = 0.0f;
                                }
                                MobUtils.setWindowBrightness(((android.app.Activity) builder.getContext()), (int) builder.brightness);
                                builder.brightSeekBar.setProgress((int) builder.brightness);
                                if (builder.brightLayout.getVisibility() == View.GONE) {
                                    builder.brightLayout.setVisibility(View.VISIBLE);
                                }
                            } else { // 右侧下滑降低音量
                                // Volume is kept as a float and truncated to int when applied, so
                                // one downward step from 5.0 gives 4.9 and sets 4, while going up
                                // from 5.0 takes about ten events to reach 6.
                                builder.currentVolume = (float) (builder.currentVolume - 0.1);
                                if (builder.currentVolume < 0.0f) {
                                    builder.currentVolume = 0.0f;
                                }
                                NotificationManager notificationManager =
                                        (NotificationManager) ((android.app.Activity) builder.getContext())
                                                .getSystemService(Context.NOTIFICATION_SERVICE);
                                // On API 23 and later, without notification-policy access the
                                // volume is not changed, but the settings screen is opened once
                                // and the seek bar still shows the new value.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                        && !notificationManager.isNotificationPolicyAccessGranted()) {
                                    if (!policyAccessRequested) {
                                        policyAccessRequested = true;
                                        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                                        ((android.app.Activity) builder.getContext()).startActivity(intent);
                                    }
                                } else {
                                    MobUtils.setVolume(builder.audioManager, (int) builder.currentVolume);
                                }
                                builder.voiceSeekBar.setProgress((int) builder.currentVolume);
                                if (builder.voiceLayout.getVisibility() == View.GONE) {
                                    builder.voiceLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (steprHeight < 0) {
                            if (downX > 0 && downX < builder.windowManager.getDefaultDisplay().getWidth() / 2) { // 左侧上滑升高亮度
                                builder.brightness += 2.0f;
                                if (builder.brightness > 255.0f) {
                                    builder.brightness = 255.0f;
                                }
                                MobUtils.setWindowBrightness(((android.app.Activity) builder.getContext()), (int) builder.brightness);
                                builder.brightSeekBar.setProgress((int) builder.brightness);
                                if (builder.brightLayout.getVisibility() == View.GONE) {
                                    builder.brightLayout.setVisibility(View.VISIBLE);
                                }
                            } else { // 右侧上滑增加音量
                                // The upper limit is builder.maxVolume, while the lower limit on
                                // the way down is 0.
                                builder.currentVolume = (float) (builder.currentVolume + 0.1);
                                if (builder.currentVolume > builder.maxVolume) {
                                    builder.currentVolume = builder.maxVolume;
                                }
                                NotificationManager notificationManager =
                                        (NotificationManager) ((android.app.Activity) builder.getContext())
                                                .getSystemService(Context.NOTIFICATION_SERVICE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                        && !notificationManager.isNotificationPolicyAccessGranted()) {
                                    if (!policyAccessRequested) {
                                        policyAccessRequested = true;
                                        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                                        ((android.app.Activity) builder.getContext()).startActivity(intent);
                                    }
                                } else {
                                    MobUtils.setVolume(builder.audioManager, (int) builder.currentVolume);
                                }
                                builder.voiceSeekBar.setProgress((int) builder.currentVolume);
                                if (builder.voiceLayout.getVisibility() == View.GONE) {
                                    builder.voiceLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else if (gestureMode == 1) {
                        // A seek step needs more than 2 px beyond seekStartX, and each step moves
                        // the ratio by 0.005 however far the finger went; with duration 600000 and
                        // ratio 0.5, one step shows 303000.
                        if (seekMove > 2) { //向右滑
                            if (builder.videoView != null && builder.prepared) {
                                if (builder.seekLayout.getVisibility() == View.GONE) {
                                    builder.seekLayout.setVisibility(View.VISIBLE);
                                    builder.seekImage.setImageResource(R.drawable.cloud_epg_player_forward);
                                } else {
                                    builder.seekImage.setImageResource(R.drawable.cloud_epg_player_forward);
                                }
                                seekRatio = (float) (seekRatio + 0.005);
                                if (seekRatio > 1) {
                                    seekRatio = 1;
                                }
                                int seekPosition = (int) (builder.getVideoDuration() * seekRatio);
                                String progressString = TimeFormatter.formatTime(seekPosition) + " / "
                                        + TimeFormatter.formatTime(builder.getVideoDuration());
                                builder.seekText.setText(progressString);
                                // Resetting the anchor to this X makes the next step need another
                                // move of more than 2 px.
                                seekStartX = moveX;
                            }
                        } else if (seekMove < -2) { //向左滑
                            if (builder.videoView != null && builder.prepared) {
                                if (builder.seekLayout.getVisibility() == View.GONE) {
                                    builder.seekLayout.setVisibility(View.VISIBLE);
                                    builder.seekImage.setImageResource(R.drawable.cloud_epg_player_backward);
                                } else {
                                    builder.seekImage.setImageResource(R.drawable.cloud_epg_player_backward);
                                }
                                // Stepping back is clamped at 0, just as stepping forward is
                                // clamped at 1, so the preview never leaves the video's range.
                                seekRatio = (float) (seekRatio - 0.005);
                                if (seekRatio < 0) {
                                    seekRatio = 0;
                                }
                                int seekPosition = (int) (builder.getVideoDuration() * seekRatio);
                                String progressString = TimeFormatter.formatTime(seekPosition) + " / "
                                        + TimeFormatter.formatTime(builder.getVideoDuration());
                                builder.seekText.setText(progressString);
                                seekStartX = moveX;
                            }
                        }
                    }
                    // Updated after every handled move in any mode, so the next vertical step
                    // compares with this event.
                    lastY = moveY;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a horizontal gesture seeks on release, and only when the player is
                // prepared; a vertical gesture leaves the position alone.
                if (gestureMode == 1) {
                    if (builder.videoView != null && builder.prepared) {
                        builder.seekTo((int) (seekRatio * builder.getVideoDuration()));
                        builder.showControls();
                    }
                }
                gestureMode = 0;
                // Both release and cancel post message 110 after 1000 ms and clear the mode, so
                // the next gesture picks its direction again.
                builder.handler.sendEmptyMessageDelayed(110, 1000);
                break;
            case MotionEvent.ACTION_CANCEL:
                gestureMode = 0;
                builder.handler.sendEmptyMessageDelayed(110, 1000);
                break;
        }
        return true;
    }
}
