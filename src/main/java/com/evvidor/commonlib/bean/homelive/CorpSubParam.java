/*
 * Groups the token and ids that identify a caller's corp and sub account, and the media type, for
 * requests. The fields are public as well as reachable through getters and setters, so either path
 * can change them.
 */
package com.evvidor.commonlib.bean.homelive;

import com.evvidor.commonlib.util.SPUtil;

import java.io.Serializable;

public class CorpSubParam implements Serializable {
    public String accesstoken;

    public String corpId;

    public String subId;

    public String uid;

    public String tid;

    public String mediatype;

    public CorpSubParam(String accesstoken, String corpId, String subId, String uid, String tid, String mediatype) {
        this.accesstoken = accesstoken;
        this.corpId = corpId;
        this.subId = subId;
        this.uid = uid;
        this.tid = tid;
        this.mediatype = mediatype;
    }

    /**
     * Fills every field except corpId from the SPUtil singleton, so the stored values must already
     * be saved before this runs. The subid is joined with "" to turn it into text, so 12 becomes
     * "12". The media type is fixed to "liveroom".
     */
    public CorpSubParam( String corpId) {
        this.accesstoken = SPUtil.getInstance().getToken();
        this.corpId = corpId;
        this.subId = SPUtil.getInstance().getSubid()+"";
        this.uid = SPUtil.getInstance().getUid();
        this.tid = SPUtil.getInstance().getTid();
        this.mediatype = "liveroom";
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getMediatype() {
        return mediatype;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }
}
