/*
 * A mutable holder that callers fill through setters before sending; nothing here checks values,
 * so each field is whatever was last set. With Gson's default settings, fields left null are left
 * out of the JSON instead of being written as null. Identifiers are all carried as strings, and
 * the nested ExtendsBean is serialized as a JSON object.
 */
package com.evvidor.rtmp.ui.live.push;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the V2 create-live request (CommonApi.createLiveV2), sent as Gson JSON: the field names
 * are the request keys, and the live's own settings go under "extends".
 */
public class PushParamsV2 {

    private String uid;
    private String corpid;
    private String subid;
    private String mediatype;
    private String catid;
    private String name;
    private String tplid;
    private String content;
    /**
     * Written as a JSON array of numbers; null leaves the key out, while an empty list sends [].
     */
    private List<Integer> thumb;
    /**
     * The annotation is needed because extends is a Java keyword and can't be a field name;
     * without it the key would be written as extendsX.
     */
    @SerializedName("extends")
    private ExtendsBean extendsX;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public String getSubid() {
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    public String getMediatype() {
        return mediatype;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTplid() {
        return tplid;
    }

    public void setTplid(String tplid) {
        this.tplid = tplid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Integer> getThumb() {
        return thumb;
    }

    public void setThumb(List<Integer> thumb) {
        this.thumb = thumb;
    }

    public ExtendsBean getExtendsX() {
        return extendsX;
    }

    public void setExtendsX(ExtendsBean extendsX) {
        this.extendsX = extendsX;
    }

    /**
     * Static, so it can be built and set without a PushParamsV2 instance and then handed to
     * setExtendsX.
     */
    public static class ExtendsBean {
        /** "live" while on air, "end" once stopped. */
        private String livestate;
        /**
         * A String rather than a boolean, so whatever text the caller sets is sent unchanged.
         */
        private String isrecord;
        /** basic, bestnetwork, smooth, speech or clear. */
        private String livetype;

        public String getLivestate() {
            return livestate;
        }

        /**
         * No check against the documented values; any string is stored.
         */
        public void setLivestate(String livestate) {
            this.livestate = livestate;
        }

        public String getIsrecord() {
            return isrecord;
        }

        public void setIsrecord(String isrecord) {
            this.isrecord = isrecord;
        }

        public String getLivetype() {
            return livetype;
        }

        public void setLivetype(String livetype) {
            this.livetype = livetype;
        }
    }
}
