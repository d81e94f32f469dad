/*
 * Collects the caller's identity fields, the target mediaid and tplid, and a nested Data object
 * describing the new room, to be sent as one request body. The outer fields say who asks and
 * where. Data holds the room's name, text, catid, cover, goods and package ids, tags and a series
 * marker. Nothing is validated or defaulted: unset strings and lists stay null and unset ints stay
 * 0. toString calls Data's toString, so logging the outer bean prints the whole tree.
 */
package com.evvidor.commonlib.base.bean.kaibobean.request;

import java.util.List;

/**
 * Body of the live room creation request.
 */
public class RequestCreateLiveBean {
    private String accesstoken;
    /**
     * corpid and subid are ints here, while tid, uid and mediaid are strings.
     * RequestLiveStartPatchStopBean keeps tid as a long and uid and mediaid as ints, so values
     * moved between the two need converting.
     */
    private int corpid;
    private int subid;
    private String tid;
    private String uid;
    private String mediaid;
    private String mediatype;
    private String tplid;
    /**
     * Null until setData is called; toString then prints data=null instead of the nested fields.
     */
    private Data data;

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public int getCorpid() {
        return corpid;
    }

    public void setCorpid(int corpid) {
        this.corpid = corpid;
    }

    public int getSubid() {
        return subid;
    }

    public void setSubid(int subid) {
        this.subid = subid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMediaid() {
        return mediaid;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public String getMediatype() {
        return mediatype;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public String getTplid() {
        return tplid;
    }

    public void setTplid(String tplid) {
        this.tplid = tplid;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RequestCreateLiveBean{" +
                "accesstoken=" + accesstoken +
                ", corpid=" + corpid +
                ", subid=" + subid +
                ", tid=" + tid +
                ", uid=" + uid +
                ", mediaid=" + mediaid +
                ", mediatype=" + mediatype +
                ", tplid=" + tplid +
                ", data=" + data +
                '}';
    }

    /**
     * Room details nested under data. The id lists hold Integer objects, so a null element is
     * possible, and toString prints it as null.
     */
    public static class Data {
        private String name;
        private String abs;
        private int catid;
        private String content;
        /**
         * coverids, goodsids and packageids each keep the list reference given to their setter, so
         * adding to that list afterwards changes what this bean holds.
         */
        private List<Integer> coverids;
        private List<Integer> goodsids;
        private List<Integer> packageids;
        private List<String> tags;
        /**
         * This is an int rather than a boolean; nothing here limits it to particular values.
         */
        private int hasseries;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAbs() {
            return abs;
        }

        public void setAbs(String abs) {
            this.abs = abs;
        }

        public int getCatid() {
            return catid;
        }

        public void setCatid(int catid) {
            this.catid = catid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<Integer> getCoverids() {
            return coverids;
        }

        public void setCoverids(List<Integer> coverids) {
            this.coverids = coverids;
        }

        public List<Integer> getGoodsids() {
            return goodsids;
        }

        public void setGoodsids(List<Integer> goodsids) {
            this.goodsids = goodsids;
        }

        public List<Integer> getPackageids() {
            return packageids;
        }

        public void setPackageids(List<Integer> packageids) {
            this.packageids = packageids;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public int getHasseries() {
            return hasseries;
        }

        public void setHasseries(int hasseries) {
            this.hasseries = hasseries;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "name=" + name +
                    ", abs=" + abs +
                    ", catid=" + catid +
                    ", content=" + content +
                    ", coverids=" + coverids +
                    ", goodsids=" + goodsids +
                    ", packageids=" + packageids +
                    ", tags=" + tags +
                    ", hasseries=" + hasseries +
                    '}';
        }
    }
}
