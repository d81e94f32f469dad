/*
 * Names by id the user whose information has changed.
 */
package com.evvidor.commonlib.event;

public class UserInfoUpdateEvent {

    public String userId;

    public UserInfoUpdateEvent(String userId) {
        this.userId = userId;
    }

}
