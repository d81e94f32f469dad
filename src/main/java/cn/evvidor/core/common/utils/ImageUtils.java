package cn.evvidor.core.common.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * Encodes the bitmap as PNG. With recycle true the bitmap is recycled after encoding.
     * A null or recycled bitmap gives null.
     */
    public static byte[] bitmapToByte(Bitmap bitmap, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
