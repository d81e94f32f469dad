/*
 * Serializable holder for three string values, action, im and whiteboard, each with a plain getter
 * and setter. Because it is Serializable, it can be placed in a Bundle or Intent extra.
 */
package com.evvidor.classroommodule.ui.roomlist.entity;

import java.io.Serializable;

public class ListRoomChannelBean implements Serializable {
    private String action;
    private String im;
    private String whiteboard;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getIm() {
        return im;
    }

    public void setIm(String im) {
        this.im = im;
    }

    public String getWhiteboard() {
        return whiteboard;
    }

    public void setWhiteboard(String whiteboard) {
        this.whiteboard = whiteboard;
    }
}
