/*
 * Holds image-preview settings as public, mutable fields: three scale levels (1, 3 and 5), an int
 * duration of 200 and a weak Context reference.
 */
package cn.evvidor.mob.components.images.view;

import android.content.Context;

import java.lang.ref.WeakReference;

public class ImagePreview {

    public float minScale = 1.0f;
    public float midScale = 3.0f;
    public float maxScale = 5.0f;
    public WeakReference<Context> contextRef;
    public int animationDuration = 200;

    public ImagePreview() {
        LoadStrategy strategy = LoadStrategy.Default;
    }

    public float getMidScale() {
        return midScale;
    }

    public static class Holder {
        /**
         * Created eagerly when Holder is first loaded, so every caller that goes through Holder
         * sees this one shared instance.
         */
        public static ImagePreview instance = new ImagePreview();
    }

    public enum LoadStrategy {
        AlwaysOrigin,
        AlwaysThumb,
        NetworkAuto,
        Default
    }

}
