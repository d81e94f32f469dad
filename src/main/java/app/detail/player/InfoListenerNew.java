/*
 * Shows the loading bar and text while the player buffers and hides them when buffering ends, for
 * the new builder. On the first rendered frame it hides the pre-play layout and, when autoRotate
 * is on, lets the activity obtained through getBaseActivity follow the sensor orientation. Returns
 * false for every event.
 */
package app.detail.player;

import android.content.pm.ActivityInfo;
import android.view.View;

import cn.evvidor.mob.components.detail.PlayerViewBuilderNew;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class InfoListenerNew implements IMediaPlayer.OnInfoListener{

    public final PlayerViewBuilderNew builder;

    public InfoListenerNew(PlayerViewBuilderNew builder) {
        this.builder = builder;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                builder.loadingBar.setVisibility(View.VISIBLE);
                builder.loadingText.setVisibility(View.VISIBLE);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                builder.loadingBar.setVisibility(View.GONE);
                builder.loadingText.setVisibility(View.GONE);
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // Only hides the layout when it exists and is not already gone.
                if (builder.prePlayLayout != null && builder.prePlayLayout.getVisibility() != View.GONE) {
                    builder.prePlayLayout.setVisibility(View.GONE);
                }
                if (builder.autoRotate) {
                    PlayerViewBuilderNew.getBaseActivity(builder)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            // The rendering-start case falls through to this default, which just breaks.
            default:
                break;
        }
        return false;
    }
}
