/*
 * Central creation point for the pusher: each call returns a new LibRestreamPusher bound to the
 * given context.
 */
package com.evvidor.rtmp.ui.live.push;

import android.content.Context;

import com.evvidor.rtmp.ui.live.push.impl.LibRestreamPusher;

public final class PusherFactory {

    public static LibRestreamPusher create(Context context) {
        return new LibRestreamPusher(context);
    }

}
