/*
 * Wraps Glide's RequestOptions so that the chained builder calls declared here come back typed as
 * AppRequestOptions instead of the base type. Each override only forwards its arguments to the
 * matching parent method and casts the result. No option state is held here; every value lives in
 * the parent. A chain such as new AppRequestOptions().centerCrop().override(200) therefore stays
 * an AppRequestOptions from start to end. Each cast holds only while the parent method returns
 * this object or an object of the same runtime class.
 */
package app.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {

  /**
   * Merges the given options into this one; values set on the argument take precedence over those
   * already set here.
   */
  @Override
  public AppRequestOptions apply(BaseRequestOptions options) {
    return (AppRequestOptions) super.apply(options);
  }

  /**
   * Locks this instance but lets later builder calls work on a copy rather than fail, so a shared
   * default set of options stays unchanged.
   */
  @Override
  public AppRequestOptions autoClone() {
    return (AppRequestOptions) super.autoClone();
  }

  @Override
  public AppRequestOptions centerCrop() {
    return (AppRequestOptions) super.centerCrop();
  }

  @Override
  public AppRequestOptions centerInside() {
    return (AppRequestOptions) super.centerInside();
  }

  @Override
  public AppRequestOptions circleCrop() {
    return (AppRequestOptions) super.circleCrop();
  }

  /**
   * A copy made through Object.clone keeps the runtime class, which is what lets this cast
   * succeed.
   */
  @Override
  public AppRequestOptions clone() {
    return (AppRequestOptions) super.clone();
  }

  @Override
  public AppRequestOptions decode(Class resourceClass) {
    return (AppRequestOptions) super.decode(resourceClass);
  }

  @Override
  public AppRequestOptions disallowHardwareConfig() {
    return (AppRequestOptions) super.disallowHardwareConfig();
  }

  @Override
  public AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
    return (AppRequestOptions) super.diskCacheStrategy(strategy);
  }

  @Override
  public AppRequestOptions dontAnimate() {
    return (AppRequestOptions) super.dontAnimate();
  }

  @Override
  public AppRequestOptions dontTransform() {
    return (AppRequestOptions) super.dontTransform();
  }

  @Override
  public AppRequestOptions downsample(DownsampleStrategy strategy) {
    return (AppRequestOptions) super.downsample(strategy);
  }

  @Override
  public AppRequestOptions encodeFormat(Bitmap.CompressFormat format) {
    return (AppRequestOptions) super.encodeFormat(format);
  }

  @Override
  public AppRequestOptions encodeQuality(int quality) {
    return (AppRequestOptions) super.encodeQuality(quality);
  }

  @Override
  public AppRequestOptions error(Drawable drawable) {
    return (AppRequestOptions) super.error(drawable);
  }

  @Override
  public AppRequestOptions fallback(Drawable drawable) {
    return (AppRequestOptions) super.fallback(drawable);
  }

  @Override
  public AppRequestOptions fitCenter() {
    return (AppRequestOptions) super.fitCenter();
  }

  @Override
  public AppRequestOptions format(DecodeFormat format) {
    return (AppRequestOptions) super.format(format);
  }

  /**
   * Time in microseconds of the frame to decode when the source is a video.
   */
  @Override
  public AppRequestOptions frame(long frameTimeMicros) {
    return (AppRequestOptions) super.frame(frameTimeMicros);
  }

  /**
   * After this, further builder calls on the instance are refused unless autoClone was used, so
   * lock only once the options are fully built.
   */
  @Override
  public AppRequestOptions lock() {
    return (AppRequestOptions) super.lock();
  }

  /**
   * When true, the request fails instead of fetching from the source if the resource is not
   * already cached.
   */
  @Override
  public AppRequestOptions onlyRetrieveFromCache(boolean flag) {
    return (AppRequestOptions) super.onlyRetrieveFromCache(flag);
  }

  @Override
  public AppRequestOptions optionalCenterCrop() {
    return (AppRequestOptions) super.optionalCenterCrop();
  }

  @Override
  public AppRequestOptions optionalCenterInside() {
    return (AppRequestOptions) super.optionalCenterInside();
  }

  @Override
  public AppRequestOptions optionalCircleCrop() {
    return (AppRequestOptions) super.optionalCircleCrop();
  }

  @Override
  public AppRequestOptions optionalFitCenter() {
    return (AppRequestOptions) super.optionalFitCenter();
  }

  @Override
  public AppRequestOptions optionalTransform(Transformation transformation) {
    return (AppRequestOptions) super.optionalTransform(transformation);
  }

  /**
   * Target size in pixels for decoding, used in place of the size taken from the target view.
   */
  @Override
  public AppRequestOptions override(int width, int height) {
    return (AppRequestOptions) super.override(width, height);
  }

  @Override
  public AppRequestOptions placeholder(Drawable drawable) {
    return (AppRequestOptions) super.placeholder(drawable);
  }

  @Override
  public AppRequestOptions priority(Priority priority) {
    return (AppRequestOptions) super.priority(priority);
  }

  @Override
  public AppRequestOptions set(Option option, Object value) {
    return (AppRequestOptions) super.set(option, value);
  }

  @Override
  public AppRequestOptions signature(Key key) {
    return (AppRequestOptions) super.signature(key);
  }

  /**
   * Scales the target size before decoding: 0.5 on a 400 by 300 target decodes at about 200 by
   * 150. The parent accepts only values from 0 to 1.
   */
  @Override
  public AppRequestOptions sizeMultiplier(float multiplier) {
    return (AppRequestOptions) super.sizeMultiplier(multiplier);
  }

  @Override
  public AppRequestOptions skipMemoryCache(boolean skip) {
    return (AppRequestOptions) super.skipMemoryCache(skip);
  }

  @Override
  public AppRequestOptions theme(Resources.Theme theme) {
    return (AppRequestOptions) super.theme(theme);
  }

  /**
   * Timeout in milliseconds, applied by loaders that read this option, such as Glide's HTTP URL
   * loader.
   */
  @Override
  public AppRequestOptions timeout(int timeoutMs) {
    return (AppRequestOptions) super.timeout(timeoutMs);
  }

  @Override
  public AppRequestOptions transform(Transformation transformation) {
    return (AppRequestOptions) super.transform(transformation);
  }

  @Override
  @SafeVarargs
  public final AppRequestOptions transforms(Transformation... transformations) {
    return (AppRequestOptions) super.transforms(transformations);
  }

  @Override
  public AppRequestOptions useAnimationPool(boolean flag) {
    return (AppRequestOptions) super.useAnimationPool(flag);
  }

  @Override
  public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @Override
  public AppRequestOptions error(int resourceId) {
    return (AppRequestOptions) super.error(resourceId);
  }

  @Override
  public AppRequestOptions fallback(int resourceId) {
    return (AppRequestOptions) super.fallback(resourceId);
  }

  @Override
  public AppRequestOptions optionalTransform(Class resourceClass, Transformation transformation) {
    return (AppRequestOptions) super.optionalTransform(resourceClass, transformation);
  }

  /**
   * Square target size, the same as override(size, size).
   */
  @Override
  public AppRequestOptions override(int size) {
    return (AppRequestOptions) super.override(size);
  }

  @Override
  public final AppRequestOptions placeholder(int resourceId) {
    return (AppRequestOptions) super.placeholder(resourceId);
  }

  @Override
  public AppRequestOptions transform(Class resourceClass, Transformation transformation) {
    return (AppRequestOptions) super.transform(resourceClass, transformation);
  }

}
