/*
 * Event wrapping one private final integer flag set by its constructor.
 */
package com.evvidor.commonlib.temp_ts;

public class ReconnectionNativeInitEvent {
    private final int flag;

    public ReconnectionNativeInitEvent(int flag) {
        this.flag = flag;
    }
}
