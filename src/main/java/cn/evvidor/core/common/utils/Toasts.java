package cn.evvidor.core.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts that may be asked for from any thread: the toast is shown on the main thread.
 * show is the plain short toast; show_common_style is the app's long toast and
 * show_common_style3 the centred one used for upgrade messages.
 */
public final class Toasts {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Toasts() {
    }

    public static void show(Context context, CharSequence text) {
        post(context, text, Toast.LENGTH_SHORT, false);
    }

    public static void show_common_style(Context context, CharSequence text) {
        post(context, text, Toast.LENGTH_LONG, false);
    }

    public static void show_common_style3(Context context, CharSequence text) {
        post(context, text, Toast.LENGTH_LONG, true);
    }

    private static void post(final Context context, final CharSequence text, final int duration, final boolean center) {
        if (context == null || text == null) {
            return;
        }
        Runnable r = () -> {
            Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
            if (center) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
