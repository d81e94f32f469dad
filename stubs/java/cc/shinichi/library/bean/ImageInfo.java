// Stand-in for BigImageViewPager (cc.shinichi.library) ImageInfo, which Maven Central does not
// serve: one image to preview, with the fields that the app sets and the info dialog shows.
package cc.shinichi.library.bean;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    private String fid;
    private String fileName;
    private String fileSize;
    private String fileTime;
    private String originUrl;
    private String thumbnailUrl;
    private String arg1;

    public String getFid() { return fid; }
    public void setFid(String fid) { this.fid = fid; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFileSize() { return fileSize; }
    public void setFileSize(String fileSize) { this.fileSize = fileSize; }
    public String getFileTime() { return fileTime; }
    public void setFileTime(String fileTime) { this.fileTime = fileTime; }
    public String getOriginUrl() { return originUrl; }
    public void setOriginUrl(String originUrl) { this.originUrl = originUrl; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public String getArg1() { return arg1; }
    public void setArg1(String arg1) { this.arg1 = arg1; }
}
