/*
 * Event carrying SPS and PPS as strings rather than byte arrays.
 */
package com.evvidor.commonlib.temp_ts;

public class SpsPpsEvent {
    public String spsStr;
    public String ppsStr;

    public SpsPpsEvent(String spsStr, String ppsStr) {
        this.spsStr = spsStr;
        this.ppsStr = ppsStr;
    }
}
