// Stand-in for VirtualView's (com.alibaba.android:virtualview) Helper.ImageLoader: forwards image
// loads of virtual views to the adapter that the app sets on VafContext.
package com.tmall.wireless.vaf.virtualview.Helper;

import android.graphics.Bitmap;

import com.tmall.wireless.vaf.virtualview.view.image.ImageBase;

public class ImageLoader {
    public interface IImageLoaderAdapter {
        void bindImage(String uri, ImageBase imageBase, int reqWidth, int reqHeight);

        void getBitmap(String uri, int reqWidth, int reqHeight, Listener listener);
    }

    public interface Listener {
        void onImageLoadSuccess(Bitmap bitmap);

        void onImageLoadFailed();
    }

    private IImageLoaderAdapter mAdapter;

    public void setImageLoaderAdapter(IImageLoaderAdapter adapter) {
        mAdapter = adapter;
    }

    public IImageLoaderAdapter getImageLoaderAdapter() {
        return mAdapter;
    }

    public void bindBitmap(String uri, ImageBase imageBase, int reqWidth, int reqHeight) {
        if (mAdapter != null) {
            mAdapter.bindImage(uri, imageBase, reqWidth, reqHeight);
        }
    }

    public void getBitmap(String uri, int reqWidth, int reqHeight, Listener listener) {
        if (mAdapter != null) {
            mAdapter.getBitmap(uri, reqWidth, reqHeight, listener);
        } else if (listener != null) {
            listener.onImageLoadFailed();
        }
    }
}
