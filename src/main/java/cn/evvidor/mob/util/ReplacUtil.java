package cn.evvidor.mob.util;

import java.util.Map;

/**
 * Fills the placeholders of a configured address: every occurrence of each key (written with its
 * braces, e.g. "{packageid}") is replaced by its value, a null value by "". Placeholders without
 * a key stay as they are; a null address stays null.
 */
public final class ReplacUtil {

    private ReplacUtil() {
    }

    public static String replacUrl(String url, Map<String, String> params) {
        if (url == null || params == null) {
            return url;
        }
        String result = url;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getKey().isEmpty()) {
                continue;
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            result = result.replace(entry.getKey(), value);
        }
        return result;
    }
}
