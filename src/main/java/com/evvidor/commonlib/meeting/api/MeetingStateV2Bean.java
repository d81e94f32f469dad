/*
 * Has the same shape as MeetingStateBean but wraps a UserSSRCV2Bean. playState starts false and
 * the wrapped record starts null until set.
 */
package com.evvidor.commonlib.meeting.api;

public class MeetingStateV2Bean {
    private UserSSRCV2Bean userSSRCV2Bean;
    private boolean playState;

    public UserSSRCV2Bean getUserSSRCV2Bean() {
        return userSSRCV2Bean;
    }

    public void setUserSSRCV2Bean(UserSSRCV2Bean userSSRCV2Bean) {
        this.userSSRCV2Bean = userSSRCV2Bean;
    }

    public boolean isPlayState() {
        return playState;
    }

    public void setPlayState(boolean playState) {
        this.playState = playState;
    }
}
