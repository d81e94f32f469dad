/*
 * Resolves drawables and colors by resource id against the Context held by SdkHolder, so results
 * follow that Context's resources and theme.
 */
package cn.evvidor.mob.util;

import app.SdkHolder;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * <pre>
 *  Describe : 资源辅助类
 * </pre>
 */
public class ResUtil {

    public static Drawable drawable(int resId) {
        return ContextCompat.getDrawable(SdkHolder.getInstance().getContext(), resId);
    }

    public static int color(int resId) {
        return ContextCompat.getColor(SdkHolder.getInstance().getContext(), resId);
    }
}
