/*
 * Stand-in for Tencent's X5 browser SDK (TBS, com.tencent.smtt), which Maven Central doesn't serve.
 * The X5 core can't be had here: init reports that the system WebView is used.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public final class QbSdk {
    private QbSdk() {
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** true when the X5 core loaded, false when the system WebView is used. */
        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
