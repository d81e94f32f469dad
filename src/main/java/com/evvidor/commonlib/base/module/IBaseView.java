/*
 * Contract a screen offers its presenter: receiving the presenter, showing loading, errors and
 * messages, and supplying an AutoDispose converter for its streams.
 */
package com.evvidor.commonlib.base.module;

import com.uber.autodispose.AutoDisposeConverter;

public interface IBaseView<T> {
    /**
     * 设置Presenter
     */
    void setPresenter(T presenter);

    /**
     * 展示网络错误布局
     */
    void onShowNetError();

    /**
     * 显示加载动画
     */
    void onShowLoading();

    /**
     * 隐藏加载动画
     */
    void onHideLoading();

    /**
     * 显示提示信息
     */
    void showMsg(String msg);

    /**
     * 绑定autoDispose
     */
    <X> AutoDisposeConverter<X> bindAutoDispose();
}
