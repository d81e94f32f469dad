/*
 * Item click callback carrying a position and a selection flag.
 */
package com.evvidor.commonlib.interfaces;

import android.view.View;

public interface IOnItemClickSelectorListener {
    /**
     * select 是否选择
     * */
    void onClick(View view, int position, boolean select);
}
