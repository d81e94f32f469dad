/*
 * Switches the AudioManager between call mode and normal mode and turns the speakerphone on or
 * off. choiceAudioModel picks a route from the output devices that isHeadphonesPlugged finds.
 * Every method fetches the AudioManager from the given context; only isHeadphonesPlugged accepts
 * one already fetched.
 */
package com.evvidor.commonlib.util;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

/**
 * Routes call audio to the loudspeaker, the earpiece or a headset.
 */
public class AudioUtils {

    private static AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Loudspeaker, in call mode. */
    public static void changeToSpeaker(Context context) {
        AudioManager am = audio(context);
        // The mode is set before the speakerphone flag in each route.
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        am.setSpeakerphoneOn(true);
    }

    /** Loudspeaker, in normal mode (media playback). */
    public static void changeToSpeakerNormal(Context context) {
        AudioManager am = audio(context);
        am.setMode(AudioManager.MODE_NORMAL);
        am.setSpeakerphoneOn(true);
    }

    /** Earpiece (receiver). */
    public static void changeToReceiver(Context context) {
        AudioManager am = audio(context);
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // Speakerphone off in call mode; when a headset is connected the system plays call audio
        // there instead of the earpiece.
        am.setSpeakerphoneOn(false);
    }

    /** Headset when one is plugged in, else the loudspeaker. */
    public static void choiceAudioModel(Context context) {
        AudioManager am = audio(context);
        // A connected output goes through changeToReceiver, so the speaker stays off and the
        // headset is used; otherwise audio goes to the loudspeaker.
        if (isHeadphonesPlugged(context, am)) {
            changeToReceiver(context);
        } else {
            changeToSpeaker(context);
        }
    }

    public static boolean isHeadphonesPlugged(Context context, AudioManager audioManager) {
        // With a null manager, one is fetched from the context.
        AudioManager am = audioManager != null ? audioManager : audio(context);
        for (AudioDeviceInfo d : am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            int t = d.getType();
            // Wired headsets, wired headphones and Bluetooth A2DP or SCO outputs count; any other
            // output type, such as the built-in speaker, does not.
            if (t == AudioDeviceInfo.TYPE_WIRED_HEADSET || t == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                    || t == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || t == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                return true;
            }
        }
        return false;
    }
}
