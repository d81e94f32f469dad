/*
 * Static helpers that join ordered map values into a pipe-separated string, hash it with
 * MD5FileUtil.getMD5, and return a fixed live secret string.
 */
package com.evvidor.commonlib.util.kaibo;

import android.util.Log;

import cn.evvidor.core.common.utils.MD5FileUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class DetailUtils {
    private static final String secretLive = "YOUR_SECRET_LIVE";

    // Joins the map values in insertion order with "|" and returns the MD5 of the result
    public static String md5_playauth(LinkedHashMap<String, String> map) {
        StringBuffer str = new StringBuffer();
        int i = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            str.append(entry.getValue());
            ++i;
            // The counter keeps a separator off the end: values a, b, c give a|b|c, and a single
            // entry gives just its value with no pipe.
            if (i != map.size()) {
                str.append("|");
            }
        }
        Log.d("md5_playauth", "updataPeopleData md5_playauth =====" + str.toString());


        return MD5FileUtil.getMD5(str.toString());
    }

    public static String getSecretLive() {
        return secretLive;
    }
}
