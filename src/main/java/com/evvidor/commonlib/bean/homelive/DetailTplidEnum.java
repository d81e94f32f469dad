/*
 * Maps each listed template id string to a video type number and a live-state label; the static
 * getVideotype(String) turns a tplid taken from a series item into that number.
 */
package com.evvidor.commonlib.bean.homelive;

public enum DetailTplidEnum {

    TPLID_LIVE_CHANNEL("bcf23e6ca1ac11ec9003ecf4bbdc75f0", 4, "live"),

    TPLID_LIVE("4426c5688ed111ecb86d00163e30b2e1", 3, "live"),
    TPLID_LIVE_ORDER("db5416e88ed111ecb86d00163e30b2e1", 2, "pending"),
    TPLID_VIDEO("f904db468ed111ecb86d00163e30b2e1", 1, "live");

    private String tplid;
    private int videotype;
    private String livestates;

    DetailTplidEnum(String tplid, int videotype, String livestates) {
        this.tplid = tplid;
        this.videotype = videotype;
        this.livestates = livestates;
    }

    public String getTplid() {
        return tplid;
    }

    public void setTplid(String tplid) {
        this.tplid = tplid;
    }

    public int getVideotype() {
        return videotype;
    }

    public void setVideotype(int videotype) {
        this.videotype = videotype;
    }

    public String getLivestates() {
        return livestates;
    }

    public void setLivestates(String livestates) {
        this.livestates = livestates;
    }

    /**
     * Compares only TPLID_LIVE, TPLID_LIVE_ORDER and TPLID_VIDEO, in that order; any other id,
     * including TPLID_LIVE_CHANNEL's, returns 0. Calling equals on the constant's id means a null
     * argument simply gives 0.
     */
    public static int getVideotype(String tplid) {
        if (TPLID_LIVE.getTplid().equals(tplid)) {
            return TPLID_LIVE.videotype;
        } else if (TPLID_LIVE_ORDER.getTplid().equals(tplid)) {
            return TPLID_LIVE_ORDER.videotype;
        } else if (TPLID_VIDEO.getTplid().equals(tplid)) {
            return TPLID_VIDEO.videotype;
        }
        return 0;
    }
}
