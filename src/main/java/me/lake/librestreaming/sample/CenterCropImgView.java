/*
 * An image view that, when it holds a drawable, sets its height from its width at the drawable's
 * intrinsic aspect ratio.
 */
package me.lake.librestreaming.sample;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CenterCropImgView extends AppCompatImageView {

    public CenterCropImgView(Context context) {
        super(context);
    }

    public CenterCropImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Height is ceil(width × intrinsicHeight / intrinsicWidth), e.g. width 1080 with a 400×300
     * image gives 810; the height spec is ignored.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        //重新根据原始图像宽高，测绘屏幕上的宽高
        if (drawable != null) {
            //获得当前ImageView总的宽度
            int width = MeasureSpec.getSize(widthMeasureSpec);
            //计算出ImageView的测绘高度
            int height = (int) Math.ceil((float) width * (float) drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth());
            //设置测绘宽高
            setMeasuredDimension(width, height);
        } else {
            // Without a drawable, normal ImageView measuring applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


}
