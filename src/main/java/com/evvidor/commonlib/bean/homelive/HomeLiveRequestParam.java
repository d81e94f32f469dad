/*
 * Paged request: page starts at 1, pagesize comes from getPagesize, and the constructors copy
 * credentials from an optional CorpSubParam.
 */
package com.evvidor.commonlib.bean.homelive;

import java.io.Serializable;

public class HomeLiveRequestParam extends HomeLiveRequestBase implements Serializable {

    public int page = 1;
    public long requestStamp;
    public final int pagesize;//每页数据条数

    /**
     * getPagesize is called from the constructor, so an override runs before any subclass field is
     * initialised.
     */
    public HomeLiveRequestParam(CorpSubParam corpSubParam, long requestStamp) {
        this.pagesize = getPagesize();
        addData(corpSubParam, requestStamp);
    }

    public HomeLiveRequestParam(CorpSubParam corpSubParam, long requestStamp, int page) {
        this.pagesize = getPagesize();
        this.page = page;
        addData(corpSubParam, requestStamp);
    }

    /**
     * A null corpSubParam leaves the credential fields null for HomeLiveRequestBase.isEmpty to
     * fill; requestStamp is stored either way.
     */
    private void addData(CorpSubParam corpSubParam, long requestStamp) {
        if (corpSubParam != null) {
            accesstoken = corpSubParam.getAccesstoken();
            corpId = corpSubParam.getCorpId();
            subId = corpSubParam.getSubId();
            uid = corpSubParam.getUid();
            tid = corpSubParam.getTid();
            mediatype = corpSubParam.getMediatype();
        }
        this.requestStamp = requestStamp;
    }


    public int getPagesize() {
        return 100;
    }
}
