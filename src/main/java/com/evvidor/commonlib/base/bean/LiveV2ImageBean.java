/*
 * Holds an uploaded image's numeric imgid and its viewurl string.
 */
package com.evvidor.commonlib.base.bean;

/**
 * An uploaded image as the v2 image API answers it.
 */
public class LiveV2ImageBean {
    /**
     * An int, so an imgid above 2147483647 cannot be held here; it reads 0 until set.
     */
    private int imgid;
    private String viewurl;

    public int getImgid() {
        return imgid;
    }

    public void setImgid(int imgid) {
        this.imgid = imgid;
    }

    public String getViewurl() {
        return viewurl;
    }

    public void setViewurl(String viewurl) {
        this.viewurl = viewurl;
    }

    @Override
    public String toString() {
        return "LiveV2ImageBean{" +
                "imgid=" + imgid +
                ", viewurl=" + viewurl +
                '}';
    }
}
