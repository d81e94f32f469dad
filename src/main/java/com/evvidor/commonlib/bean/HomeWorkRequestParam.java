/*
 * Request parameters for notice or homework lists, extending HomeLiveRequestParam with tplid and
 * live-state strings.
 */
package com.evvidor.commonlib.bean;

import com.evvidor.commonlib.bean.homelive.CorpSubParam;
import com.evvidor.commonlib.bean.homelive.DetailTplidEnum;
import com.evvidor.commonlib.bean.homelive.HomeLiveRequestParam;

/**
 * About： 公告/作业参数封装
 */

public class HomeWorkRequestParam extends HomeLiveRequestParam {

    /**
     * tplid 公告或作业，类型不能为空
     */
    public String tplids;

    /**
     * 直播状态 作业或公告，状态不能为空
     */
    public String livestates;

    public HomeWorkRequestParam(CorpSubParam subParam, long mChoiceTime) {
        super(subParam, mChoiceTime);
    }

    public HomeWorkRequestParam(CorpSubParam subParam, long mChoiceTime, int pagesize) {
        super(subParam, mChoiceTime, pagesize);
    }

    @Override
    public void isEmpty() {
        // The parent's version runs first. Both strings are then set from TPLID_LIVE_ORDER,
        // replacing any values assigned earlier.
        super.isEmpty();

        DetailTplidEnum anEnum = DetailTplidEnum.TPLID_LIVE_ORDER;
        this.tplids = anEnum.getTplid();
        this.livestates = anEnum.getLivestates();
    }


    @Override
    public int getPagesize() {
        // Returns 1000 on every call, whatever pagesize was given to the three-argument
        // constructor.
        return 1000;
    }
}
