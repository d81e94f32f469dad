// Stand-in for Tangram's (com.alibaba.android:tangram) ColumnStyle: a card style with column
// widths (cols) and row heights (rows), in percent.
package com.tmall.wireless.tangram.structure.style;

import com.tmall.wireless.tangram.dataparser.concrete.Style;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnStyle extends Style {
    public float[] cols = new float[0];
    public float[] rows = new float[0];

    @Override
    public void parseWith(JSONObject data) {
        super.parseWith(data);
        if (data == null) {
            return;
        }
        cols = floats(data.optJSONArray("cols"));
        rows = floats(data.optJSONArray("rows"));
    }

    private static float[] floats(JSONArray array) {
        if (array == null) {
            return new float[0];
        }
        float[] out = new float[array.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = (float) array.optDouble(i, Double.NaN);
        }
        return out;
    }
}
