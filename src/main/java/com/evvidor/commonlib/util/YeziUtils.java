/*
 * Static helpers that mark the first keyword match in a string with a colour span and a bold or
 * normal style, read the local clock shifted by a deviation from the PenetrateUtil singleton, and
 * build random alphanumeric strings. The methods share no state.
 */
package com.evvidor.commonlib.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.evvidor.commonlib.temp_ts.util.PenetrateUtil;

import java.util.Random;

public class YeziUtils {

    public static CharSequence matcherSearchText(int color, int start, String text, String keyword) {
        return matcherSearchText(color, start, text, keyword, false);
    }

    public static CharSequence matcherSearchText(int color, int start, String text, String keyword, boolean isBold) {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // The search begins at start, so only the first match at or after it is styled: text
        // "abcabc", keyword "bc", start 2 gives index 4 and spans 4 to 6. With no match, the text
        // is returned without spans.
        int index = text.indexOf(keyword, start);
        if(index!=-1){
            style.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new StyleSpan(isBold ? Typeface.BOLD : Typeface.NORMAL), index,
            index + keyword.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return style;
    }

    /**
     *毫秒
     */
    public static long getLocalServerTime(){
        return System.currentTimeMillis()+PenetrateUtil.getInstance().p2pImClientGetDeviationTime();
    }

    /**
     *秒
     */
    public static long getLocalServerTimeMiao(){
        // Integer division truncates, so 1999 becomes 1.
        return getLocalServerTime()/1000;
    }

    public static String getRandomString(int length){
        //随机字符串的随机字符库
        StringBuffer KeyString = new StringBuffer("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        int len = KeyString.length();
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62-character pool, and a length of zero
            // or less gives an empty string.
            sb.append(KeyString.charAt(random.nextInt(len)));
        }
        return sb.toString();
    }
}
