// Stand-in for VirtualView's (com.alibaba.android:virtualview) VafContext: the virtual-view
// services of one page (event manager and image loader), kept as a Tangram engine service.
package com.tmall.wireless.vaf.framework;

import android.content.Context;

import com.tmall.wireless.vaf.virtualview.Helper.ImageLoader;
import com.tmall.wireless.vaf.virtualview.event.EventManager;

public class VafContext {
    private final Context mContext;
    private final EventManager mEventManager = new EventManager();
    private final ImageLoader mImageLoader = new ImageLoader();

    public VafContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public EventManager getEventManager() {
        return mEventManager;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void setImageLoaderAdapter(ImageLoader.IImageLoaderAdapter adapter) {
        mImageLoader.setImageLoaderAdapter(adapter);
    }

    public void onDestroy() {
        mEventManager.destroy();
    }
}
