/*
 * Serializable bean with the identifiers a live room needs: an app account, an IM group id and a
 * whiteboard id. ListLiveExtendsBean holds it as its channel field, so this class must stay
 * Serializable or serializing that bean fails with NotSerializableException.
 */
package com.evvidor.commonlib.bean;

import java.io.Serializable;

public class ListLiveChannelBean implements Serializable{


    private  String action; //string, 直播App账号
    private  String im; //string, IM群组id
    private  String whiteboard; // string, 白板id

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
