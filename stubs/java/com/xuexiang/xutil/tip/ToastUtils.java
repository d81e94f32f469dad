/*
 * Stand-in for XUtil's ToastUtils (com.github.xuexiangjys XUtil), which Maven Central doesn't serve.
 * Shows a short Toast with the application context.
 */
package com.xuexiang.xutil.tip;

import android.widget.Toast;

import com.xuexiang.xutil.XUtil;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void toast(CharSequence text) {
        Toast.makeText(XUtil.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
