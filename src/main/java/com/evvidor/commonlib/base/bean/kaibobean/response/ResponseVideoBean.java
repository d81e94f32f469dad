/*
 * Carries a video's id, name, isself value and view URL, each with a getter and setter.
 */
package com.evvidor.commonlib.base.bean.kaibobean.response;

public class ResponseVideoBean {

    /**
     * The Integer fields videoid and isself are null until set. Unboxing either one into an int
     * without a null check would throw a NullPointerException.
     */
    private Integer videoid;
    private String name;
    private Integer isself;
    private String viewurl;

    public Integer getVideoid() {
        return videoid;
    }

    public void setVideoid(Integer videoid) {
        this.videoid = videoid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getIsself() {
        return isself;
    }

    public void setIsself(Integer isself) {
        this.isself = isself;
    }

    public String getViewurl() {
        return viewurl;
    }

    public void setViewurl(String viewurl) {
        this.viewurl = viewurl;
    }
}
