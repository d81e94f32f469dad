package com.evvidor.commonlib.util;

import android.content.Context;
import android.widget.Toast;

import com.evvidor.commonlib.base.module.BaseApplication;

/**
 * Short toasts: show(context, text) with the given context, showShort(text) and toast(text) with
 * the application's.
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String msg) {
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(String msg) {
        showShort(msg);
    }
}
