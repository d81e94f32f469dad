// Stand-in for Tangram's (com.alibaba.android:tangram) ITangramViewLifeCycle: a cell view that
// wants to hear when a cell is bound to it and unbound from it.
package com.tmall.wireless.tangram.structure.view;

import com.tmall.wireless.tangram.structure.BaseCell;

public interface ITangramViewLifeCycle {
    void cellInited(BaseCell cell);

    void postBindView(BaseCell cell);

    void postUnBindView(BaseCell cell);
}
