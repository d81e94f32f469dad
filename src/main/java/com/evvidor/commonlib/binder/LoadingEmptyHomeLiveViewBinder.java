package com.evvidor.commonlib.binder;

import com.evvidor.commonlib.base.bean.LoadingEmptyLiveBean;

/**
 * The item that an empty live list shows.
 */
public class LoadingEmptyHomeLiveViewBinder extends TextItemViewBinder<LoadingEmptyLiveBean> {

    @Override
    protected String textOf(LoadingEmptyLiveBean item) {
        return "暂无直播";
    }
}
