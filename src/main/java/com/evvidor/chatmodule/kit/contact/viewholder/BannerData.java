package com.evvidor.chatmodule.kit.contact.viewholder;

/**
 * Holds one banner slide: a remote image address, a title, and a local drawable used when the
 * address is empty.
 */
public class BannerData {

    public BannerData() {
    }

    public BannerData(String imageRes, String title) {
        this.imageRes = imageRes;
        this.title = title;
    }

    public String imageRes;
    public String title;
    public int localRes;

}
