// Stand-in for Tangram's (com.alibaba.android:tangram) ColumnCard: cells in rows of a fixed number
// of columns (style "cols" gives the column widths in percent).
package com.tmall.wireless.tangram.structure.card;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.style.ColumnStyle;

import org.json.JSONObject;

public class ColumnCard extends Card {
    private final int mNumColumns;

    public ColumnCard(int numColumns) {
        mNumColumns = numColumns;
    }

    public int getNumColumns() {
        return mNumColumns;
    }

    @Override
    public void parseStyle(JSONObject data) {
        style = new ColumnStyle();
        if (data != null) {
            style.parseWith(data);
        }
    }

    @Override
    public LayoutHelper convertLayoutHelper(LayoutHelper oldHelper) {
        GridLayoutHelper helper = oldHelper instanceof GridLayoutHelper ? (GridLayoutHelper) oldHelper : new GridLayoutHelper(mNumColumns);
        helper.setSpanCount(mNumColumns);
        helper.setItemCount(mCells.size());
        applyStyle(helper);
        if (style instanceof ColumnStyle) {
            helper.setWeights(((ColumnStyle) style).cols);
        }
        return helper;
    }
}
