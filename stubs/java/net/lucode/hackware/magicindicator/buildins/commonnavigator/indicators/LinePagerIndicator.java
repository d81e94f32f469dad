/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), a ViewPager tab indicator
 * library that no reachable registry serves. Written from the app's calls: a row of titles under
 * a pager, the selected one coloured, kept in step with the pager.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

/** A line under the selected title: as wide as the title (MODE_MATCH_EDGE), its text (MODE_WRAP_CONTENT), or lineWidth (MODE_EXACTLY). */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mMode;
    private float mYOffset;
    private float mLineHeight;
    private float mXOffset;
    private float mLineWidth;
    private float mRoundRadius;
    private List<Integer> mColors;
    private List<View> mTitles;
    private int selected;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles == null || selected >= mTitles.size()) return;
        View t = mTitles.get(selected);
        float left = t.getLeft(), right = t.getRight();
        float center = (left + right) / 2;
        // MODE_WRAP_CONTENT is drawn here like MODE_MATCH_EDGE, across the whole title view,
        // whereas MagicIndicator fits the line to the title's text.
        if (mMode == MODE_EXACTLY) {
            left = center - mLineWidth / 2;
            right = center + mLineWidth / 2;
        }
        if (mColors != null && !mColors.isEmpty()) mPaint.setColor(mColors.get(selected % mColors.size()));
        mLineRect.set(left + mXOffset, getHeight() - mLineHeight - mYOffset, right - mXOffset, getHeight() - mYOffset);
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    /**
     * Empty in this stub, unlike MagicIndicator, where the line slides and its colour blends
     * toward the next title during scrolling; here both change only at onPageSelected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        mTitles = titleViews;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        if (mode == MODE_EXACTLY || mode == MODE_MATCH_EDGE || mode == MODE_WRAP_CONTENT) {
            mMode = mode;
        } else {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    public Paint getPaint() {
        return mPaint;
    }
}
