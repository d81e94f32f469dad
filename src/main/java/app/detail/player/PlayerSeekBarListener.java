/*
 * Keeps the player's pending position in step with a seek bar and seeks when the user lets go.
 * Progress is treated as parts per thousand of the duration, so progress 250 with a duration of
 * 120000 seeks to 30000.
 */
package app.detail.player;

import android.util.Log;
import android.widget.SeekBar;

import cn.evvidor.mob.components.detail.PlayerViewBuilderNew;

public class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener  {

    public final PlayerViewBuilderNew playerBuilder;

    public PlayerSeekBarListener(PlayerViewBuilderNew playerBuilder) {
        this.playerBuilder = playerBuilder;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        playerBuilder.pendingState = progress;
        Log.i("NvideoView", "pgress2:" + playerBuilder.pendingState);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.i("NvideoView", "pgress1:" + playerBuilder.pendingState);
        if (playerBuilder.videoView != null) {
            // Skipped when there is no video view. Dividing by 1000.0f keeps the fraction in
            // floating point.
            playerBuilder.seekTo((int)((playerBuilder.pendingState / 1000.0f) * playerBuilder.getDuration()));
        }

        Log.i("NvideoView", "pgress3:" + playerBuilder.pendingState);
    }
}
