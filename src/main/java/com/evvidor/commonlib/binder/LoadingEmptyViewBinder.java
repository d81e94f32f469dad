package com.evvidor.commonlib.binder;

import com.evvidor.commonlib.base.bean.LoadingEmptyBean;

/**
 * The item that an empty list shows.
 */
public class LoadingEmptyViewBinder extends TextItemViewBinder<LoadingEmptyBean> {

    @Override
    protected String textOf(LoadingEmptyBean item) {
        return "暂无内容";
    }
}
