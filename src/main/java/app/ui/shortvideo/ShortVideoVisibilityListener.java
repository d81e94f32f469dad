/*
 * Mirrors the short-video player's visibility onto the detail builder's toolbar, passing the value
 * through unchanged so the toolbar shows and hides with the player.
 */
package app.ui.shortvideo;

import cn.evvidor.mob.components.shortvideo.ShortVideoPlayer2;
import cn.evvidor.mob.components.tvlive.TvLiveDetailBuilder;

public class ShortVideoVisibilityListener implements ShortVideoPlayer2.VisibilityListener {

    public final TvLiveDetailBuilder builder;

    public ShortVideoVisibilityListener(TvLiveDetailBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        builder.toolbar.setVisibility(visibility);
    }
}
