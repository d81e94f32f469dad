/*
 * Event holding two final video integers: a sequence number and a count.
 */
package com.evvidor.commonlib.temp_ts;

public class RetryVideoRtpEvent {
    public final int sequenceNum;
    public final int count;

    public RetryVideoRtpEvent(int sequenceNum, int count) {
        this.sequenceNum = sequenceNum;
        this.count = count;
    }
}
