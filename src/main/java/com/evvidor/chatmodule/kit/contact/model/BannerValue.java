package com.evvidor.chatmodule.kit.contact.model;

/**
 * The showcase banner header of a company's contact list.
 */
public class BannerValue extends HeaderValue {
    private final int corpid;

    public BannerValue(int corpid) {
        this.corpid = corpid;
    }

    public int getCorpid() {
        return corpid;
    }
}
