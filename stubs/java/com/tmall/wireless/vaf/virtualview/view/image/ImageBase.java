// Stand-in for VirtualView's (com.alibaba.android:virtualview) ImageBase: a virtual image that the
// app's image loader hands the loaded bitmap to.
package com.tmall.wireless.vaf.virtualview.view.image;

import android.graphics.Bitmap;

import com.tmall.wireless.vaf.virtualview.core.ViewBase;

public class ImageBase extends ViewBase {
    private Bitmap mBitmap;
    private String mSrc;

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setBitmap(Bitmap bitmap, boolean refresh) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setSrc(String src) {
        mSrc = src;
    }

    public String getSrc() {
        return mSrc;
    }
}
