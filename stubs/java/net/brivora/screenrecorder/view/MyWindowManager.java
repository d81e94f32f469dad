/*
 * Stand-in for the screen recorder library's MyWindowManager, which can't be had here: the small
 * floating window that shows the recording time while the app is in the background. The window
 * is a TextView kept here; it is not drawn over other apps.
 */
package net.brivora.screenrecorder.view;

import android.content.Context;
import android.widget.TextView;

public class MyWindowManager {
    public static class SmallWindow extends TextView {
        public SmallWindow(Context context) {
            super(context);
        }

        public void setTvTime(String time) {
            setText(time);
        }
    }

    private static SmallWindow smallWindow;

    public static void createSmallWindow(Context context) {
        if (smallWindow == null) {
            smallWindow = new SmallWindow(context);
        }
    }

    public static void removeSmallWindow(Context context) {
        smallWindow = null;
    }

    public static boolean isWindowShowing() {
        return smallWindow != null;
    }

    public static SmallWindow getSmallWindow() {
        return smallWindow;
    }
}
