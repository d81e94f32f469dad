/*
 * Callback for a click on one search result item of type R, given the host fragment, the clicked
 * views and the item.
 */
package com.evvidor.commonlib.search;

import android.view.View;

import androidx.fragment.app.Fragment;

public interface OnResultItemClickListener<R> {
    /**
     *
     * @param fragment 当前view的宿主Fragment的替身，当有些本地动作要触发fragment相关的数据更新时，可以直接通过此参数操作fragment，也可以直接操作viewmodel
     * @param item 当前的点击的数据对象
     */
    void onResultItemClick(Fragment fragment, View navigatorView, View parentView, R item);
}
