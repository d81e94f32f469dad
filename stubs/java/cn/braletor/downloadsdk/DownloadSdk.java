// Stand-in for the braletor download SDK (cn.braletor.downloadsdk), which the tree lacks and no
// registry serves: the SDK's entry point (init with the Application, log switch).
package cn.braletor.downloadsdk;

import android.app.Application;

import cn.braletor.downloadsdk.utils.Logger;

public final class DownloadSdk {
    private static DownloadSdk sInstance;
    private final Application mApplication;

    private DownloadSdk(Application application) {
        mApplication = application;
    }

    public static synchronized void init(Application application) {
        if (sInstance == null) {
            sInstance = new DownloadSdk(application);
        }
    }

    public static DownloadSdk getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("DownloadSdk.init must be called first");
        }
        return sInstance;
    }

    public Application getContext() {
        return mApplication;
    }

    /** Turns the SDK's log on under the tag. */
    public DownloadSdk debug(String tag) {
        Logger.debug(tag, true);
        return this;
    }
}
