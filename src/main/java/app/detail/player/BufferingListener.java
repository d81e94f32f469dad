/*
 * Implements the player's buffering-update callback with an empty body, so percentage updates
 * arrive and are ignored; the builder argument is unused.
 */
package app.detail.player;

import cn.evvidor.mob.components.detail.PlayerViewBuilder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class BufferingListener implements IMediaPlayer.OnBufferingUpdateListener {

    public BufferingListener(PlayerViewBuilder builder) {
    }

    @Override public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

    }
}
