/*
 * Request parameters for loading one media's detail list, adding mediaid and position to the paged
 * base request.
 */
package com.evvidor.commonlib.bean.homelive;

import java.io.Serializable;

public class HomeDetailRequestParam extends HomeLiveRequestParam implements Serializable {

    public String mediaid;
    public int position;

    public HomeDetailRequestParam(String mediaId, int position, long requestStamp) {
        super(null, requestStamp);
        this.mediaid = mediaId;
        this.position = position;
    }

    /**
     * Takes the last loaded page and moves to the next, e.g. 2 sets page 3; returns this for
     * chaining.
     */
    public HomeDetailRequestParam updatePage(int page) {
        this.page = page + 1;
        return this;
    }

}
