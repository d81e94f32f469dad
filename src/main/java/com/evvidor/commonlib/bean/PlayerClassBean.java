/*
 * Pairs a name with a url, both strings with getters and setters.
 */
package com.evvidor.commonlib.bean;

/**
 * A player class entry.
 */
public class PlayerClassBean {
    private String name;
    /**
     * Kept as text; nothing here checks the form of the url.
     */
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "PlayerClassBean{" +
                "name=" + name +
                ", url=" + url +
                '}';
    }
}
