/*
 * Stand-in for the class-control notice (cn.wildfirechat.model) that the IM SDK of this app
 * parses from a control message's title: the fields that the classroom reads, plus the server time
 * and the message parameter that the conversation views stamp on it.
 */
package cn.wildfirechat.model;

import cn.wildfirechat.message.MessagePram;

public class ControlClassBean {
    private String action;
    private String mediaid;
    private String content;
    private long serverTime;
    private MessagePram parameter;
    private String json;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMediaid() {
        return mediaid;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public MessagePram getParameter() {
        return parameter;
    }

    public void setParameter(MessagePram parameter) {
        this.parameter = parameter;
    }
}
