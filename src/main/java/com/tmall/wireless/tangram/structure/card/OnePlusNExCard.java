/*
 * Parses a card with a ColumnStyle and turns it into a OnePlusNLayoutHelperEx. Header and footer
 * cells are tagged display block while parsing, and convertLayoutHelper reads that tag from the
 * first and last cells to set the header and footer flags. It then copies column weights, aspect
 * ratio, row weight, background, margin and padding from the style.
 */
package com.tmall.wireless.tangram.structure.card;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.OnePlusNLayoutHelperEx;
import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.style.ColumnStyle;

import org.json.JSONException;
import org.json.JSONObject;

public class OnePlusNExCard extends Card {

    @Override
    public void parseWith(JSONObject data, MVHelper resolver) {
        super.parseWith(data, resolver);
    }

    @Override
    public void parseStyle(JSONObject data) {
        // A ColumnStyle is installed even when data is null, so the style branch in
        // convertLayoutHelper still runs.
        style = new ColumnStyle();
        if (data != null) {
            style.parseWith(data);
        }
    }

    @Override
    protected void parseHeaderCell(MVHelper resolver, JSONObject object) {
        ensureBlock(createCell(this, resolver, object, serviceManager, true));
    }

    @Override
    protected void parseFooterCell(MVHelper resolver, JSONObject object) {
        ensureBlock(createCell(this, resolver, object, serviceManager, true));
    }

    private static final float[] EMPTY_WEIGHTS = new float[0];

    /**
     * Only valid cells get the display block tag; an invalid header or footer stays untagged and
     * is not counted as one.
     */
    private void ensureBlock(BaseCell cell){
        if(cell.isValid()) {
            if (cell.style.extras == null) {
                cell.style.extras = new JSONObject();
            }
            try{
                cell.style.extras.put("display", "block");
            } catch (JSONException ignored) {}
        }
    }

    @Override
    public LayoutHelper convertLayoutHelper(LayoutHelper helper) {
        OnePlusNLayoutHelperEx layoutHelper;
        if(helper instanceof  OnePlusNLayoutHelperEx) {
            layoutHelper = (OnePlusNLayoutHelperEx)helper;
        } else {
            layoutHelper = new OnePlusNLayoutHelperEx();
        }
        // The item count includes the header and footer cells, since they sit first and last in
        // mCells.
        layoutHelper.setItemCount(mCells.size());


        // A single cell can only be the header, so the footer is forced off; with no cells neither
        // flag is touched, so a reused helper keeps its previous values.
        if(mCells.size() == 1) {
            //only the header
            layoutHelper.setHasHeader("block".equalsIgnoreCase(mCells.get(0).optStringParam("display")));
            layoutHelper.setHasFooter(false);
        } else if (mCells.size() >= 2) {
            layoutHelper.setHasHeader("block".equalsIgnoreCase(mCells.get(0).optStringParam("display")));
            layoutHelper.setHasFooter("block".equalsIgnoreCase(mCells.get(mCells.size() - 1).optStringParam("display")));
        }

        if(style instanceof ColumnStyle) {
            ColumnStyle columnStyle = (ColumnStyle)style;

            // Without cols, the shared zero-length array is passed instead of null.
            if (columnStyle.cols!=null && columnStyle.cols.length > 0)
                layoutHelper.setColWeights(columnStyle.cols);
            else
                layoutHelper.setColWeights(EMPTY_WEIGHTS);

            if(!Float.isNaN(style.aspectRatio)) {
                layoutHelper.setAspectRatio(style.aspectRatio);
            }

            if (columnStyle.rows!=null && columnStyle.rows.length > 0)
                layoutHelper.setRowWeight(columnStyle.rows[0]);

            layoutHelper.setBgColor(columnStyle.bgColor);

            // The helper takes left, top, right, bottom, so index 3 of the style array goes first.
            layoutHelper.setMargin(style.margin[3], style.margin[0], style.margin[1], style.margin[2]);
            layoutHelper.setPadding(style.padding[3], style.padding[0], style.padding[1], style.padding[2]);
        }

        return layoutHelper;
    }
}
