/*
 * Reports a click on a list item's view and its position.
 */
package com.evvidor.commonlib.interfaces;

import android.view.View;

public interface IOnItemClickListener  {
    void onClick(View view, int position);
}
