/*
 * Common credential fields for the home live requests; isEmpty fills each blank one from SPUtil
 * storage.
 */
package com.evvidor.commonlib.bean.homelive;

import android.text.TextUtils;

import com.evvidor.commonlib.util.SPUtil;

import java.io.Serializable;

public class HomeLiveRequestBase implements Serializable {

    /**
     * 用户登陆状态校验
     */
    public String accesstoken;
    public String corpId;
    public String subId;//子主体id

    public String uid;
    public String tid;

    public String mediatype;


    /**
     * Returns nothing. Each null or empty field is replaced from SPUtil and values already set are
     * kept, while mediatype is overwritten with "liveroom" on every call.
     */
    public void isEmpty() {
        if (TextUtils.isEmpty(accesstoken)) {
            accesstoken = SPUtil.getInstance().getToken();
        }
        if (TextUtils.isEmpty(corpId)) {
            // Concatenating with "" turns the stored corp and sub ids into strings.
            corpId = SPUtil.getInstance().getCorpid() + "";
        }
        if (TextUtils.isEmpty(subId)) {
            subId = SPUtil.getInstance().getSubid() + "";
        }
        if (TextUtils.isEmpty(uid)) {
            uid = SPUtil.getInstance().getUid();
        }
        if (TextUtils.isEmpty(tid)) {
            tid = SPUtil.getInstance().getTid();
        }

        mediatype = "liveroom";
    }
}
