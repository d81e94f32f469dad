/*
 * Receives WeChat callbacks from sharing. Each incoming intent goes to a shared WeChat API handle,
 * which then calls onReq or onResp on this activity. The handle is ShareActivity.api when that is
 * set, otherwise ShareActivityHor.api. Once any response arrives, the activity closes itself.
 */
package com.evvidor.cibneaster.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvidor.cibneaster.share.ShareActivity;
import com.evvidor.cibneaster.share.ShareActivityHor;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信分享回调activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ShareActivity.api == null) {
            ShareActivityHor.api.handleIntent(getIntent(), this);
        } else {
            ShareActivity.api.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent below hands this new callback to
        // handleIntent, not the intent that created the activity.
        setIntent(intent);
        if (ShareActivity.api == null) {
            ShareActivityHor.api.handleIntent(getIntent(), this);
        } else {
            ShareActivity.api.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                break;
            default:
                break;

        }

        WXEntryActivity.this.finish();
    }

}
