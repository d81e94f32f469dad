package com.evvidor.materialmodule.bean;

/** The address that the file server hands out for an upload or a download. */
public class UrlBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
