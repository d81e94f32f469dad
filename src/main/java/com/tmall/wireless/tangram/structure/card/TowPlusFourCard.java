/*
 * Parses a card with a ColumnStyle and configures a TwoPlus4LayoutHelper from it. Header and
 * footer cells get a display block tag in their style extras as they are created. When the layout
 * is built, the first and last cells are checked for that tag to set the header and footer flags,
 * and the style's column weights, aspect ratio, first row weight, background and spacing are
 * copied over.
 */
package com.tmall.wireless.tangram.structure.card;

import com.alibaba.android.vlayout.LayoutHelper;
import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.style.ColumnStyle;

import org.json.JSONException;
import org.json.JSONObject;

public class TowPlusFourCard extends Card {

    @Override
    public void parseWith(JSONObject data, MVHelper resolver) {
        super.parseWith(data, resolver);
    }

    @Override
    public void parseStyle(JSONObject data) {
        // Always a ColumnStyle, even for null data, so the style branch in convertLayoutHelper
        // runs.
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
     * Tags a valid header or footer cell with display block in its style extras, creating the
     * extras object if absent; this tag is what convertLayoutHelper checks on the first and last
     * cells.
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
        com.alibaba.android.vlayout.layout.TwoPlus4LayoutHelper layoutHelper;
        // An existing TwoPlus4LayoutHelper is reused and reconfigured; any other helper is
        // replaced by a new one.
        if(helper instanceof com.alibaba.android.vlayout.layout.TwoPlus4LayoutHelper) {
            layoutHelper = (com.alibaba.android.vlayout.layout.TwoPlus4LayoutHelper)helper;
        } else {
            layoutHelper = new com.alibaba.android.vlayout.layout.TwoPlus4LayoutHelper();
        }
        layoutHelper.setItemCount(mCells.size());


        if(mCells.size() == 1) {
            //only the header
            layoutHelper.setHasHeader("block".equalsIgnoreCase(mCells.get(0).optStringParam("display")));
            layoutHelper.setHasFooter(false);
        } else if (mCells.size() >= 2) {
            layoutHelper.setHasHeader("block".equalsIgnoreCase(mCells.get(0).optStringParam("display")));
            layoutHelper.setHasFooter("block".equalsIgnoreCase(mCells.get(mCells.size() - 1).optStringParam("display")));
        }

        if(style instanceof ColumnStyle) {
            ColumnStyle columnStyle = (com.tmall.wireless.tangram.structure.style.ColumnStyle)style;

            if (columnStyle.cols!=null && columnStyle.cols.length > 0)
                layoutHelper.setColWeights(columnStyle.cols);
            else
                layoutHelper.setColWeights(EMPTY_WEIGHTS);

            // NaN marks an unset ratio, which leaves the helper's current ratio in place.
            if(!Float.isNaN(style.aspectRatio)) {
                layoutHelper.setAspectRatio(style.aspectRatio);
            }

            // Only the first row weight is passed on.
            if (columnStyle.rows!=null && columnStyle.rows.length > 0)
                layoutHelper.setRowWeight(columnStyle.rows[0]);

            layoutHelper.setBgColor(columnStyle.bgColor);

            layoutHelper.setMargin(columnStyle.margin[3], columnStyle.margin[0], columnStyle.margin[1], columnStyle.margin[2]);
            layoutHelper.setPadding(columnStyle.padding[3], columnStyle.padding[0], columnStyle.padding[1], columnStyle.padding[2]);
        }

        return layoutHelper;
    }
}
