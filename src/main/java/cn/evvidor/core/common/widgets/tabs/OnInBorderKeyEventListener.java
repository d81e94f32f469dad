package cn.evvidor.core.common.widgets.tabs;

import android.view.KeyEvent;

/**
 * Asked when a D-pad key would move focus out of the list (no next item in that direction).
 * Returning true consumes the key.
 */
public interface OnInBorderKeyEventListener {
    boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event);
}
