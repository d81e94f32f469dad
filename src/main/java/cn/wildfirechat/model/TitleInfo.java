/*
 * Holds descriptive data for a media message: thumbnail and file sizes as strings, a source-file
 * flag, corp and sub ids, a media database URL and a live nickname. The full constructor sets
 * every field. The no-argument constructor leaves all fields at their defaults for the setters to
 * fill.
 */
package cn.wildfirechat.model;

import com.evvidor.commonlib.util.SPUtil;

public class TitleInfo {

    public String thumbSize;
    public String fileSize;
    public int imSourceFileFlag;
    public String corpid;
    public String subid;
    public String mediaDatabaseUrl;
    public String liveNickName;

    /**
     * Leaves every string null and imSourceFileFlag at 0.
     */
    public TitleInfo() {

    }

    public TitleInfo(String thumbSize, String fileSize, int imSourceFileFlag, String corpid, String subid, String mediaDatabaseUrl) {
        this.thumbSize = thumbSize;
        this.fileSize = fileSize;
        this.imSourceFileFlag = imSourceFileFlag;
        this.corpid = corpid;
        this.subid = subid;
        this.mediaDatabaseUrl = mediaDatabaseUrl;
        // liveNickName is not a parameter; it is read once from the stored nickname when the
        // object is built. A later change to that stored value does not update this object, only
        // setLiveNickName does.
        liveNickName = SPUtil.getInstance().getNickname();
    }

    public String getMediaDatabaseUrl() {
        return mediaDatabaseUrl;
    }

    public void setMediaDatabaseUrl(String mediaDatabaseUrl) {
        this.mediaDatabaseUrl = mediaDatabaseUrl;
    }


    public String getThumbSize() {
        return thumbSize;
    }

    public void setThumbSize(String thumbSize) {
        this.thumbSize = thumbSize;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }


    public int getImSourceFileFlag() {
        return imSourceFileFlag;
    }

    public void setImSourceFileFlag(int imSourceFileFlag) {
        this.imSourceFileFlag = imSourceFileFlag;
    }

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public String getLiveNickName() {
        return liveNickName;
    }

    public void setLiveNickName(String liveNickName) {
        this.liveNickName = liveNickName;
    }

    public String getSubid() {
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }
}
