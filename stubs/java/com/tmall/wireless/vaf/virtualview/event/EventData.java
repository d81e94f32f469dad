// Stand-in for VirtualView's (com.alibaba.android:virtualview) EventData: the virtual view (and
// its native view) that an event came from.
package com.tmall.wireless.vaf.virtualview.event;

import android.view.View;

import com.tmall.wireless.vaf.virtualview.core.ViewBase;

public class EventData {
    public ViewBase mVB;
    public View mView;

    public EventData(ViewBase vb, View view) {
        mVB = vb;
        mView = view;
    }
}
