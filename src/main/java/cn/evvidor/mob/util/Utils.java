/*
 * Static helpers for an Android UI: converting sizes between dp, px, sp and the rp values handled
 * by Style.rp2px, choosing and resizing image URLs from media beans, styling a TextView with
 * spans, checking whether a Context can still load images, and reading bytes or JSON from assets.
 * px2dip, px2sp and sp2px read display metrics from SdkHolder's shared context, so that context
 * must be set before they run.
 */
package cn.evvidor.mob.util;

import app.SdkHolder;
import app.config.AppConfig;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.evvidor.mob.data.Imagemedia;
import cn.evvidor.mob.data.ListItem;
import cn.evvidor.mob.data.NewsThumbBean;

import com.tmall.wireless.tangram.dataparser.concrete.Style;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	/**
	 * Splits content into a title part [starIndex, endIndex) drawn in the given color and size,
	 * then a date part drawn white. For example, with content "Title|12" (length 8), starIndex 0
	 * and endIndex 5, "Title" gets titlesize, "|" gets datesize - 4, and "1" gets datesize. The
	 * final character is outside every span except the title span, so it keeps the TextView's own
	 * size and color. The indices need endIndex + 1 <= content.length() - 1, or setSpan throws.
	 */
	public static void addLocalTextColor(TextView textView, String content,
			int titlesize, int datesize, int starIndex, int endIndex, String color) {
		SpannableString spannableString = new SpannableString(content);
		// The rp value is scaled through px() and passed as pixels.
		spannableString.setSpan(new AbsoluteSizeSpan(Utils.px(titlesize), false), starIndex,
				endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), starIndex,
				endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
   

		// Only the single separator character at endIndex gets the smaller size.
		spannableString.setSpan(new AbsoluteSizeSpan(Utils.px(datesize - 4), false),
				endIndex, endIndex + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(Utils.px(datesize), false),
				endIndex + 1, content.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
  		// Starts at endIndex, so the separator is white as well as the date.
  		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")),
				endIndex, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

  		textView.setText(spannableString);
	}

	/**
	 * Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
	 * Returns 0 when context is null or the density lookup fails.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale;
		if(context != null) {
			try{
				scale = getScreenDensity(context);
			}catch (Exception e){
				e.printStackTrace();
				return 0 ;
			}
			return (int) (dpValue * scale + 0.5f);
		}
		return 0 ;
	}
    public static int px2dip(float pxValue) {
         final float scale = SdkHolder.getInstance().getContext().getResources().getDisplayMetrics().density;
         return (int) (pxValue / scale + 0.5f);
     }
    
    /**
     * Converts rp to pixels first and then to dp, so the result is rounded twice.
     */
    public static int rp2dip(double rp){
    	return px2dip(px(rp));
    }

	/**
	 * 将px值转换为sp值，保证文字大小不变
	 */
	public static int px2sp(float pxValue) {
		final float fontScale = SdkHolder.getInstance().getContext().getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}
	/**
	 * 将sp值转换为px值，保证文字大小不变
	 */
	public static int sp2px(float spValue) {
		final float fontScale =  SdkHolder.getInstance().getContext().getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public static int rp2sp(double rp){
		return px2sp(px(rp));
	}

	public static int px(double rp) {
		return Style.rp2px(rp);
	}

	public static int yuanJiaoPx() {
		// 圆角弧度
		return px(8);
	}


	/**
	 * Prefers the vertical image and falls back to the horizontal one. Returns null if neither has
	 * a view URL.
	 */
	public static String getImageUrl(Imagemedia imagemedia) {
		if (imagemedia == null) {
			return null;
		}

		if (imagemedia.getVertical() != null && imagemedia.getVertical().getViewurl() != null) {
			return imagemedia.getVertical().getViewurl();
		}

		if (imagemedia.getHorizontal() != null && imagemedia.getHorizontal().getViewurl() != null) {
			return imagemedia.getHorizontal().getViewurl();
		}

		return null;
	}

	/**
	 * The opposite order to the overload above: the horizontal list is tried first, and a list is
	 * used only if it has more than position entries.
	 */
	public static String getImageUrl(NewsThumbBean imagemedia , int position) {
		if (imagemedia == null) {
			return null;
		}

		if (imagemedia.getHorizontal() != null && imagemedia.getHorizontal().size() > position
				&& imagemedia.getHorizontal().get(position).getViewurl() != null) {
			return imagemedia.getHorizontal().get(position).getViewurl();
		}

		if (imagemedia.getVertical() != null && imagemedia.getVertical().size() > position
				&& imagemedia.getVertical().get(position).getViewurl() != null) {
			return imagemedia.getVertical().get(position).getViewurl();
		}

		return null;
	}
	public static String getVerticalImageUrl(ListItem listItem) {
		if (listItem == null) {
			return null;
		}

		return getImageUrl(listItem.getImagemedia());
	}

	/**
	 * URLs containing ".jpg" or ".png" are returned unchanged. Others get width and height query
	 * parameters scaled by getRealSize. An empty or null URL gives null.
	 */
	public static String getAdaptedImageUrl(String imageUrl, float width, float height) {
		if (TextUtils.isEmpty(imageUrl)) {
			return null;
		}
		return imageUrl.contains(".jpg") || imageUrl.contains(".png") ? imageUrl : imageUrl.trim() + String.format("&width=%d&height=%d", getRealSize(width), getRealSize(height));
	}

	/**
	 * Contexts that are not an Activity always pass. An Activity passes only while it is neither
	 * destroyed nor finishing.
	 */
	public static boolean isValidContextForGlide(final Context context) {
		if (context == null) {
			return false;
		}
		if (context instanceof Activity) {
			final Activity activity = (Activity) context;
			if (activity.isDestroyed()) {
				return false;
			}
			if (activity.isFinishing()) {
				return false;
			}
		}
		return true;
	}

	public static String getAdaptedImageUrl(Imagemedia imageUrl, float width, float height) {
		return getAdaptedImageUrl(getImageUrl(imageUrl), width, height);
	}

	public static String getAdaptedImageUrl(NewsThumbBean imageUrl, int position, float width, float height) {
		return getAdaptedImageUrl(getImageUrl(imageUrl,position), width, height);
	}
	/**
	 * Scales a size given against a 750-unit-wide layout to the real screen width. For example,
	 * 375 on a 1080-pixel screen gives 540. Zero and negative sizes are returned as they are,
	 * truncated to int.
	 */
	public static int getRealSize(final float size) {
		if (size <= 0) {
			return (int) size;
		}
		return (int) (AppConfig.screenWidth * size / 750f);
	}

	public static byte[] getAssetsFile(Context context, String fileName) {
		AssetManager am = context.getAssets();
		byte content[] = null;
		BufferedInputStream bis = null;
		try {
			InputStream is = am.open(fileName);
			bis = new BufferedInputStream(is);
			// The buffer is sized from available(), and one read call fills it. On an IOException
			// the method returns null.
			content = new byte[bis.available()];
			bis.read(content);
		} catch (IOException e) {
			e.printStackTrace();
			content = null;
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return content;
	}
	public static JSONObject getJSONDataFromAsset(Context context, String jsonAssetsName) {
		try {
			InputStream is = context.getAssets().open(jsonAssetsName);

			BufferedReader r = new BufferedReader(new InputStreamReader(is));
			StringBuilder total = new StringBuilder();
			// Lines are joined with no separator, which still parses because JSON strings cannot
			// hold raw line breaks.
			for (String line; (line = r.readLine()) != null; ) {
				total.append(line);
			}
			r.close();

			JSONObject jObject = new JSONObject(total.toString());

			return jObject;
		} catch (IOException i) {
			i.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after an IOException or a JSONException, so callers must handle null.
		return null;
	}
	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
