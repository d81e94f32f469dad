package com.evvidor.usermodule.upgrade;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The wait indicator shown while the settings page checks for an upgrade.
 */
public class CustomDialog extends ProgressDialog {

    public CustomDialog(Activity activity, int theme) {
        super(activity, theme);
        setMessage("正在检测新版本...");
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
