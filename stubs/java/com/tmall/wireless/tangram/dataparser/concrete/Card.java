// Stand-in for Tangram's (com.alibaba.android:tangram) Card: one card of a page, parsed from its
// JSON object ({"type", "id", "style", "header", "items": [...], "footer", "load", "loadParams"}),
// holding its cells and giving the vlayout LayoutHelper that lays them out. Subclasses choose the
// style, the header and footer cells and the helper.
package com.tmall.wireless.tangram.dataparser.concrete;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.core.service.ServiceManager;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Card {
    public String id;
    public String stringType;
    public String load;
    public int loadType;
    public JSONObject loadParams = new JSONObject();
    public boolean loaded;
    public boolean loading;
    public Style style;
    public ServiceManager serviceManager;
    public JSONObject extras = new JSONObject();

    protected final List<BaseCell> mCells = new ArrayList<>();
    protected BaseCell mHeader;
    protected BaseCell mFooter;
    private LayoutHelper mLayoutHelper;

    public void parseWith(JSONObject data, MVHelper resolver) {
        extras = data;
        id = data.optString("id", id);
        stringType = data.optString("type", stringType);
        load = data.has("load") ? data.optString("load") : null;
        loadType = data.optInt("loadType", 0);
        JSONObject params = data.optJSONObject("loadParams");
        if (params != null) {
            loadParams = params;
        }
        parseStyle(data.optJSONObject("style"));
        JSONObject header = data.optJSONObject("header");
        if (header != null) {
            parseHeaderCell(resolver, header);
        }
        JSONArray items = data.optJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null) {
                    createCell(this, resolver, item, serviceManager, true);
                }
            }
        }
        JSONObject footer = data.optJSONObject("footer");
        if (footer != null) {
            parseFooterCell(resolver, footer);
        }
    }

    public void parseStyle(JSONObject data) {
        style = new Style();
        if (data != null) {
            style.parseWith(data);
        }
    }

    protected void parseHeaderCell(MVHelper resolver, JSONObject header) {
        mHeader = createCell(this, resolver, header, serviceManager, true);
    }

    protected void parseFooterCell(MVHelper resolver, JSONObject footer) {
        mFooter = createCell(this, resolver, footer, serviceManager, true);
    }

    /**
     * Makes the cell of the object's "type" (a plain invalid BaseCell when the type is not
     * registered); with appended true a valid cell is added to parent's cells.
     */
    protected BaseCell createCell(Card parent, MVHelper resolver, JSONObject object,
                                  ServiceManager serviceManager, boolean appended) {
        BaseCell cell = resolver.parseCell(object, serviceManager);
        cell.parent = parent;
        cell.parentId = parent != null ? parent.id : null;
        if (appended && parent != null && cell.isValid()) {
            parent.addCell(cell);
        }
        return cell;
    }

    public void addCell(BaseCell cell) {
        cell.parent = this;
        cell.parentId = id;
        cell.pos = mCells.size();
        if (cell.serviceManager == null) {
            cell.serviceManager = serviceManager;
        }
        mCells.add(cell);
    }

    public void addCells(List<BaseCell> cells) {
        if (cells == null) {
            return;
        }
        for (BaseCell cell : cells) {
            if (cell != null && cell.isValid()) {
                addCell(cell);
            }
        }
    }

    public void setCells(List<BaseCell> cells) {
        mCells.clear();
        addCells(cells);
    }

    public List<BaseCell> getCells() {
        return Collections.unmodifiableList(mCells);
    }

    /** A card shows when it has cells or cells still to load. */
    public boolean isValid() {
        return !mCells.isEmpty() || load != null && !loaded;
    }

    /** The helper kept from the last layout, handed back to convertLayoutHelper. */
    public LayoutHelper getExistLayoutHelper() {
        return mLayoutHelper;
    }

    public LayoutHelper getLayoutHelper() {
        mLayoutHelper = convertLayoutHelper(mLayoutHelper);
        if (mLayoutHelper != null) {
            mLayoutHelper.setItemCount(mCells.size());
        }
        return mLayoutHelper;
    }

    /** One cell a row, with the card's margins, paddings and background. */
    public LayoutHelper convertLayoutHelper(LayoutHelper oldHelper) {
        GridLayoutHelper helper = oldHelper instanceof GridLayoutHelper ? (GridLayoutHelper) oldHelper : new GridLayoutHelper(1);
        helper.setSpanCount(1);
        helper.setItemCount(mCells.size());
        applyStyle(helper);
        return helper;
    }

    protected void applyStyle(GridLayoutHelper helper) {
        if (style == null) {
            return;
        }
        helper.setBgColor(style.bgColor);
        helper.setMargin(style.margin[Style.MARGIN_LEFT_INDEX], style.margin[Style.MARGIN_TOP_INDEX],
                style.margin[Style.MARGIN_RIGHT_INDEX], style.margin[Style.MARGIN_BOTTOM_INDEX]);
        helper.setPadding(style.padding[Style.MARGIN_LEFT_INDEX], style.padding[Style.MARGIN_TOP_INDEX],
                style.padding[Style.MARGIN_RIGHT_INDEX], style.padding[Style.MARGIN_BOTTOM_INDEX]);
        helper.setAspectRatio(style.aspectRatio);
        helper.setHasHeader(mHeader != null && mHeader.isValid());
        helper.setHasFooter(mFooter != null && mFooter.isValid());
    }

    @Override
    public String toString() {
        return "Card{type=" + stringType + ", id=" + id + ", cells=" + mCells.size() + "}";
    }
}
