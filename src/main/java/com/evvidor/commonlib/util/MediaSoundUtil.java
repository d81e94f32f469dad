/*
 * Keeps one app-wide instance that holds the ringtone being played and the vibrator. Each play
 * method first calls stopPlayAddViarbtor, so a new sound never overlaps the previous one. playing
 * is set by playRingSound and cleared only by stopping. The voice and shake switches are read from
 * SPUserSettingUtil on each call, so a changed setting applies to the next ring.
 */
package com.evvidor.commonlib.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

/**
 * Ring and vibration of an incoming call: playRingSound rings (and vibrates when initViarbtor was
 * called and the user's shake switch is on), playRejectSound gives the short notice of a refused
 * call, stopPlayAddViarbtor stops both.
 */
public class MediaSoundUtil {

    private static MediaSoundUtil instance;
    private final Context context;
    private Ringtone ringtone;
    private Vibrator vibrator;
    private boolean playing;

    /**
     * Keeping the application context instead of the caller's stops the singleton from holding on
     * to an activity.
     */
    private MediaSoundUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MediaSoundUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MediaSoundUtil(context);
        }
        return instance;
    }

    /**
     * Vibration stays off until this is called once, because the other methods skip a null
     * vibrator.
     */
    public void initViarbtor() {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void playRingSound() {
        stopPlayAddViarbtor();
        if (SPUserSettingUtil.getInstance().getVoiceSwitchBoolean()) {
            ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            if (ringtone != null) {
                ringtone.setStreamType(AudioManager.STREAM_RING);
                ringtone.play();
            }
        }
        if (vibrator != null && SPUserSettingUtil.getInstance().getShakeSwitchBoolean()) {
            // The pattern waits 500 ms and then vibrates 1000 ms, and repeat index 0 loops it
            // until cancel.
            vibrator.vibrate(new long[]{500, 1000}, 0);
        }
        // This becomes true even when both switches are off and nothing sounds.
        playing = true;
    }

    public void playRejectSound() {
        stopPlayAddViarbtor();
        // Ignores the voice switch and leaves playing false.
        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public void stopPlayAddViarbtor() {
        if (ringtone != null) {
            ringtone.stop();
            // Dropping the reference lets the next play start a fresh Ringtone.
            ringtone = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        playing = false;
    }
}
