package com.evvidor.commonlib.util;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;

/**
 * Small helpers of commonlib: sizes, response bodies, input checks and search highlighting.
 */
public class Utils {

    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }

    public static int dip2Px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The text of a response body, or "" when it can't be read. */
    public static String getResponseBody(ResponseBody body) {
        if (body == null) return "";
        try {
            return body.string();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Cleans a name or an account that the user typed: keeps letters, digits, Chinese characters,
     * '_', '-' and what an e-mail address or a phone number needs ('@', '.', '+'), and drops
     * everything else (spaces, other symbols, emoji). An input with nothing to keep gives "".
     */
    public static String inputJudge(String input) {
        if (input == null) return "";
        return input.replaceAll("[^\\w\\u4e00-\\u9fa5\\-@.+]", "");
    }

    /**
     * The text with the first match of keyword, from start on and ignoring case, in the colour.
     */
    public static SpannableString matcherSearchText(int color, int start, String text, String keyword) {
        SpannableString s = new SpannableString(text);
        if (TextUtils.isEmpty(keyword) || start < 0 || start > text.length()) return s;
        int at = text.toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT), start);
        if (at >= 0) {
            s.setSpan(new ForegroundColorSpan(color), at, at + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    /** Saves the bitmap as dir/name.jpg and returns its path, or null when it can't be written. */
    public static String saveImageToGallery(String name, Bitmap bitmap, String dir) {
        File file = new File(dir, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
