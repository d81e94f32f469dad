/*
 * Clips an image view to a rounded rectangle whose four corners may each have their own radius,
 * read from RoundCornerImageView attributes, and can paint a color overlay on top. onLayout caches
 * the size. onDraw builds the corner path from that size and clips before the image draws, then
 * draws the overlay when setColor has set a nonzero color.
 */
package com.evvidor.commonlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.evvidor.core.common.display.Displays;

import com.evvidor.commonlib.R;

public class RadiuImageView extends AppCompatImageView {

    private int radius;
    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;
    private int defaultRadius=0;
    private Paint mPaint;
    /**
     * 0 means no overlay; any other ARGB value is painted over the image.
     */
    private int color;

    private float width,height;

    public RadiuImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    /**
     * Chains through the two- and three-argument constructors, each of which also calls init. As a
     * result, init runs three times here and twice from the two-argument constructor; every pass
     * reads the same attributes, so the result matches a single pass.
     */
    public RadiuImageView(Context context) {
        this(context,null);
        init(context,null);
    }

    public RadiuImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // Canvas.clipPath is not supported with hardware acceleration before API 18, so older
        // devices draw this view in software.
        if(Build.VERSION.SDK_INT < 18){
            setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        radius = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerImageView_radius, defaultRadius);
        leftTopRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerImageView_left_top_radius, defaultRadius);
        rightTopRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerImageView_right_top_radius, defaultRadius);
        rightBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerImageView_right_bottom_radius, defaultRadius);
        leftBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerImageView_left_bottom_radius, defaultRadius);

        // A corner whose own attribute is missing or 0 takes the shared radius. With radius 8dp
        // and left_top_radius unset, the top left corner uses 8dp, while left_top_radius 4dp keeps
        // 4dp. A corner therefore cannot be forced square while radius is nonzero.
        if (defaultRadius == leftTopRadius)
            leftTopRadius = radius;
        if (defaultRadius == rightTopRadius)
            rightTopRadius = radius;
        if (defaultRadius == rightBottomRadius)
            rightBottomRadius = radius;
        if (defaultRadius == leftBottomRadius)
            leftBottomRadius = radius;

        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setStrokeWidth(1);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width=getWidth();
        height=getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int sumWidth, sumHeight;
        if (width==0)width=getWidth();
        if (height==0)height=getHeight();
        sumWidth = Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius, rightBottomRadius);
        sumHeight = Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius);
        // The clip is applied only when opposite corners fit: width must reach the larger left
        // radius plus the larger right radius, and height must strictly exceed the vertical sum. A
        // 100 by 100 view with every radius at 50 has sums of 100, so it passes on width but fails
        // on height and draws unclipped.
        if (width >= sumWidth && height > sumHeight) {
            // Each corner is a quadratic curve with its control point on the corner itself,
            // tracing a rounded corner without arcs.
            Path path = new Path();
            path.moveTo(leftTopRadius, 0);
            path.lineTo(width - rightTopRadius, 0);
            path.quadTo(width, 0, width, rightTopRadius);
            path.lineTo(width, height - rightBottomRadius);
            path.quadTo(width, height, width - rightBottomRadius, height);
            path.lineTo(leftBottomRadius, height);
            path.quadTo(0, height, 0, height - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);

        //如果设置颜色，默认给图片加遮罩
        if(color!=0){
            // The overlay corners use the shared radius only, not the
            // per-corner radii used for the clip.
            mPaint.setColor(color);
            canvas.drawRoundRect( new RectF(0, 0, width, height ), radius, radius, mPaint);
        }
    }

    public void setColor(int color){
        this.color=color;
        invalidate();
    }
}
