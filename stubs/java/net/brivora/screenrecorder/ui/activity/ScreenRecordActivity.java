/*
 * Stand-in for the screen recorder library's ScreenRecordActivity, which can't be had here: the
 * screen that the recording notification opens. It brings the app's task back to the front.
 */
package net.brivora.screenrecorder.ui.activity;

import android.app.Activity;
import android.os.Bundle;

public class ScreenRecordActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
