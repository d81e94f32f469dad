// Stand-in for Tangram's (com.alibaba.android:tangram) Style: the "style" object of a card or
// cell: margin and padding ([top, right, bottom, left]), background colour, aspect ratio, size,
// and the raw object in extras. Sizes are numbers (dp) or strings with a unit: "20rp" (design
// units, see com.libra.Utils), "20dp", "20px".
package com.tmall.wireless.tangram.dataparser.concrete;

import android.graphics.Color;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class Style {
    public static final int MARGIN_TOP_INDEX = 0;
    public static final int MARGIN_RIGHT_INDEX = 1;
    public static final int MARGIN_BOTTOM_INDEX = 2;
    public static final int MARGIN_LEFT_INDEX = 3;

    public int[] margin = new int[4];
    public int[] padding = new int[4];
    public int bgColor;
    public String bgImgUrl;
    public float aspectRatio = Float.NaN;
    public int width = -1;
    public int height = -1;
    public JSONObject extras;

    public void parseWith(JSONObject data) {
        if (data == null) {
            return;
        }
        extras = data;
        String color = data.optString("bgColor", data.optString("background-color", null));
        if (!TextUtils.isEmpty(color)) {
            bgColor = parseColor(color, 0);
        }
        bgImgUrl = data.optString("bgImgUrl", data.optString("background-image", null));
        parseBox(data.opt("margin"), margin);
        parseBox(data.opt("padding"), padding);
        double ratio = data.optDouble("aspectRatio", data.optDouble("ratio", Double.NaN));
        if (!Double.isNaN(ratio) && ratio > 0) {
            aspectRatio = (float) ratio;
        }
        if (data.has("width")) {
            width = parseSize(data.opt("width"), -1);
        }
        if (data.has("height")) {
            height = parseSize(data.opt("height"), -1);
        }
    }

    /**
     * Fills out from a [top, right, bottom, left] array (or a JSON text of one); a single value
     * applies to all four sides, two values to vertical and horizontal.
     */
    protected static void parseBox(Object value, int[] out) {
        if (value == null) {
            return;
        }
        JSONArray array = null;
        if (value instanceof JSONArray) {
            array = (JSONArray) value;
        } else if (value instanceof String && ((String) value).trim().startsWith("[")) {
            try {
                array = new JSONArray((String) value);
            } catch (Exception ignored) {
                return;
            }
        }
        if (array == null) {
            int v = parseSize(value, 0);
            out[0] = out[1] = out[2] = out[3] = v;
            return;
        }
        int n = array.length();
        if (n == 1) {
            int v = parseSize(array.opt(0), 0);
            out[0] = out[1] = out[2] = out[3] = v;
        } else if (n == 2 || n == 3) {
            out[0] = out[2] = parseSize(array.opt(0), 0);
            out[1] = out[3] = parseSize(array.opt(1), 0);
            if (n == 3) {
                out[2] = parseSize(array.opt(2), 0);
            }
        } else if (n >= 4) {
            for (int i = 0; i < 4; i++) {
                out[i] = parseSize(array.opt(i), 0);
            }
        }
    }

    /** A size value in pixels, or def when it can't be read. */
    public static int parseSize(Object value, int def) {
        if (value == null) {
            return def;
        }
        if (value instanceof Number) {
            return dp2px(((Number) value).doubleValue());
        }
        String s = value.toString().trim().toLowerCase();
        try {
            if (s.endsWith("rp")) {
                return rp2px(Double.parseDouble(s.substring(0, s.length() - 2)));
            }
            if (s.endsWith("px")) {
                return (int) Double.parseDouble(s.substring(0, s.length() - 2));
            }
            if (s.endsWith("dp")) {
                return dp2px(Double.parseDouble(s.substring(0, s.length() - 2)));
            }
            return dp2px(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int parseColor(String color, int def) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return def;
        }
    }

    public static int rp2px(double rp) {
        return com.libra.Utils.rp2px(rp);
    }

    public static int dp2px(double dp) {
        return com.libra.Utils.dp2px(dp);
    }
}
