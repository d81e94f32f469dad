/* Stand-in for FilePicker (com.ess.filepicker): the dialog that tells a permission is missing. */
package com.ess.filepicker.util;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogUtil {

    public static void showPermissionDialog(Activity activity, String permission) {
        new AlertDialog.Builder(activity)
                .setMessage("需要权限: " + permission)
                .setPositiveButton(android.R.string.ok, (d, w) -> d.dismiss())
                .show();
    }
}
