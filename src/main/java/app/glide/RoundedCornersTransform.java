/*
 * Glide bitmap transformation that redraws an image with rounded corners. The radius is given in
 * dp and turned into pixels once, at construction. equals, hashCode and the disk cache key all
 * derive from that radius, so two instances with the same radius share cached results.
 */
package app.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 圆角
 */
public class RoundedCornersTransform
        extends BitmapTransformation
{

  public float radius = 5f;

  /**
   * 图片角,带屏幕密度
   */
  public RoundedCornersTransform(int screenPx)
  {
    DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
    // Converts dp to px with the system display density: screenPx 8 at density 2.0 gives a radius
    // of 16 pixels.
    radius = displayMetrics.density * screenPx;
  }

  /**
   * Instances with the same radius are equal and share one hash and cache key.
   */
  @Override
  public boolean equals(Object o)
  {
    return o instanceof RoundedCornersTransform
        && Float.compare(((RoundedCornersTransform) o).radius, radius) == 0;
  }


  @Override
  public int hashCode()
  {
    return ID.hashCode() * 31 + Float.floatToIntBits(radius);
  }

  @Override
  public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight)
  {
    if (toTransform == null) {
      return null;
    }

    Bitmap source = toTransform;

    // Reuses a pooled bitmap of the source size when one is available and otherwise allocates one.
    // ARGB_8888 keeps an alpha channel, so the cut-off corners stay transparent.
    Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    if (bitmap == null) {
      bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    }
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint();
    BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    paint.setShader(shader);
    paint.setAntiAlias(true);

    // The rectangle covers the whole source, so the result keeps the source size; outWidth and
    // outHeight are not used.
    RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
    canvas.drawRoundRect(rectF, radius, radius, paint);

    return bitmap;
  }

  private static final String ID = "com.bumptech.glide.transformations.GlideRoundTransform";

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest)
  {
    messageDigest.update((ID + radius).getBytes());
  }


}
