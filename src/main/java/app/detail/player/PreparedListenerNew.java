/*
 * Handles the prepared callback for the new builder by turning on play-on-resume and hiding the
 * loading and pre-play views. It pauses playback while the Wi-Fi layout is visible and starts it
 * otherwise. Last, it sends message 103 to the player handler.
 */
package app.detail.player;

import android.util.Log;
import android.view.View;

import cn.evvidor.mob.components.detail.PlayerViewBuilderNew;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PreparedListenerNew implements IMediaPlayer.OnPreparedListener{

    public final PlayerViewBuilderNew builder;

    public PreparedListenerNew(PlayerViewBuilderNew builder) {
        this.builder = builder;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Paired with CompletionListenerNew, which sets the flag back to false when playback ends.
        PlayerViewBuilderNew.setPlayOnResume(builder, true);
        Log.e("LOG_PLAYER", "onprepare()");
        builder.loadingBar.setVisibility(View.GONE);
        builder.loadingText.setVisibility(View.GONE);
        builder.prePlayLayout.setVisibility(View.GONE);
        if (builder.wifiLayout != null && builder.wifiLayout.getVisibility() == View.VISIBLE) {
            builder.pausePlayback();
        } else {
            builder.startPlayback();
        }

        // Sent after the play or pause decision, so whatever handles message 103 sees the player
        // already started or paused.
        builder.playerHandler.sendEmptyMessage(103);
    }
}
