/*
 * Describes an image to load, from a Uri or a resource id, with caching on by default. The setters
 * return the request so calls can be chained. The Uri constructor decodes percent escapes in a
 * file Uri when the path as written does not exist.
 */
package image.preview.banner;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class ImageRequest {

    public final Uri uri;

    public final Bitmap bitmap;

    public final Integer resourceId;

    public int orientation;

    public boolean cropEnabled;

    public Rect cropRect;

    public boolean cacheEnabled;

    public int maxSize;

    public ImageRequest(Uri uri) {
        String uriString = uri.toString();
        if (uriString.startsWith("file:///") && !new File(uriString.substring(7)).exists()) {
            try {
                uri = Uri.parse(URLDecoder.decode(uriString, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Fallback to encoded URI
            }

        }
        this.bitmap = null;
        this.uri = uri;
        this.resourceId = null;
        this.cacheEnabled = true;
    }

    public ImageRequest(int resourceId) {
        this.bitmap = null;
        this.uri = null;
        this.resourceId = resourceId;
        this.cacheEnabled = true;
    }

    public static ImageRequest of(Uri uri) {
        // The check is needed here because the constructor calls uri.toString() first.
        if (uri == null) {
            throw new NullPointerException("Uri must not be null");
        }
        return new ImageRequest(uri);
    }


    public ImageRequest setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }


    public ImageRequest enableCache() {
        this.cacheEnabled = true;
        return this;
    }


}
