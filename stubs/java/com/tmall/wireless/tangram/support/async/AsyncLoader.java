// Stand-in for Tangram's (com.alibaba.android:tangram) AsyncLoader: loads the cells of a card that
// names a "load" instead of holding its items, and reports through LoadedCallback.
package com.tmall.wireless.tangram.support.async;

import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.List;

public interface AsyncLoader {
    void loadData(Card card, LoadedCallback callback);

    interface LoadedCallback {
        void finish();

        void finish(boolean loadedMore);

        void finish(List<BaseCell> cells);

        void fail(boolean retry);
    }
}
