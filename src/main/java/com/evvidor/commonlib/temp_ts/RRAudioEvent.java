/*
 * Event holding two final audio statistics as plain integers: a fraction-lost value and a
 * round-trip time.
 */
package com.evvidor.commonlib.temp_ts;

public class RRAudioEvent {
    public final int audioFractionLost;
    public final int audioRtt;

    public RRAudioEvent(int audioFractionLost, int audioRtt) {
        this.audioFractionLost = audioFractionLost;
        this.audioRtt = audioRtt;
    }
}
