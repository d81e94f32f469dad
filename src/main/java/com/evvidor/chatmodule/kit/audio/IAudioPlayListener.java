/*
 * Callback contract for audio playback events, with each event receiving the affected audio Uri.
 */
package com.evvidor.chatmodule.kit.audio;

import android.net.Uri;

public interface IAudioPlayListener {
    void onStart(Uri uri);
    void onStop(Uri uri);
    void onComplete(Uri uri);
}
