/*
 * Stand-in for XPush's XPushCommand (com.github.xuexiangjys XPush), which Maven Central doesn't serve.
 * The outcome of a push command (register, unregister, ...).
 */
package com.xuexiang.xpush.entity;

import java.io.Serializable;

public class XPushCommand implements Serializable {
    private int type;
    private int resultCode;
    private String content;

    public XPushCommand(int type, int resultCode, String content) {
        this.type = type;
        this.resultCode = resultCode;
        this.content = content;
    }

    public String getDescription() {
        return "type=" + type + ", resultCode=" + resultCode + ", content=" + content;
    }
}
