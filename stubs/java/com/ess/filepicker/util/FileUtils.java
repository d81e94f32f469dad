/* Stand-in for FilePicker (com.ess.filepicker), which the registry doesn't serve: file name helpers. */
package com.ess.filepicker.util;

public class FileUtils {

    /** The part of the name after its last dot, "" when it has none. */
    public static String getExtension(String pathOrName) {
        if (pathOrName == null) {
            return "";
        }
        int slash = Math.max(pathOrName.lastIndexOf('/'), pathOrName.lastIndexOf('\\'));
        int dot = pathOrName.lastIndexOf('.');
        return dot > slash ? pathOrName.substring(dot + 1) : "";
    }
}
