/*
 * Event carrying one final integer flag, read directly as a public field.
 */
package com.evvidor.commonlib.temp_ts;

public class ImConnectEvent {
    public final int flag;

    public ImConnectEvent(int flag) {
        this.flag = flag;
    }
}
