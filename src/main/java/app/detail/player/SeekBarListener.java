/*
 * Keeps the latest seek bar progress in the builder while the user drags, and on release seeks to
 * that progress as thousandths of the video duration.
 */
package app.detail.player;

import android.util.Log;
import android.widget.SeekBar;

import cn.evvidor.mob.components.detail.PlayerViewBuilder;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

  public final PlayerViewBuilder builder;

    public SeekBarListener(PlayerViewBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change is stored, including changes not made by the user, so a later release uses
        // the most recent value.
        builder.savedPosition = progress;
        Log.i("NvideoView", "pgress2:" + builder.savedPosition);
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override public void onStopTrackingTouch(SeekBar seekBar) {
        Log.i("NvideoView", "pgress1:" + builder.savedPosition);
        if (builder.videoView != null) {
            // Progress is read as thousandths of the duration: progress 250 with duration 120000
            // seeks to 30000.
            builder.seekTo((int) ((builder.savedPosition / 1000.0f) * builder.getVideoDuration()));
        }
        Log.i("NvideoView", "pgress3:" + builder.savedPosition);
    }
}
