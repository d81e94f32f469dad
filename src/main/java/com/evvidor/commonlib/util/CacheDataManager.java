/*
 * Measures and deletes the app's internal cache folder and, when present, its external one. Sizes
 * are summed by walking each tree. getFormatSize turns the byte total into a short text with two
 * decimals.
 */
package com.evvidor.commonlib.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's caches (internal and external cache folders).
 */
public class CacheDataManager {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // The external cache folder may be null, e.g. when shared storage is unavailable, and is
        // then skipped.
        if (context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        // deleteDir also removes the cache folders themselves, not only their content.
        deleteDir(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /** Deletes the folder's content and the folder; true when all of it is gone. */
    public static boolean deleteDir(File dir) {
        // A null or missing path counts as already deleted.
        if (dir == null || !dir.exists()) return true;
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    // Stops at the first child that fails, leaving the rest in place and returning
                    // false.
                    if (!deleteDir(new File(dir, child))) return false;
                }
            }
        }
        // For a file this is the whole deletion; for a folder it runs after its children, since a
        // non-empty folder cannot be deleted.
        return dir.delete();
    }

    public static long getFolderSize(File file) {
        // A missing path adds nothing to the total.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] list = file.listFiles();
        if (list != null) {
            // Recurses into each child; an unreadable folder, whose listing is null, counts as 0.
            for (File f : list) size += getFolderSize(f);
        }
        return size;
    }

    /** Bytes as "0K", "12.5KB", "3.2MB", "1.1GB". */
    public static String getFormatSize(double size) {
        double kb = size / 1024;
        // Below 1024 bytes the text is "0K". With setScale(2) the result always has two decimals,
        // e.g. 1536 bytes give kb 1.5 and "1.50KB".
        if (kb < 1) return "0K";
        double mb = kb / 1024;
        if (mb < 1) return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        double gb = mb / 1024;
        if (gb < 1) return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
