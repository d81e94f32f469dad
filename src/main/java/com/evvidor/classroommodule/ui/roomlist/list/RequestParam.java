/*
 * Plain mutable holder for one list request: corp id, list type and request timestamp.
 */
package com.evvidor.classroommodule.ui.roomlist.list;

public final class RequestParam {
    public int type;
    public String corpId;
    public long requestStamp;

    public RequestParam(String corpId, int type, long requestStamp) {
        this.corpId = corpId;
        this.type = type;
        this.requestStamp = requestStamp;
    }
}
