/*
 * Pairs an image id with the url for viewing it, and only stores and prints them.
 */
package com.evvidor.commonlib.base.bean.kaibobean.response;

/**
 * An uploaded image.
 */
public class ResponseImgBean {
    /**
     * Reads 0 when unset, and toString cannot tell that apart from an id that really is 0.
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
        return "ResponseImgBean{" +
                "imgid=" + imgid +
                ", viewurl=" + viewurl +
                '}';
    }
}
