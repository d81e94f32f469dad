/* Stand-in for AndPermission (com.yanzhenjie.permission): permission names shown to the user. */
package com.yanzhenjie.permission.runtime;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Permission {

    /** The short names of the permissions (the part after the last dot). */
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> out = new ArrayList<>();
        for (String p : permissions) {
            out.add(p.substring(p.lastIndexOf('.') + 1));
        }
        return out;
    }
}
