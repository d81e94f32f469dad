package com.evvidor.commonlib.binder;

import com.evvidor.commonlib.base.bean.LoadingEndBean;

/**
 * The end item of a list: no more pages.
 */
public class LoadingEndViewBinder extends TextItemViewBinder<LoadingEndBean> {

    @Override
    protected String textOf(LoadingEndBean item) {
        return "没有更多了";
    }
}
