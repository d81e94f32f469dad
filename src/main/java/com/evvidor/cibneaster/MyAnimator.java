/*
 * Evaluates a Float animation along a back ease-out curve that passes the end value and settles
 * back; evaluate turns the fraction into time with mDuration, which must be set nonzero first.
 */
package com.evvidor.cibneaster;

import android.animation.TypeEvaluator;

public class MyAnimator implements TypeEvaluator<Float>{

  private float mDuration = 0;
  private final float overshoot = 1.70158f;

  public void setDuration(float duration) {
    mDuration = duration;
  }

  //f 为动画进度，乘以 mDuration 得到当前时间
  //返回值从起始值按回弹曲线变化到目标值
  @Override
  public Float evaluate(float f, Float overShootValue, Float endValue) {
    return calculate(mDuration * f, overShootValue, endValue - overShootValue, mDuration);
  }

  //回弹缓出（Back ease-out）曲线
  public Float calculate(float x, float st, float ch, float n) {
    // At x = n, x becomes 0 and the result is ch + st, the end value.
    return ch * ((x = x / n - 1) * x * ((overshoot + 1) * x + overshoot) + 1) + st;
  }
}
