/*
 * Serializable event describing a received message: its type code, length, text and sender id, all
 * held in public mutable fields.
 */
package com.evvidor.commonlib.temp_ts;

import java.io.Serializable;

public class ImReceivedEvent implements Serializable {
    public int msgType;
    public int msgLen;
    public String msg;
    public String from_userid;

    public ImReceivedEvent(int msgType, int msgLen, String msg, String from_userid) {
        this.msgType = msgType;
        this.msgLen = msgLen;
        this.msg = msg;
        this.from_userid = from_userid;
    }


    /**
     * Prints every field and wraps the two strings in single quotes.
     */
    @Override
    public String toString() {
        return "ImReceivedEvent{" +
                "msgType=" + msgType +
                ", msgLen=" + msgLen +
                ", msg='" + msg + '\'' +
                ", from_userid='" + from_userid + '\'' +
                '}';
    }
}
