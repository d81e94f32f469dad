/*
 * Receives the view id of the tapped part of a floating view.
 */
package com.evvidor.commonlib.floatview;

public interface OnEnFloatingListener {
    void onEnFloatingListener(int vid);
}
