/*
 * Easing curve: atan(10·input²) divided by atan(10), which maps 0 to 0 and 1 to exactly 1.
 */
package cn.evvidor.core.common.interpolator;

/**
 * 先加速后减速
 */
public class AccelerateDecelerateFrameInterpolator extends TweenInterpolator{

	/**
	 * Field initialisers have already set mScale when init runs.
	 */
	public AccelerateDecelerateFrameInterpolator() {
		super();
		init();
	}

	/**
	 * 比例因子
	 */
	private float mExponent = 2.0f;

	/**
	 * 比例系数
	 */
	private float mScale = 10.0f;

	/**
	 * 计算系数
	 */
	private double mCoef;

	/**
	 * Initialize the AccelerateDecelerateFrameInterpolator.
	 */
	private void init() {
		// mCoef = 1/atan(10) ≈ 0.68.
		mCoef = 1.0 / Math.atan(mScale);
	}


	@Override
	public float getInterpolation(float input) {
		// Worked example: input 0.5 gives 0.25·10 = 2.5, atan(2.5) ≈ 1.19, and 1.19·0.68 ≈ 0.81.
		return (float) (Math.atan( Math.pow(input, mExponent) * mScale)*mCoef);
	}

	@Override
	public float interpolation(float t, float b, float c, float d) {
		float v = (d - t);
		// 1 − (d−t)/d equals t/d, the fraction of time elapsed. Because getInterpolation is
		// overridden here, the base class's delegation back to interpolation is never reached.
		return c * getInterpolation( 1.0f-(v/d) ) + b;
	}
}
