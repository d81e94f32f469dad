package com.evvidor.commonlib.base.module;

/**
 * 提供请求判断和页面刷新功能的presenter接口，具体刷新操作需要自己定义。
 */
public interface IBaseDetailPresenter extends IBasePresenter {
    /**
     * 是否有网络请求
     *
     * @return true：有网络请求
     */
    boolean isRequest();

    /**
     * 根据不同的业务逻辑去更新界面
     */
    void updatePage();   //刷新布局
}
