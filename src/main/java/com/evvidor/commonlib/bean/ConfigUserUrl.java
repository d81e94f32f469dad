/*
 * Mutable holder for the endpoints and settings a user's client is configured with. These cover
 * picture and video URLs, several IM endpoints with an app id, cloud storage and media addresses,
 * a transcode path, two video cloud APIs, face recognition, a push domain and a startup-report
 * URL. Every field starts null, and the getters and setters only read and write them, with no
 * defaults, validation or URL checks. Callers must therefore handle null for any endpoint that was
 * not set.
 */
package com.evvidor.commonlib.bean;

public class ConfigUserUrl {

    private String videopicurl;
    private String imclienturl;
    private String immanagerurl;
    private String imgroupurl;
    private String imchannelurl;
    /**
     * A boxed Integer rather than an int, so an unset app id stays null instead of reading as 0.
     */
    private Integer imappid;
    private String cloudstorageurl;
    private String cloudstoragesimpleurl;
    private String cloudmediaurl;
    private String transcodepath;

    private String vcloudapiurl; //视频接口
    private String vcloudmediaapiurl; //视频直播接口

    private String facerecognitionurl;//人脸识别
    private String privatepushbaseurl;//直播域名

    private String utermstaturl;//开机数据上报

    public String getUtermstaturl() {
        return utermstaturl;
    }

    public void setUtermstaturl(String utermstaturl) {
        this.utermstaturl = utermstaturl;
    }

    public String getVcloudapiurl() {
        return vcloudapiurl;
    }

    public void setVcloudapiurl(String vcloudapiurl) {
        this.vcloudapiurl = vcloudapiurl;
    }

    public String getVcloudmediaapiurl() {
        return vcloudmediaapiurl;
    }

    public void setVcloudmediaapiurl(String vcloudmediaapiurl) {
        this.vcloudmediaapiurl = vcloudmediaapiurl;
    }

    public String getCloudstorageurl() {
        return cloudstorageurl;
    }

    public void setCloudstorageurl(String cloudstorageurl) {
        this.cloudstorageurl = cloudstorageurl;
    }

    public String getCloudstoragesimpleurl() {
        return cloudstoragesimpleurl;
    }

    public void setCloudstoragesimpleurl(String cloudstoragesimpleurl) {
        this.cloudstoragesimpleurl = cloudstoragesimpleurl;
    }

    public String getCloudmediaurl() {
        return cloudmediaurl;
    }

    public void setCloudmediaurl(String cloudmediaurl) {
        this.cloudmediaurl = cloudmediaurl;
    }

    public String getTranscodepath() {
        return transcodepath;
    }

    public void setTranscodepath(String transcodepath) {
        this.transcodepath = transcodepath;
    }

    public String getVideopicurl() {
        return videopicurl;
    }

    public void setVideopicurl(String videopicurl) {
        this.videopicurl = videopicurl;
    }

    public String getImclienturl() {
        return imclienturl;
    }

    public void setImclienturl(String imclienturl) {
        this.imclienturl = imclienturl;
    }

    public String getImmanagerurl() {
        return immanagerurl;
    }

    public void setImmanagerurl(String immanagerurl) {
        this.immanagerurl = immanagerurl;
    }

    public String getImgroupurl() {
        return imgroupurl;
    }

    public void setImgroupurl(String imgroupurl) {
        this.imgroupurl = imgroupurl;
    }

    public String getImchannelurl() {
        return imchannelurl;
    }

    public void setImchannelurl(String imchannelurl) {
        this.imchannelurl = imchannelurl;
    }

    /**
     * Returns null when unset. Assigning the result to an int unboxes it and throws
     * NullPointerException in that case, so check for null first.
     */
    public Integer getImappid() {
        return imappid;
    }

    public void setImappid(Integer imappid) {
        this.imappid = imappid;
    }


    public String getFacerecognitionurl() {
        return facerecognitionurl;
    }

    public void setFacerecognitionurl(String facerecognitionurl) {
        this.facerecognitionurl = facerecognitionurl;
    }

    public String getPrivatepushbaseurl() {
        return privatepushbaseurl;
    }

    public void setPrivatepushbaseurl(String privatepushbaseurl) {
        this.privatepushbaseurl = privatepushbaseurl;
    }
}
