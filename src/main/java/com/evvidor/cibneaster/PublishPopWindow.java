package com.evvidor.cibneaster;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The publish pop-up that the main screen's centre button opens: upload pictures or videos, take a
 * picture, create a folder, start an RTMP live or a screen recording. A tap on an option goes to the
 * listener that the caller set (with the option's view, whose id tells which) and closes the pop-up.
 */
public class PublishPopWindow extends PopupWindow implements View.OnClickListener {

    private static final int[] OPTIONS = {R.id.option_upload_pic, R.id.option_upload_video,
            R.id.option_take_pic, R.id.option_create_folder, R.id.option_rtmp_live, R.id.option_rtmp_screen};

    private final Activity activity;
    private View.OnClickListener listener;

    public PublishPopWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.publish_pop_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        for (int id : OPTIONS) {
            getContentView().findViewById(id).setOnClickListener(this);
        }
        getContentView().findViewById(R.id.option_close).setOnClickListener(v -> dismiss());
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /** Shows the pop-up over the bottom of the activity's window. */
    public void showMoreWindow() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
