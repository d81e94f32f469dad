/*
 * Stand-in for XUtil's IntentUtils (com.github.xuexiangjys XUtil), which Maven Central doesn't serve.
 */
package com.xuexiang.xutil.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;

public final class IntentUtils {
    private IntentUtils() {
    }

    /** An intent for cls carrying the map's values as extras, in a new task when isNewTask. */
    public static Intent getIntent(Context context, Class<?> cls, Map<String, Object> map, boolean isNewTask) {
        Intent intent = new Intent(context, cls);
        if (map != null) {
            Bundle extras = new Bundle();
            for (Map.Entry<String, Object> e : map.entrySet()) {
                Object v = e.getValue();
                if (v instanceof String) {
                    extras.putString(e.getKey(), (String) v);
                } else if (v instanceof Serializable) {
                    extras.putSerializable(e.getKey(), (Serializable) v);
                }
            }
            intent.putExtras(extras);
        }
        if (isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
