package com.evvidor.commonlib.meeting.api;

/**
 * The stream url of the other side of a private call.
 */
public class PriTitleNodeBean {
    private String mliveUrl;

    public String getMliveUrl() {
        return mliveUrl;
    }

    public void setMliveUrl(String mliveUrl) {
        this.mliveUrl = mliveUrl;
    }

    @Override
    public String toString() {
        return "PriTitleNodeBean{" +
                "mliveUrl=" + mliveUrl +
                '}';
    }
}
