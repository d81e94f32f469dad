/*
 * Holds one record of task data as plain fields with getters and setters, plus a nested MemoBean
 * that carries encoding details. No method does more than read or write a single field. A new
 * object starts with every String and the MemoBean reference null and every int at zero until a
 * setter runs, so readers must handle those defaults.
 */
package com.evvidor.commonlib.base.api;

public class TempDataBean {
    /**
     * Field names begin with a capital letter while setter parameters are lower case, so each
     * setter can assign without this. Renaming a field means updating its getter and setter by
     * hand.
     */
    private String Id;
    private String Taskname;
    private String Liveid;
    /**
     * Publishsrc, like Clienttype, Isrecord and Status, is an int, so a value that was never set
     * reads as 0 and cannot be told apart from an explicit 0.
     */
    private int Publishsrc;
    private String Funcname;
    private String Playurl;
    private String Pushurl;
    private String Begintime;
    private String Endtime;
    private String Creator;
    private String Corpid;
    private String Subid;
    private String Createtime;
    private int Clienttype;
    private int Isrecord;
    private String Recordurl;
    private String Clientip;
    private String Tid;
    private String Deviceid;
    /**
     * Stays null until setMemo is called, so callers of getMemo must check for null before reading
     * its fields.
     */
    private MemoBean Memo;
    private String Taskuuid;
    private int Status;
    private String Updatetime;
    /**
     * Unlike the other fields this one starts lower case, so its setter needs this.inuse to get
     * past the parameter of the same name.
     */
    private int inuse;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTaskname() {
        return Taskname;
    }

    public void setTaskname(String taskname) {
        Taskname = taskname;
    }

    public String getLiveid() {
        return Liveid;
    }

    public void setLiveid(String liveid) {
        Liveid = liveid;
    }

    public int getPublishsrc() {
        return Publishsrc;
    }

    public void setPublishsrc(int publishsrc) {
        Publishsrc = publishsrc;
    }

    public String getFuncname() {
        return Funcname;
    }

    public void setFuncname(String funcname) {
        Funcname = funcname;
    }

    public String getPlayurl() {
        return Playurl;
    }

    public void setPlayurl(String playurl) {
        Playurl = playurl;
    }

    public String getPushurl() {
        return Pushurl;
    }

    public void setPushurl(String pushurl) {
        Pushurl = pushurl;
    }

    public String getBegintime() {
        return Begintime;
    }

    public void setBegintime(String begintime) {
        Begintime = begintime;
    }

    public String getEndtime() {
        return Endtime;
    }

    public void setEndtime(String endtime) {
        Endtime = endtime;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    public String getCorpid() {
        return Corpid;
    }

    public void setCorpid(String corpid) {
        Corpid = corpid;
    }

    public String getSubid() {
        return Subid;
    }

    public void setSubid(String subid) {
        Subid = subid;
    }

    public String getCreatetime() {
        return Createtime;
    }

    public void setCreatetime(String createtime) {
        Createtime = createtime;
    }

    public int getClienttype() {
        return Clienttype;
    }

    public void setClienttype(int clienttype) {
        Clienttype = clienttype;
    }

    public int getIsrecord() {
        return Isrecord;
    }

    public void setIsrecord(int isrecord) {
        Isrecord = isrecord;
    }

    public String getRecordurl() {
        return Recordurl;
    }

    public void setRecordurl(String recordurl) {
        Recordurl = recordurl;
    }

    public String getClientip() {
        return Clientip;
    }

    public void setClientip(String clientip) {
        Clientip = clientip;
    }

    public String getTid() {
        return Tid;
    }

    public void setTid(String tid) {
        Tid = tid;
    }

    public String getDeviceid() {
        return Deviceid;
    }

    public void setDeviceid(String deviceid) {
        Deviceid = deviceid;
    }

    public MemoBean getMemo() {
        return Memo;
    }

    /**
     * Stores the given reference itself, so later changes made through that MemoBean also show up
     * in this object.
     */
    public void setMemo(MemoBean memo) {
        Memo = memo;
    }

    public String getTaskuuid() {
        return Taskuuid;
    }

    public void setTaskuuid(String taskuuid) {
        Taskuuid = taskuuid;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getUpdatetime() {
        return Updatetime;
    }

    public void setUpdatetime(String updatetime) {
        Updatetime = updatetime;
    }

    public int getInuse() {
        return inuse;
    }

    public void setInuse(int inuse) {
        this.inuse = inuse;
    }

    /**
     * Static nested class, so it can be created with new TempDataBean.MemoBean() without an outer
     * instance. Each of its six fields is a String, bitrate included, so any numeric use needs
     * parsing by the caller.
     */
    public static class MemoBean {

        private String resolution;
        private String format;
        private String pixformat;
        private String encoder;
        private String profile;
        private String bitrate;

        public String getResolution() {
            return resolution;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getPixformat() {
            return pixformat;
        }

        public void setPixformat(String pixformat) {
            this.pixformat = pixformat;
        }

        public String getEncoder() {
            return encoder;
        }

        public void setEncoder(String encoder) {
            this.encoder = encoder;
        }

        public String getProfile() {
            return profile;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }

        public String getBitrate() {
            return bitrate;
        }

        public void setBitrate(String bitrate) {
            this.bitrate = bitrate;
        }
    }
}
