/*
 * A public entry point that forwards to the package-private ApplicationUtils lookup of the topmost
 * activity.
 */
package com.evvidor.commonlib.util;

import android.app.Activity;

/**
 * 获取栈顶的Activity
 */
public class ActivityProxy {
    public static Activity getTopAcitivty(){
       return ApplicationUtils.getTopActivity();
    }
}
