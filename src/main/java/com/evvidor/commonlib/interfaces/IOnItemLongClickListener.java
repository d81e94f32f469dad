/*
 * Reports a long click on an item view and its position.
 */
package com.evvidor.commonlib.interfaces;

import android.view.View;

public interface IOnItemLongClickListener {
    void onLongClick(View view, int position);
}
