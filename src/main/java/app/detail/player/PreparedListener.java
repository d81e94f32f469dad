/*
 * Handles the player's prepared callback by setting the builder's prepared flag, which gates
 * seeking in the gesture and seek listeners. It hides the loading and pre-play views, then pauses
 * if the Wi-Fi layout is showing and otherwise starts playback. Finally it asks the handler to
 * update the duration.
 */
package app.detail.player;

import android.util.Log;
import android.view.View;

import cn.evvidor.mob.components.detail.PlayerViewBuilder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PreparedListener implements IMediaPlayer.OnPreparedListener {

    public final PlayerViewBuilder builder;

    public PreparedListener(PlayerViewBuilder builder) {
        this.builder = builder;
    }

    @Override public void onPrepared(IMediaPlayer iMediaPlayer) {
        builder.prepared = true;
        Log.e("LOG_PLAYER", "onprepare()");
        builder.loadingProgress.setVisibility(View.GONE);
        builder.loadingText.setVisibility(View.GONE);
        builder.preLayout.setVisibility(View.GONE);
        // A visible Wi-Fi layout keeps playback paused after prepare, and a missing layout counts
        // as not visible.
        if (builder.wifiLayout != null && builder.wifiLayout.getVisibility() == View.VISIBLE) {
            builder.pausePlayback();
        } else {
            builder.startPlayback();
        }

        builder.handler.sendEmptyMessage(PlayerViewBuilder.MSG_UPDATE_DURATION);
    }

}
