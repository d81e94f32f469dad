/*
 * Consumes every touch event on the view it is attached to, so nothing beneath it receives
 * touches; the builder argument is ignored.
 */
package app.detail.player;

import android.view.MotionEvent;
import android.view.View;

import cn.evvidor.mob.components.detail.PlayerViewBuilderNew;

public class DetailNewTouchBlocker implements View.OnTouchListener{

    public DetailNewTouchBlocker(PlayerViewBuilderNew builder) {
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
