/*
 * Another empty marker type that adds nothing beyond its own distinct type.
 */
package com.evvidor.usermodule.event;

public class LoginAtyCloseEvent {
    public LoginAtyCloseEvent() {
        super();
    }
}
