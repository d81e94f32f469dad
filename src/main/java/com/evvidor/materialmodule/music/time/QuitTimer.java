package com.evvidor.materialmodule.music.time;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The music player's sleep timer: counts down on the main thread, reports the time left every
 * second and, at zero, runs the quit action that the music service set (stop playing).
 */
public class QuitTimer {

    public interface OnTimerListener {
        /** Milliseconds left; 0 when the timer is off or has run out. */
        void onTimer(long remain);
    }

    private static final QuitTimer INSTANCE = new QuitTimer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable quitAction;
    private OnTimerListener listener;
    private long timerEnd;

    public static QuitTimer get() {
        return INSTANCE;
    }

    private QuitTimer() {
    }

    /** The action run when the countdown reaches zero. */
    public void init(Runnable quitAction) {
        this.quitAction = quitAction;
    }

    public void setOnTimerListener(OnTimerListener listener) {
        this.listener = listener;
    }

    /** Starts a countdown of the given milliseconds; 0 or less turns the timer off. */
    public void start(long milli) {
        stop();
        if (milli > 0) {
            timerEnd = SystemClock.elapsedRealtime() + milli;
            handler.post(tick);
        } else {
            timerEnd = 0;
            notifyRemain(0);
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
        timerEnd = 0;
    }

    /** Milliseconds left, 0 when no countdown runs. */
    public long getRemain() {
        return timerEnd == 0 ? 0 : Math.max(0, timerEnd - SystemClock.elapsedRealtime());
    }

    private void notifyRemain(long remain) {
        if (listener != null) {
            listener.onTimer(remain);
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long remain = getRemain();
            if (remain > 0) {
                notifyRemain(remain);
                handler.postDelayed(this, Math.min(1000, remain));
            } else {
                timerEnd = 0;
                notifyRemain(0);
                if (quitAction != null) {
                    quitAction.run();
                }
            }
        }
    };
}
