/*
 * An empty marker type: it holds no fields, so only its type carries information.
 */
package com.evvidor.usermodule.event;

public class CloseEvent {
    public CloseEvent() {
        super();
    }
}
