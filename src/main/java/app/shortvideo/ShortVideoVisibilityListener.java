/*
 * Forwards each visibility change that the short-video player reports to the toolbar of
 * ShortVideoDetailBuilder2, so the two are shown or hidden together.
 */
package app.shortvideo;

import cn.evvidor.mob.components.shortvideo.ShortVideoDetailBuilder2;
import cn.evvidor.mob.components.shortvideo.ShortVideoPlayer2;

public class ShortVideoVisibilityListener implements ShortVideoPlayer2.VisibilityListener {
    public final ShortVideoDetailBuilder2 builder;

    public ShortVideoVisibilityListener(ShortVideoDetailBuilder2 builder) {
        this.builder = builder;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        builder.toolbar.setVisibility(visibility);

    }
}
