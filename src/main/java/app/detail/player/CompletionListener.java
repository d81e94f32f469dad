/*
 * Handles the end-of-playback callback by clearing the builder's prepared flag and then sending
 * "detail_update_player_index" with -1, unless playback stopped well before the end.
 */
package app.detail.player;

import cn.evvidor.mob.components.detail.PlayerViewBuilder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CompletionListener implements IMediaPlayer.OnCompletionListener {
    public final PlayerViewBuilder builder;

    public CompletionListener(PlayerViewBuilder builder) {
        this.builder = builder;
    }

    @Override public void onCompletion(IMediaPlayer iMediaPlayer) {
        builder.prepared = false;
        // When both positions are known, a stop more than 30000 short of the duration returns
        // without the event: duration 600000 at 500000 leaves a gap of 100000, so nothing is sent,
        // while at 590000 the gap is 10000 and the event is sent.
        if (builder.videoView != null && builder.duration > 0 && builder.getCurrentPosition() > 0) {
            if (builder.duration > builder.getCurrentPosition()
                    && builder.duration - builder.getCurrentPosition() > 30000) {
                return;
            }
        }
        if (builder.videoView.getCurrentPosition() < 0) {
            return;
        }
        builder.sendEvent("detail_update_player_index", -1);
    }
}
