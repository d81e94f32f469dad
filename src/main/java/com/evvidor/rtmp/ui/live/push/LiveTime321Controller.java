/*
 * Shows a 3-2-1 countdown overlay inflated into the given container. showLiveEndUI makes it
 * visible, resets the text to 3 and schedules 2 and 1, while hideLiveEndUI only hides it.
 */
package com.evvidor.rtmp.ui.live.push;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.lake.librestreaming.sample.R;

public final class LiveTime321Controller {

    private final View rootView;
    private Runnable exitRunnable;

    public LiveTime321Controller(Context context, ViewGroup root) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_time_321_controller, root, false);
        rootView = view;
        root.addView(rootView);

        time321 = view.findViewById(R.id.tv_321);
        time321.setText("3");
    }

    public final View getRootView() {
        return rootView;
    }

    public void setExitListener(Runnable exitListener) {
        this.exitRunnable = exitListener;
    }

    private TextView time321;

    public final void showLiveEndUI() {
        rootView.setVisibility(View.VISIBLE);

        time321.setText("3");
        // Both callbacks are posted from the same moment, so 2 appears after 1000 ms and 1 after
        // 2000 ms. They run on the view's UI thread and are not removed when the overlay is
        // hidden.
        time321.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (time321 != null) {
                    time321.setText("2");
                }
            }
        },1000);

        time321.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (time321 != null) {
                    time321.setText("1");
                }
            }
        },2000);

    }

    public final void hideLiveEndUI() {
        rootView.setVisibility(View.GONE);
    }

}
