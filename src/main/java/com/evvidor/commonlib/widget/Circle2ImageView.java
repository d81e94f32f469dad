package com.evvidor.commonlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image clipped to a rounded rectangle; the default corner radius makes a circle of a square
 * view.
 */
public class Circle2ImageView extends AppCompatImageView {

    private float cornerRadius = -1;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public Circle2ImageView(Context context) {
        super(context);
    }

    public Circle2ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Corner radius in dp; below 0 means round (half the shorter side). */
    public void setCornerRadius(float radiusDp) {
        cornerRadius = radiusDp < 0 ? -1 : dp2px(getContext(), radiusDp);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = cornerRadius < 0 ? Math.min(getWidth(), getHeight()) / 2f : cornerRadius;
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, r, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
