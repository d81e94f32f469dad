package com.evvidor.commonlib.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

/**
 * 处理字符串的工具类
 *
 *
 */

public class StringUtil {

	/**
	 * 字符串是否为 null 或空或""
	 *
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		// Whitespace-only strings count as non-empty.
		return str == null || str.equals("");
	}

	/**
	 * 指定关键词高亮显示
	 *
	 * @param color
	 * @param lastidx
	 * @param title
	 * @param keyword
	 * @return
	 */
	public static CharSequence matcherSearchText(int color, int lastidx, String title,
			String keyword) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(title);
		// Highlights only the first match at or after lastidx. Example: title "abcabc", keyword
		// "bc" and lastidx 2 give a span over 4..6.
		int fstart = title.indexOf(keyword, lastidx);
		if (fstart != -1) {
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
			ssb.setSpan(colorSpan, fstart, fstart + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssb;
	}
}
