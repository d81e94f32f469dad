/*
 * Reacts to player info events by showing the loading views while buffering and hiding them when
 * buffering ends. When video rendering starts it hides the pre-play layout and, if autoRotate is
 * set, lets the activity follow the sensor orientation. It returns false for every event.
 */
package app.detail.player;

import android.content.pm.ActivityInfo;
import android.view.View;

import cn.evvidor.mob.components.detail.PlayerViewBuilder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class InfoListener implements IMediaPlayer.OnInfoListener {
    public final PlayerViewBuilder builder;

    public InfoListener(PlayerViewBuilder builder) {
        this.builder = builder;
    }

    @Override public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                builder.loadingProgress.setVisibility(View.VISIBLE);
                builder.loadingText.setVisibility(View.VISIBLE);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                builder.loadingProgress.setVisibility(View.GONE);
                builder.loadingText.setVisibility(View.GONE);
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // The null and visibility checks avoid touching a missing layout or one that is
                // already gone.
                if (builder.preLayout != null && builder.preLayout.getVisibility() != View.GONE) {
                    builder.preLayout.setVisibility(View.GONE);
                }
                if (builder.autoRotate) {
                    ((android.app.Activity) builder.getContext())
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            // The rendering-start case has no break and falls into default, which only breaks, so
            // nothing more runs.
            default:
                break;
        }
        // Returns false for all events, including those handled above.
        return false;
    }
}
