/*
 * Paged detail request built without a CorpSubParam; updatePage sets page to the given value plus
 * one.
 */
package com.evvidor.commonlib.bean.homelive;

import java.io.Serializable;

public class MyDetailRequestParam extends HomeLiveRequestParam implements Serializable {

    public MyDetailRequestParam(long requestStamp) {
        super(null, requestStamp);
    }

    public MyDetailRequestParam updatePage(int page) {
        this.page = page + 1;
        return this;
    }

}
