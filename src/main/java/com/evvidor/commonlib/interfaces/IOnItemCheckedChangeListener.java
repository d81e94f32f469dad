/*
 * Reports a checked change on a list item's button, with the item's position.
 */
package com.evvidor.commonlib.interfaces;

import android.widget.CompoundButton;

public interface IOnItemCheckedChangeListener {
    void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position);
}
