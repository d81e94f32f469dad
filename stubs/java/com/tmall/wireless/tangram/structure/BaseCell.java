// Stand-in for Tangram's (com.alibaba.android:tangram) BaseCell: one item of a card, parsed from
// its JSON object (kept whole in extras) and bound to a view of the type registered for it. The
// app's cell classes override the parse and bind hooks. A click on a view that the cell listens
// to goes to the page's SimpleClickSupport.
package com.tmall.wireless.tangram.structure;

import android.view.View;

import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.core.service.ServiceManager;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.dataparser.concrete.Style;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseCell<V extends View> implements View.OnClickListener {
    public String id;
    public String stringType;
    public String parentId;
    public Card parent;
    /** Index of the cell in its card. */
    public int pos;
    /** Adapter position of the cell in the whole page. */
    public int position = -1;
    public ServiceManager serviceManager;
    public Style style = new Style();
    public JSONObject extras = new JSONObject();

    boolean mValid = true;
    private int mClickEventType;

    public BaseCell() {
    }

    public BaseCell(String stringType) {
        this.stringType = stringType;
    }

    /** Hook: reads the cell's own fields from its JSON object. */
    public void parseWith(JSONObject data) {
    }

    public void parseWith(JSONObject data, MVHelper resolver) {
        parseWith(data);
    }

    /** Hook: reads the cell's "style" object. */
    public void parseStyle(JSONObject data) {
        if (data != null) {
            style = new Style();
            style.parseWith(data);
        }
    }

    /** True when the cell's type is registered (and the cell may be shown). */
    public boolean isValid() {
        return mValid;
    }

    /** Hook: shows the cell on its view. */
    public void bindView(V view) {
    }

    public void postBindView(V view) {
    }

    public void unbindView(V view) {
    }

    public void postUnBindView(V view) {
    }

    /** The view's clicks go to onClick with this event type. */
    public void setOnClickListener(View view, int eventType) {
        mClickEventType = eventType;
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SimpleClickSupport support = serviceManager != null ? serviceManager.getService(SimpleClickSupport.class) : null;
        if (support != null) {
            support.onClick(v, this, mClickEventType);
        }
    }

    public boolean hasParam(String key) {
        return extras != null && extras.has(key)
                || style != null && style.extras != null && style.extras.has(key);
    }

    public Object optParam(String key) {
        if (extras != null && extras.has(key)) {
            return extras.opt(key);
        }
        if (style != null && style.extras != null) {
            return style.extras.opt(key);
        }
        return null;
    }

    public String optStringParam(String key) {
        if (extras != null && extras.has(key)) {
            return extras.optString(key);
        }
        if (style != null && style.extras != null) {
            return style.extras.optString(key);
        }
        return "";
    }

    public int optIntParam(String key) {
        Object v = optParam(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v == null ? 0 : Integer.parseInt(v.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long optLongParam(String key) {
        Object v = optParam(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? 0 : Long.parseLong(v.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double optDoubleParam(String key) {
        Object v = optParam(key);
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return v == null ? Double.NaN : Double.parseDouble(v.toString());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    public boolean optBoolParam(String key) {
        Object v = optParam(key);
        return v instanceof Boolean ? (Boolean) v : v != null && Boolean.parseBoolean(v.toString());
    }

    public JSONObject optJsonObjectParam(String key) {
        Object v = optParam(key);
        return v instanceof JSONObject ? (JSONObject) v : null;
    }

    public JSONArray optJsonArrayParam(String key) {
        Object v = optParam(key);
        return v instanceof JSONArray ? (JSONArray) v : null;
    }

    @Override
    public String toString() {
        return "BaseCell{type=" + stringType + ", id=" + id + ", pos=" + pos + ", position=" + position + "}";
    }
}
