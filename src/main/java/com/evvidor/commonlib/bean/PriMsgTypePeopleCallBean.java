/*
 * Pairs an int message type with a MsgTypePeopleCallBean payload, so one object can carry both the
 * kind of message and its data.
 */
package com.evvidor.commonlib.bean;

public class PriMsgTypePeopleCallBean {

    private int msgType;
    private MsgTypePeopleCallBean msgTypePeopleCallBean;

    /**
     * Both values are stored as given. Neither is checked, so the payload may be null.
     */
    public PriMsgTypePeopleCallBean(int msgType, MsgTypePeopleCallBean msgTypePeopleCallBean) {
        this.msgType = msgType;
        this.msgTypePeopleCallBean = msgTypePeopleCallBean;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public MsgTypePeopleCallBean getMsgTypePeopleCallBean() {
        return msgTypePeopleCallBean;
    }

    public void setMsgTypePeopleCallBean(MsgTypePeopleCallBean msgTypePeopleCallBean) {
        this.msgTypePeopleCallBean = msgTypePeopleCallBean;
    }
}
