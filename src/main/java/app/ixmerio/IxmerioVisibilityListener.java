/*
 * Forwards each visibility change that the short-video player reports to the Ixmerio detail
 * builder's toolbar, so the toolbar is shown or hidden together with the player.
 */
package app.ixmerio;

import cn.evvidor.mob.components.ixmerio.IxmerioDetailBuilder;
import cn.evvidor.mob.components.shortvideo.ShortVideoPlayer2;

public class IxmerioVisibilityListener implements ShortVideoPlayer2.VisibilityListener {
    public final IxmerioDetailBuilder builder;

    public IxmerioVisibilityListener(IxmerioDetailBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        builder.toolbar.setVisibility(visibility);

    }
}
