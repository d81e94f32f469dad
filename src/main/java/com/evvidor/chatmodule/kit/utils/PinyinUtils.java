/*
 * Turns a name into an uppercase, toneless pinyin key. Each Chinese ideograph becomes the first
 * reading pinyin4j returns, other characters are kept as they are, and whitespace is dropped. "#"
 * stands in for a failed lookup or an empty result.
 */
package com.evvidor.chatmodule.kit.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class PinyinUtils {

    public static String getPinyin(String mName){
        HanyuPinyinOutputFormat outputFormat=new HanyuPinyinOutputFormat();
        outputFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder builder=new StringBuilder();
        char[] chars=mName.toCharArray();
        for (char item:chars){
            String py="#";
            if (!Character.isWhitespace(item)) {
                // Only non-ASCII chars go on to the ideograph check; ASCII letters and digits are
                // appended unchanged, e.g. "张 三a" gives "ZHANGSANa".
                if (item < -127 || item >= 128) {
                    if (item >= '一' && item <= '龥') {
                        try {
                            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(item, outputFormat);
                            // Polyphonic characters take the first reading; any failed lookup
                            // leaves py as "#".
                            py = pinyin[0];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        builder.append(py);
                    } else {
                        builder.append(item);
                    }
                } else {
                    builder.append(item);
                }
            }
        }
        String pinyin =builder.toString();
        // An empty or all-whitespace name ends up here as "#".
        if(TextUtils.isEmpty(pinyin)) pinyin="#";
        return pinyin;
    }
}
