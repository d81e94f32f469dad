/*
 * Event carrying a single public, mutable boolean flag set at construction.
 */
package com.evvidor.commonlib.temp_ts;

public class HolePunchEvent {
    public boolean holePunchFlag;
    public HolePunchEvent(boolean holePunchFlag) {
        this.holePunchFlag = holePunchFlag;
    }
}
