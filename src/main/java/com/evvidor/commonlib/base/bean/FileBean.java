/*
 * Describes a file by id, name, size, node and parent ids, type and two time values, all kept as
 * Strings, and lets Android pass it between components through a Parcel. The Parcel constructor
 * and writeToParcel must handle the eight fields in the same order. CREATOR is the hook the
 * platform uses to rebuild objects from a Parcel.
 */
package com.evvidor.commonlib.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FileBean implements Parcelable {
    private String fid;
    private String name;
    private String fsize;
    private String nodeid;
    private String pid;
    private String filetype;
    private String codetime;
    private String ctime;

    public FileBean(String fid, String name, String fsize, String nodeid, String pid, String filetype, String codetime, String ctime) {
        this.fid = fid;
        this.name = name;
        this.fsize = fsize;
        this.nodeid = nodeid;
        this.pid = pid;
        this.filetype = filetype;
        this.codetime = codetime;
        this.ctime = ctime;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: fid, name, fsize, nodeid, pid,
     * filetype, codetime, ctime. Adding or reordering a field on one side only would shift every
     * later value into the wrong field.
     */
    protected FileBean(Parcel in) {
        fid = in.readString();
        name = in.readString();
        fsize = in.readString();
        nodeid = in.readString();
        pid = in.readString();
        filetype = in.readString();
        codetime = in.readString();
        ctime = in.readString();
    }

    public static final Creator<FileBean> CREATOR = new Creator<FileBean>() {
        @Override
        public FileBean createFromParcel(Parcel in) {
            return new FileBean(in);
        }

        @Override
        public FileBean[] newArray(int size) {
            return new FileBean[size];
        }
    };

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFsize() {
        return fsize;
    }

    public void setFsize(String fsize) {
        this.fsize = fsize;
    }

    public String getNodeid() {
        return nodeid;
    }

    public void setNodeid(String nodeid) {
        this.nodeid = nodeid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Turns the stored type text into a number and uses 1 whenever it is null, empty or not a
     * valid integer. Example: "3" gives 3, "" gives 1, and "doc" throws inside valueOf and also
     * gives 1.
     */
    public int getFiletypeInt() {

        if(filetype==null||filetype.equals("")){
            return 1;
        }else{
            try {
             return Integer.valueOf(filetype);
            }catch (Throwable e){
                return 1;
            }
        }
    }
    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getCodetime() {
        return codetime;
    }

    public void setCodetime(String codetime) {
        this.codetime = codetime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    @Override
    public String toString() {
        return "FileBean{" +
                "fid='" + fid + '\'' +
                ", name='" + name + '\'' +
                ", fsize='" + fsize + '\'' +
                ", nodeid='" + nodeid + '\'' +
                ", pid='" + pid + '\'' +
                ", filetype='" + filetype + '\'' +
                ", codetime='" + codetime + '\'' +
                ", ctime='" + ctime + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors, which matches writeToParcel
        // writing only Strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fid);
        dest.writeString(name);
        dest.writeString(fsize);
        dest.writeString(nodeid);
        dest.writeString(pid);
        dest.writeString(filetype);
        dest.writeString(codetime);
        dest.writeString(ctime);


    }

}
