/*
 * Presenter contract adding refresh and network-error actions; every lifecycle callback gets an
 * empty default, so implementers override only the events they need.
 */
package com.evvidor.commonlib.base.module;

import androidx.lifecycle.LifecycleOwner;

/**
 * 基类presenter
 */

public interface IBasePresenter extends ILifecyclePresenter {
    /**
     * 刷新后获取数据
     */
    void doRefresh();

    /**
     * 展示网络错误布局
     */
    void doShowNetError();

    @Override
    default void onCreate(LifecycleOwner owner) {

    }

    @Override
    default void onResume(LifecycleOwner owner) {

    }

    @Override
    default void onPause(LifecycleOwner owner) {

    }

    @Override
    default void onStop(LifecycleOwner owner) {

    }

    @Override
    default void onDestroy(LifecycleOwner owner) {

    }
}
