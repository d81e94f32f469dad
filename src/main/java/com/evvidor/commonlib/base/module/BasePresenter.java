/*
 * Holds the view and registers itself as an observer of the view's lifecycle at construction; on
 * the destroy event it unregisters and clears mView, so mView is null afterwards.
 */
package com.evvidor.commonlib.base.module;

import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;

public abstract class BasePresenter<V extends IView> implements IBasePresenter {
    public V mView;

    public BasePresenter(V view) {
        mView = view;
        mView.getLifecycleOwner().getLifecycle().addObserver(this);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        mView.getLifecycleOwner().getLifecycle().removeObserver(this);
        mView = null;
    }

    /**
     * 界面初始化完成后调用此方法
     */
    public abstract void setupUIFinish(Intent intent);
}
