/* Stand-in for FilePicker (com.ess.filepicker): size formatting. */
package com.ess.filepicker.util;

import java.util.Locale;

public class ConvertUtils {

    /** A byte count in B, KB, MB or GB with two decimals, e.g. 1536 gives "1.50KB". */
    public static String toFileSizeString(long fileSize) {
        if (fileSize < 1024) {
            return fileSize + "B";
        } else if (fileSize < 1024L * 1024) {
            return String.format(Locale.US, "%.2fKB", fileSize / 1024d);
        } else if (fileSize < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", fileSize / (1024d * 1024));
        }
        return String.format(Locale.US, "%.2fGB", fileSize / (1024d * 1024 * 1024));
    }
}
