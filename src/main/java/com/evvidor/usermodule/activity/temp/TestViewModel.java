/*
 * Counts seconds on a background timer held in a ViewModel and reports each new count to a single
 * listener. startTiming builds the timer only when none exists, so repeated calls keep the running
 * count, while onCleared cancels it and drops the listener.
 */
package com.evvidor.usermodule.activity.temp;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import java.util.Timer;
import java.util.TimerTask;

public class TestViewModel extends ViewModel {
    private String TAG = getClass().getName();

    private Timer timer;

    private int currentSecond;

    public void startTiming(){
        if (timer == null) {
            currentSecond = 0;
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread, so the listener is called off the main
                    // thread.
                    currentSecond++;
                    if (null != onTimeChangeListener) {
                        onTimeChangeListener.onTimeChanged(currentSecond);
                    }
                }
            };

            // The first tick comes after one second and then every second, so the first count
            // delivered is 1.
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    private OnTimeChangeListener onTimeChangeListener;
    public void setOnTimeChangeListener(OnTimeChangeListener onTimeChangeListener) {
        this.onTimeChangeListener = onTimeChangeListener;
    }

    public interface OnTimeChangeListener{
        void onTimeChanged(int second);
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        Log.d(TAG,"onCleared()....");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        onTimeChangeListener = null;
    }
}
