/*
 * Changes a TextureView's measured size to match a stored width/height ratio. setAspectRatio
 * stores the ratio and mode and requests a new layout only when either one changed; onMeasure then
 * turns the given sizes into exact specs that match the ratio. Mode 0, or a ratio of 0, leaves the
 * parent's sizes untouched.
 */
package me.lake.librestreaming.sample.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

/**
 * A TextureView that keeps a width/height ratio. Mode 1 fits the view inside the space it is
 * given; mode 2 fills that space, cropping what falls outside.
 */
public class AspectTextureView extends TextureView {
    public static final int MODE_FITXY = 0;
    public static final int MODE_INSIDE = 1;
    public static final int MODE_OUTSIDE = 2;
    /**
     * -1 means no ratio has been set, and getAspectRatio returns it until setAspectRatio is
     * called.
     */
    private double targetAspect = -1;
    private int aspectMode = MODE_OUTSIDE;

    public AspectTextureView(Context context) {
        super(context);
    }

    public AspectTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(int mode, double aspectRatio) {
        if (mode != MODE_INSIDE && mode != MODE_OUTSIDE && mode != MODE_FITXY) {
            throw new IllegalArgumentException("illegal mode");
        }
        // A ratio of 0 is accepted but turns the resizing off, since onMeasure acts only on ratios
        // above 0.
        if (aspectRatio < 0) {
            throw new IllegalArgumentException("illegal aspect ratio");
        }
        if (targetAspect != aspectRatio || aspectMode != mode) {
            targetAspect = aspectRatio;
            aspectMode = mode;
            requestLayout();
        }
    }

    public double getAspectRatio() {
        return targetAspect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (targetAspect > 0 && aspectMode != MODE_FITXY) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            // A zero size, for example from an unspecified spec, would make the ratio meaningless
            // or divide by zero, so such specs pass through unchanged.
            if (width > 0 && height > 0) {
                double viewAspect = (double) width / height;
                boolean wider = viewAspect > targetAspect;
                // Inside mode shrinks the longer side and outside mode grows the shorter one.
                // Example: a 1000x500 space (2.0) with ratio 1.5 gives 750x500 inside and 1000x666
                // outside, the cast dropping the fraction.
                if ((aspectMode == MODE_INSIDE) == wider) {
                    width = (int) (height * targetAspect);
                } else {
                    height = (int) (width / targetAspect);
                }
                // Both specs become EXACTLY, so the superclass takes the new size as it is, even
                // where it is larger than the space given.
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
