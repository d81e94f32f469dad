/*
 * Receives clicks on a bottom dialog item with its view and position.
 */
package com.evvidor.commonlib.interfaces;

import android.view.View;

public interface BottomDialogItemListener {
    void onItemClick(View view, int position);
}
