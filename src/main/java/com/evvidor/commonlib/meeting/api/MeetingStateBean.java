/*
 * Pairs a UserSSRCBean with a playState flag. The flag is false until setPlayState is called, and
 * the SSRC reference is null on a new instance.
 */
package com.evvidor.commonlib.meeting.api;

public class MeetingStateBean {
    private UserSSRCBean userSSRCBean;
    private boolean playState;

    public UserSSRCBean getUserSSRCBean() {
        return userSSRCBean;
    }

    public void setUserSSRCBean(UserSSRCBean userSSRCBean) {
        this.userSSRCBean = userSSRCBean;
    }

    public boolean isPlayState() {
        return playState;
    }

    public void setPlayState(boolean playState) {
        this.playState = playState;
    }
}
