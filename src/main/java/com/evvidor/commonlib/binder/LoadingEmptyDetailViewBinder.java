package com.evvidor.commonlib.binder;

import com.evvidor.commonlib.base.bean.LoadingEmptyKaiBoBean;

/**
 * The item that an empty list of a live room shows: no goods, or no content.
 */
public class LoadingEmptyDetailViewBinder extends TextItemViewBinder<LoadingEmptyKaiBoBean> {

    @Override
    protected String textOf(LoadingEmptyKaiBoBean item) {
        return LoadingEmptyKaiBoBean.type_goods.equals(item.getType()) ? "暂无商品" : "暂无内容";
    }
}
