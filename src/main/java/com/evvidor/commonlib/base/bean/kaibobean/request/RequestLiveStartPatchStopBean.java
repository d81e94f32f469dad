/*
 * Builds a request body in three levels. The outer fields say who asks and which media and series
 * are meant. DataBean names the room and lists cover and video ids. ExtBean holds the stream
 * settings, reservetime, sizes, gasket ids and a list of AnchorsBean entries. Callers fill it from
 * the top down, creating each nested object and passing it to its parent's setter; no object
 * creates its children, so an unset level stays null. toString on the outer bean calls down
 * through every level, so one log line shows the whole body. No field is checked or derived.
 */
package com.evvidor.commonlib.base.bean.kaibobean.request;

import java.util.List;

/**
 * Body of the live room create/patch/start/stop requests: who asks, for which room, and the room data.
 */
public class RequestLiveStartPatchStopBean {
    private String accesstoken;
    private int corpid;
    private int subid;
    /**
     * tid is a long here, so an id beyond the int range fits, for example 3000000000, which
     * exceeds the int maximum of 2147483647. RequestCreateLiveBean keeps the same name as a
     * String.
     */
    private long tid;
    private int uid;
    private int mediaid;
    /**
     * Defaults to 0 when it is not set, since nothing in this class assigns it.
     */
    private int seriesid;
    private String mediatype;
    private String tplid;
    /**
     * Null until setData is called; toString then shows data=null.
     */
    private DataBean data;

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

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getMediaid() {
        return mediaid;
    }

    public void setMediaid(int mediaid) {
        this.mediaid = mediaid;
    }

    public int getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(int seriesid) {
        this.seriesid = seriesid;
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Calls data's toString, which in turn calls ext and each anchor, so the output grows with
        // the size of the anchors and id lists.
        return "RequestLiveStartPatchStopBean{" +
                "accesstoken=" + accesstoken +
                ", corpid=" + corpid +
                ", subid=" + subid +
                ", tid=" + tid +
                ", uid=" + uid +
                ", mediaid=" + mediaid +
                ", seriesid=" + seriesid +
                ", mediatype=" + mediatype +
                ", tplid=" + tplid +
                ", data=" + data +
                '}';
    }

    /**
     * The room-level part of the body; every field stays null until its setter is called.
     */
    public static class DataBean {
        private String name;
        private List<Integer> coverids;
        /**
         * Keeps the list reference passed in, so the caller and this bean share one list.
         */
        private List<Integer> videoids;
        private ExtBean ext;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Integer> getCoverids() {
            return coverids;
        }

        public void setCoverids(List<Integer> coverids) {
            this.coverids = coverids;
        }

        public List<Integer> getVideoids() {
            return videoids;
        }

        public void setVideoids(List<Integer> videoids) {
            this.videoids = videoids;
        }

        public ExtBean getExt() {
            return ext;
        }

        public void setExt(ExtBean ext) {
            this.ext = ext;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "name=" + name +
                    ", coverids=" + coverids +
                    ", videoids=" + videoids +
                    ", ext=" + ext +
                    '}';
        }

        /**
         * Stream and scheduling settings. The int fields default to 0 and the string and list
         * fields default to null when not set.
         */
        public static class ExtBean {
            /**
             * definition, live_type, pushinputtype and pushtype are plain ints; nothing here maps
             * them to named values or checks their range.
             */
            private int definition;
            private int live_type;
            private int pushinputtype;
            private int pushtype;
            private String videolayout;
            /**
             * videolayout and reservetime are kept as strings; no format is parsed or enforced
             * here.
             */
            private String reservetime;
            /**
             * duration, width, height and size are ints with no unit given in this code. Because
             * size is an int, it cannot hold a value above 2147483647.
             */
            private int duration;
            private int width;
            private int height;
            private int size;
            /**
             * gaskets holds Integer ids and anchors holds AnchorsBean objects; both keep the list
             * reference the caller passed in.
             */
            private List<Integer> gaskets;
            private List<AnchorsBean> anchors;
            /**
             * Stored as a string; nothing here compares it with known states.
             */
            private String livestate;

            public int getDefinition() {
                return definition;
            }

            public void setDefinition(int definition) {
                this.definition = definition;
            }

            public int getLive_type() {
                return live_type;
            }

            public void setLive_type(int live_type) {
                this.live_type = live_type;
            }

            public int getPushinputtype() {
                return pushinputtype;
            }

            public void setPushinputtype(int pushinputtype) {
                this.pushinputtype = pushinputtype;
            }

            public int getPushtype() {
                return pushtype;
            }

            public void setPushtype(int pushtype) {
                this.pushtype = pushtype;
            }

            public String getVideolayout() {
                return videolayout;
            }

            public void setVideolayout(String videolayout) {
                this.videolayout = videolayout;
            }

            public String getReservetime() {
                return reservetime;
            }

            public void setReservetime(String reservetime) {
                this.reservetime = reservetime;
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

            public int getSize() {
                return size;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public List<Integer> getGaskets() {
                return gaskets;
            }

            public void setGaskets(List<Integer> gaskets) {
                this.gaskets = gaskets;
            }

            public List<AnchorsBean> getAnchors() {
                return anchors;
            }

            public void setAnchors(List<AnchorsBean> anchors) {
                this.anchors = anchors;
            }

            public String getLivestate() {
                return livestate;
            }

            public void setLivestate(String livestate) {
                this.livestate = livestate;
            }

            @Override
            public String toString() {
                // Lists the fields in declaration order. The anchors list prints each entry
                // through AnchorsBean.toString, because a list's toString calls toString on its
                // elements.
                return "ExtBean{" +
                        "definition=" + definition +
                        ", live_type=" + live_type +
                        ", pushinputtype=" + pushinputtype +
                        ", pushtype=" + pushtype +
                        ", videolayout=" + videolayout +
                        ", reservetime=" + reservetime +
                        ", duration=" + duration +
                        ", width=" + width +
                        ", height=" + height +
                        ", size=" + size +
                        ", gaskets=" + gaskets +
                        ", anchors=" + anchors +
                        ", livestate=" + livestate +
                        '}';
            }

            /**
             * One entry of the anchors list, with certno, fullname and idtype stored as given.
             */
            public static class AnchorsBean {
                private String certno;
                private String fullname;
                /**
                 * Defaults to 0 when unset; no meaning for its values is given here.
                 */
                private int idtype;

                public String getCertno() {
                    return certno;
                }

                public void setCertno(String certno) {
                    this.certno = certno;
                }

                public String getFullname() {
                    return fullname;
                }

                public void setFullname(String fullname) {
                    this.fullname = fullname;
                }

                public int getIdtype() {
                    return idtype;
                }

                public void setIdtype(int idtype) {
                    this.idtype = idtype;
                }

                @Override
                public String toString() {
                    return "AnchorsBean{" +
                            "certno=" + certno +
                            ", fullname=" + fullname +
                            ", idtype=" + idtype +
                            '}';
                }
            }
        }
    }
}
