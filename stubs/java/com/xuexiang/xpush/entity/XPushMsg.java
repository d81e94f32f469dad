/*
 * Stand-in for XPush's XPushMsg (com.github.xuexiangjys XPush), which Maven Central doesn't serve.
 * One push message as the receiver gets it.
 */
package com.xuexiang.xpush.entity;

import java.io.Serializable;

public class XPushMsg implements Serializable {
    private int id;
    private String title;
    private String content;
    private String extraMsg;

    public XPushMsg(int id, String title, String content, String extraMsg) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.extraMsg = extraMsg;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getExtraMsg() {
        return extraMsg;
    }
}
