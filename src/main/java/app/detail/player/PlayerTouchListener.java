/*
 * Turns touches on the player into control toggling, brightness, volume and seek gestures, reading
 * and writing state held on the PlayerViewBuilderNew. ACTION_DOWN snapshots the volume and posts
 * message 101 or 102, depending on whether controls are visible. It also records the touch origin
 * and the playback ratio. ACTION_MOVE picks a gesture mode once per touch, then adjusts brightness
 * or volume for vertical drags, or a preview seek ratio for horizontal drags. ACTION_UP applies
 * the preview seek, and both ACTION_UP and ACTION_CANCEL reset the mode and post message 110 after
 * one second.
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
import cn.evvidor.mob.components.detail.PlayerViewBuilderNew;

public class PlayerTouchListener implements View.OnTouchListener {
    public int deltaX;
    public int deltaY;
    public int downX;
    public int downY;
    public final PlayerViewBuilderNew playerBuilder;
    public int startX;
    /**
     * Y of the previous handled move event; vertical steps compare against it, and it is updated
     * at the end of every handled move.
     */
    public int lastY;

    /**
     * Fraction of the duration, kept within 0 to 1 while dragging; it is refreshed on ACTION_DOWN
     * only when a video view exists and playOnResume is set.
     */
    public float seekRatio;
    //0-none,1-seek,2-voice/bright
    public int gestureMode;
    /**
     * Keeps the notification policy settings screen from opening more than once per touch; cleared
     * on each ACTION_DOWN.
     */
    private boolean policyAccessRequested;

    public PlayerTouchListener(PlayerViewBuilderNew playerBuilder) {
        this.downX = 0;
        this.downY = 0;
        this.deltaX = 0;
        this.deltaY = 0;
        gestureMode = 0;
        this.playerBuilder = playerBuilder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    // If reading the volume throws, the exception is ignored and the previous
                    // currentVolume stays in use.
                    playerBuilder.currentVolume = MobUtils.getVolume(playerBuilder.audioManager);
                } catch (Exception ex) {

                }

                if (playerBuilder.controlsVisible)
                    playerBuilder.playerHandler.sendEmptyMessage(101);
                else
                    playerBuilder.playerHandler.sendEmptyMessage(102);
                downX = (int) event.getX();
                downY = (int) event.getY();
                // Zero marks startX as unset, so the first move stores its x.
                startX = 0;
                policyAccessRequested = false;
                if (playerBuilder.videoView != null && playerBuilder.playOnResume) {
                    // For example, position 30000 of duration 120000 gives 0.25. When the
                    // condition is false, seekRatio keeps its value from the last touch.
                    seekRatio = ((float) playerBuilder.getCurrentPosition()) / ((float) playerBuilder.getDuration());
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // In orientation 0 moves are not handled: the method returns false, and neither
                // lastY nor the gesture mode is updated.
                if (playerBuilder.orientation == 0) {
                    return false;
                }
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Deltas from the down point decide the mode. deltaX 100 and deltaY 40 give seek
                // mode, since 100 > 40 + 50, while deltaX 60 and deltaY 40 leave the mode at 0,
                // and that move only updates lastY.
                deltaX = x - downX;
                deltaY = y - downY;
                //seek
                if (startX == 0) {
                    startX = x;
                }
                // Horizontal distance since the last seek step, not since the down point. When no
                // step is taken because there is no video view or playOnResume is false, it keeps
                // growing from the first move.
                int nowStart = x - startX;

                //判断手势
                if (gestureMode == 0) {
                    //判断垂直 上下左右
                    if (Math.abs(deltaY) > Math.abs(deltaX) + 50) {
                        //垂直 改变音量，亮度
                        gestureMode = 2;
                    } else if (Math.abs(deltaX) > Math.abs(deltaY) + 50) {
                        //横向改变进度
                        gestureMode = 1;
                    }
                }
                // The mode stays 0 until one axis leads the other by more than 50 px from the down
                // point. It then holds until ACTION_UP or ACTION_CANCEL, so one drag cannot switch
                // between seeking and volume/brightness.
                if (gestureMode == 2) {
                    // Screen y grows downward, so a positive step is a downward drag and lowers
                    // the value, and an equal y changes nothing. The side is chosen by downX
                    // against half the display width, so a drag that crosses the middle keeps its
                    // starting side.
                    if ((y - lastY) > 0) {
                        // down
                        if (downX > 0 && downX < ((playerBuilder.windowManager.getDefaultDisplay().getWidth() / 2))) {
                            // left half: brightness
                            playerBuilder.currentBrightness -= 2;
                            // Brightness moves by 2 per move event and is clamped to 0..255 before
                            // it is applied to the window and its seek bar.
                            if (playerBuilder.currentBrightness < 0) {
                                playerBuilder.currentBrightness = 0;
                            }
                            MobUtils.setWindowBrightness(PlayerViewBuilderNew.getHostActivity(playerBuilder), (int) playerBuilder.currentBrightness);
                            playerBuilder.brightSeekBar.setProgress((int) playerBuilder.currentBrightness);
                            if (playerBuilder.brightLayout.getVisibility() == View.GONE) {
                                playerBuilder.brightLayout.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // right half: volume
                            playerBuilder.currentVolume -= 0.1;
                            // Volume moves by 0.1 per move event, floored at 0, and is truncated
                            // by the int cast wherever it is applied or shown.
                            if (playerBuilder.currentVolume < 0) {
                                playerBuilder.currentVolume = 0;
                            }
                            NotificationManager mNotificationManager = (NotificationManager) PlayerViewBuilderNew.getMainActivity(playerBuilder).getSystemService(Context.NOTIFICATION_SERVICE);
                            // From Android M on, without notification policy access the volume is
                            // not set. The settings screen opens at most once per touch, and the
                            // seek bar below still shows the new value.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mNotificationManager.isNotificationPolicyAccessGranted()) {
                                if (!policyAccessRequested) {
                                    policyAccessRequested = true;
                                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                                    PlayerViewBuilderNew.getRootActivity(playerBuilder).startActivity(intent);
                                }
                            } else {
                                MobUtils.setVolume(playerBuilder.audioManager, (int) playerBuilder.currentVolume);
                            }
                            playerBuilder.voiceSeekBar.setProgress((int) playerBuilder.currentVolume);
                            if (playerBuilder.voiceLayout.getVisibility() == View.GONE) {
                                playerBuilder.voiceLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    } else if ((y - lastY) < 0) {
                        // up
                        if (downX > 0 && downX < ((playerBuilder.windowManager.getDefaultDisplay().getWidth() / 2))) {
                            // left half: brightness
                            playerBuilder.currentBrightness += 2;
                            if (playerBuilder.currentBrightness > 255) {
                                playerBuilder.currentBrightness = 255;
                            }
                            MobUtils.setWindowBrightness(PlayerViewBuilderNew.getLinkedActivity(playerBuilder), (int) playerBuilder.currentBrightness);
                            playerBuilder.brightSeekBar.setProgress((int) playerBuilder.currentBrightness);
                            if (playerBuilder.brightLayout.getVisibility() == View.GONE) {
                                playerBuilder.brightLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // right half: volume
                            playerBuilder.currentVolume += 0.1;
                            // Capped at maxVolume rather than a fixed number.
                            if (playerBuilder.currentVolume > playerBuilder.maxVolume) {
                                playerBuilder.currentVolume = playerBuilder.maxVolume;
                            }
                            NotificationManager mNotificationManager = (NotificationManager) PlayerViewBuilderNew.getPlayerActivity(playerBuilder).getSystemService(Context.NOTIFICATION_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mNotificationManager.isNotificationPolicyAccessGranted()) {
                                if (!policyAccessRequested) {
                                    policyAccessRequested = true;
                                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                                    PlayerViewBuilderNew.getPageActivity(playerBuilder).startActivity(intent);
                                }
                            } else {
                                MobUtils.setVolume(playerBuilder.audioManager, (int) playerBuilder.currentVolume);
                            }
                            playerBuilder.voiceSeekBar.setProgress((int) playerBuilder.currentVolume);
                            if (playerBuilder.voiceLayout.getVisibility() == View.GONE) {
                                playerBuilder.voiceLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else if (gestureMode == 1) {

                    // Each step needs more than 2 px of movement since the last step and moves the
                    // ratio by 0.005. With duration 200000 and ratio 0.25, one forward step
                    // previews ratio 0.255 and time 51000.
                    if (nowStart > 2) {
                        //seek++
                        if (playerBuilder.videoView != null && playerBuilder.playOnResume) {
                            if (playerBuilder.seekLayout.getVisibility() == View.GONE) {
                                playerBuilder.seekLayout.setVisibility(View.VISIBLE);
                                playerBuilder.seekImage.setImageResource(R.drawable.cloud_epg_player_forward);
                            } else {
                                playerBuilder.seekImage.setImageResource(R.drawable.cloud_epg_player_forward);
                            }
                            seekRatio += 0.005;
                            if (seekRatio > 1) {
                                seekRatio = 1;
                            }
                            // Only the preview text changes here; the player seeks when the finger
                            // lifts.
                            int seekTime = (int) (playerBuilder.getDuration() * seekRatio);
                            playerBuilder.seekText.setText(TimeFormatter.format(seekTime) + " / " + TimeFormatter.format(playerBuilder.getDuration()));
                            // Resetting startX makes the next step count from this x.
                            startX = x;
                        }

                    } else if (nowStart < -2) {
                        //seek--
                        if (playerBuilder.videoView != null && playerBuilder.playOnResume) {
                            if (playerBuilder.seekLayout.getVisibility() == View.GONE) {
                                playerBuilder.seekLayout.setVisibility(View.VISIBLE);
                                playerBuilder.seekImage.setImageResource(R.drawable.cloud_epg_player_backward);
                            } else {
                                playerBuilder.seekImage.setImageResource(R.drawable.cloud_epg_player_backward);
                            }
                            seekRatio -= 0.005;
                            if (seekRatio < 0) {
                                seekRatio = 0;
                            }
                            int seekTime = (int) (playerBuilder.getDuration() * seekRatio);
                            playerBuilder.seekText.setText(TimeFormatter.format(seekTime) + " / " + TimeFormatter.format(playerBuilder.getDuration()));
                            startX = x;

                        }
                    }
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Only a touch that entered seek mode seeks, using the same duration-times-ratio
                // as the preview.
                if (gestureMode == 1) {

                    if (playerBuilder.videoView != null && playerBuilder.playOnResume) {
                        int seekTime = (int) (playerBuilder.getDuration() * seekRatio);
                        playerBuilder.seekTo(seekTime);
                        playerBuilder.showControls();
                    }
                }
                gestureMode = 0;

                // Posted after 1000 ms on both release and cancel; a cancelled seek gesture ends
                // without seeking.
                playerBuilder.playerHandler.sendEmptyMessageDelayed(110, 1000);
                break;
            case MotionEvent.ACTION_CANCEL:
                gestureMode = 0;
                playerBuilder.playerHandler.sendEmptyMessageDelayed(110, 1000);
                break;
        }
        // The touch is reported as consumed for every action except moves ignored in orientation
        // 0.
        return true;
    }
}
