/*
 * Event wrapping one private final integer flag set by its constructor.
 */
package com.evvidor.commonlib.temp_ts;

public class TempLoadDataEvent {
    private final int flag;

    public TempLoadDataEvent(int flag) {
        this.flag = flag;
    }
}
