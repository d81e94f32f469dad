/*
 * Carries one live-list request: organisation ID, list type (1 live, 2 ended, -1 unset) and an
 * elapsed-realtime stamp.
 */
package com.evvidor.rtmp.ui.live.list;

/**
 * 直播列表的请求参数类
 */
public final class RequestParam {

    /** 组织ID **/
    public String corpId;

    public int type;

    public long requestStamp;

    public RequestParam(String corpId, int type, long requestStamp) {
        this.corpId = corpId;
        this.type = type;
        this.requestStamp = requestStamp;
    }

}
