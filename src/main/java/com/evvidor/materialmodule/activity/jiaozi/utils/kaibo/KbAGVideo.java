package com.evvidor.materialmodule.activity.jiaozi.utils.kaibo;

import android.content.Context;
import android.util.AttributeSet;

import com.evvidor.materialmodule.activity.jiaozi.utils.AGVideo;

/**
 * The player of the live shopping replays (KBVideoActivity), with AGVideo's controls.
 */
public class KbAGVideo extends AGVideo {

    public KbAGVideo(Context context) {
        super(context);
    }

    public KbAGVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
