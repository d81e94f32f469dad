/*
 * Shows the message as a short Toast on the given Context.
 */
package cn.evvidor.mob.util;

import android.content.Context;
import android.widget.Toast;

public final class Toasts {
    public static final void show(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }
}
