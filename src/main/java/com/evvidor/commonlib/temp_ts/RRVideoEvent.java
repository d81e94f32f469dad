/*
 * Event holding two final video statistics as plain integers: a fraction-lost value and a
 * round-trip time.
 */
package com.evvidor.commonlib.temp_ts;

public class RRVideoEvent {
    public final int videoFractionLost;
    public final int videoRtt;

    public RRVideoEvent(int videoFractionLost, int videoRtt) {
        this.videoFractionLost = videoFractionLost;
        this.videoRtt = videoRtt;
    }
}
