package com.evvidor.materialmodule.activity.jiaozi.utils;

import android.app.Activity;
import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows the device's orientation sensor for the video players: reports each reading (degrees,
 * 0 upright) to the listener while started, and keeps the side the device was turned to in
 * orientationDirection (positive: turned left, landscape; negative: turned right, reverse landscape),
 * which Jzvd.autoFullscreen takes.
 */
public class ScreenRotateUtils {

    public interface OrientationChangeListener {
        void orientationChange(int orientation);
    }

    public static float orientationDirection = 1;

    private static ScreenRotateUtils instance;

    private final OrientationEventListener orientationEventListener;
    private OrientationChangeListener listener;
    private boolean started;

    private ScreenRotateUtils(Context context) {
        orientationEventListener = new OrientationEventListener(context.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                onOrientation(orientation);
            }
        };
    }

    public static synchronized ScreenRotateUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenRotateUtils(context);
        }
        return instance;
    }

    public void setOrientationChangeListener(OrientationChangeListener listener) {
        this.listener = listener;
    }

    /** Starts following the sensor for the activity on screen. */
    public void start(Activity activity) {
        if (!started && orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        }
        started = true;
    }

    public void stop() {
        orientationEventListener.disable();
        started = false;
    }

    /** One sensor reading; the unknown reading (-1, device lying flat) is not passed on. */
    void onOrientation(int orientation) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        if (orientation > 45 && orientation < 135) {
            orientationDirection = -1;
        } else if (orientation > 225 && orientation < 315) {
            orientationDirection = 1;
        }
        if (listener != null) {
            listener.orientationChange(orientation);
        }
    }
}
