/*
 * Adapts a tween function of time t, start b, change c and duration d to Android's Interpolator,
 * by evaluating it with b=0, c=1, d=1.
 */
package cn.evvidor.core.common.interpolator;

import android.view.animation.Interpolator;

/**
 * 补间动画抽象
 */
public abstract class TweenInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float input) {
	    return interpolation(input,0.0f,1.0f,1.0f);
    }
    public abstract float interpolation(float t, float b, float c, float d);
}
