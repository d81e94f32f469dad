package com.evvidor.commonlib.meeting.api;

/**
 * The stream url of the other side of a private call.
 */
public class PriTitleNodeBean {
    private StreamInfo mliveUrl;

    public StreamInfo getMliveUrl() {
        return mliveUrl;
    }

    public void setMliveUrl(StreamInfo mliveUrl) {
        this.mliveUrl = mliveUrl;
    }

    @Override
    public String toString() {
        return "PriTitleNodeBean{" +
                "mliveUrl=" + mliveUrl +
                '}';
    }
}
