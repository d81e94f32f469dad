/*
 * Event holding two final audio integers: a sequence number and a count.
 */
package com.evvidor.commonlib.temp_ts;

public class RetryAudioRtpEvent {
    public final int sequenceNum;
    public final int count;

    public RetryAudioRtpEvent(int sequenceNum, int count) {
        this.sequenceNum = sequenceNum;
        this.count = count;
    }
}
