// Stand-in for VirtualView's (com.alibaba.android:virtualview) ViewCache: holds the data that a
// virtual view was bound with.
package com.tmall.wireless.vaf.virtualview.core;

public class ViewCache {
    private Object mComponentData;

    public Object getComponentData() {
        return mComponentData;
    }

    public void setComponentData(Object data) {
        mComponentData = data;
    }
}
