/*
 * A pager tab title that adds scaling and weight to the colour change from its base class. As its
 * page is entered it scales toward full size and turns bold, and as the page is left it shrinks
 * back toward mMinScale in normal weight.
 */
package com.evvidor.cibneaster.kaibo.createlivemsg;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class  ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    /**
     * With the default of 1.0 the scale never changes. With 0.8 and enterPercent 0.5, onEnter
     * gives 0.8 + 0.2 × 0.5 = 0.9; with leavePercent 0.5, onLeave gives 1 + (−0.2) × 0.5 = 0.9.
     */
    private float mMinScale = 1.0f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {   // 进入
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {    // 离开
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        setScaleX(1.0f + (mMinScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (mMinScale - 1.0f) * leavePercent);
        setTypeface(Typeface.DEFAULT);
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }
}
