/*
 * Holds one image entry with its URL and text details; viewurl is the only field that
 * NewsThumbBean's helpers read.
 */
package cn.evvidor.mob.data;

import java.io.Serializable;

public class NewsThumbItem implements Serializable {

    public String viewurl;
    public String code;
    public String desc;
    public String title;
    public String mtime;

    /**
     * Declaring the one-argument constructor removes Java's implicit no-argument one, so this
     * empty constructor keeps new NewsThumbItem() available, with all fields left null.
     */
    public NewsThumbItem(){

    }
    /**
     * Sets only viewurl; code, desc, title and mtime stay null.
     */
    public NewsThumbItem(String viewurl){
        this.viewurl = viewurl;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getMtime() {
        return mtime;
    }

    public String getTitle() {
        return title;
    }

    public String getViewurl() {
        return viewurl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewurl(String viewurl) {
        this.viewurl = viewurl;
    }

    /**
     * Prints all five fields, showing null for any that were never set.
     */
    @Override
    public String toString() {
        return "NewsThumbItem{" +
                "viewurl='" + viewurl + '\'' +
                ", code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                ", title='" + title + '\'' +
                ", mtime='" + mtime + '\'' +
                '}';
    }
}
