/*
 * Describes a batch of media to add. The outer fields identify the caller and target and give a
 * datatype. Each DatasBean entry names one item with its sourceid, groupid, layout and an ExtBean
 * holding size, duration and dimensions. Callers build the entries, fill their ExtBean, collect
 * them in a list and pass that list to setDatas. Every id in this class is a string, unlike the
 * int and long ids in the other request beans, so shared values need converting. Nothing is
 * validated, and unset fields stay null or 0.
 */
package com.evvidor.commonlib.base.bean.kaibobean.request;

import java.util.List;

/**
 * Body of the request that adds media (videos) to a room.
 */
public class RequestMediaBean {
    private String accesstoken;
    private String corpid;
    private String subid;
    private String tid;
    private String uid;
    /**
     * Defaults to 0; nothing here checks it against the kind of entries in datas.
     */
    private int datatype;
    /**
     * Stores the caller's list itself. Each DatasBean in it is printed through its own toString.
     */
    private List<DatasBean> datas;

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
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

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "RequestMediaBean{" +
                "accesstoken=" + accesstoken +
                ", corpid=" + corpid +
                ", subid=" + subid +
                ", tid=" + tid +
                ", uid=" + uid +
                ", datatype=" + datatype +
                ", datas=" + datas +
                '}';
    }

    /**
     * One media item. Its ext stays null until setExt is called, and toString then prints
     * ext=null.
     */
    public static class DatasBean {
        private String name;
        private String sourceid;
        private String groupid;
        private String layout;
        private ExtBean ext;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSourceid() {
            return sourceid;
        }

        public void setSourceid(String sourceid) {
            this.sourceid = sourceid;
        }

        public String getGroupid() {
            return groupid;
        }

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }

        public String getLayout() {
            return layout;
        }

        public void setLayout(String layout) {
            this.layout = layout;
        }

        public ExtBean getExt() {
            return ext;
        }

        public void setExt(ExtBean ext) {
            this.ext = ext;
        }

        @Override
        public String toString() {
            return "DatasBean{" +
                    "name=" + name +
                    ", sourceid=" + sourceid +
                    ", groupid=" + groupid +
                    ", layout=" + layout +
                    ", ext=" + ext +
                    '}';
        }

        /**
         * Has the same field names as the ExtBean nested in
         * RequestLiveStartPatchStopBean.DataBean, but it is a separate class, so an instance of
         * one cannot be assigned to the other.
         */
        public static class ExtBean {
            /**
             * All four fields are ints that default to 0, and the int type limits size to
             * 2147483647.
             */
            private int size;
            private int duration;
            private int width;
            private int height;

            public int getSize() {
                return size;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            @Override
            public String toString() {
                return "ExtBean{" +
                        "size=" + size +
                        ", duration=" + duration +
                        ", width=" + width +
                        ", height=" + height +
                        '}';
            }
        }
    }
}
