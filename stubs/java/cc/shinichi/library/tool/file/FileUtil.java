// Stand-in for BigImageViewPager's (cc.shinichi.library) FileUtil, which Maven Central does not
// serve: the two helpers that the image info dialog calls.
package cc.shinichi.library.tool.file;

import java.util.Locale;

public final class FileUtil {
    private FileUtil() {
    }

    /** A size in bytes as B, KB, MB or GB with two decimals above bytes. */
    public static String toFileSizeString(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double v = size;
        String[] units = {"KB", "MB", "GB", "TB"};
        int i = -1;
        do {
            v /= 1024.0;
            i++;
        } while (v >= 1024 && i < units.length - 1);
        return String.format(Locale.US, "%.2f%s", v, units[i]);
    }

    /** The text after the last dot of the name, or "" when it has none. */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        return dot > slash && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : "";
    }
}
