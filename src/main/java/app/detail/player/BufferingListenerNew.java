/*
 * Implements the player's buffering-update callback with an empty body, so percentage updates are
 * dropped; the PlayerViewBuilderNew argument is unused.
 */
package app.detail.player;

import cn.evvidor.mob.components.detail.PlayerViewBuilderNew;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class BufferingListenerNew implements IMediaPlayer.OnBufferingUpdateListener{

    public BufferingListenerNew(PlayerViewBuilderNew builder) {
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {

    }
}
