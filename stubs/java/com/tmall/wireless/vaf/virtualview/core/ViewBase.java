// Stand-in for VirtualView's (com.alibaba.android:virtualview) ViewBase: a virtual view with its
// action (what a click on it does) and its bound data.
package com.tmall.wireless.vaf.virtualview.core;

public class ViewBase {
    private String mAction;
    private final ViewCache mViewCache = new ViewCache();

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public ViewCache getViewCache() {
        return mViewCache;
    }
}
