package com.evvidor.commonlib.binder;

import com.evvidor.commonlib.base.bean.LoadingEmptyKaiBoBean;

/**
 * The item that an empty list shows, with the title and hint that the list gives.
 */
public class LoadingEmptyDynamicViewBinder extends TextItemViewBinder<LoadingEmptyKaiBoBean> {

    private final String title;
    private final String hint;

    public LoadingEmptyDynamicViewBinder(String title, String hint) {
        this.title = title;
        this.hint = hint == null ? "" : hint;
    }

    @Override
    protected String textOf(LoadingEmptyKaiBoBean item) {
        return hint.isEmpty() ? title : title + "\n" + hint;
    }
}
