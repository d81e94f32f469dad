/*
 * Event carrying SPS and PPS byte arrays, stored by reference without copying.
 */
package com.evvidor.commonlib.temp_ts;

public class LiveSpsPpsEvent {
    public byte[] sps;
    public byte[] pps;

    public LiveSpsPpsEvent(byte[] sps, byte[] pps) {
        this.sps = sps;
        this.pps = pps;
    }
}
