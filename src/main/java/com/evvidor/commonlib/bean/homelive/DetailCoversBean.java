/*
 * Names one cover image by its image id and a view url, both plain strings with getters and
 * setters.
 */
package com.evvidor.commonlib.bean.homelive;

import java.io.Serializable;

/**
 * A cover image.
 */
public class DetailCoversBean implements Serializable {
    private String imgid;
    /**
     * Used as given; nothing here checks or builds the url.
     */
    private String viewurl;

    public String getImgid() {
        return imgid;
    }

    public void setImgid(String imgid) {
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
        return "DetailCoversBean{" +
                "imgid=" + imgid +
                ", viewurl=" + viewurl +
                '}';
    }
}
