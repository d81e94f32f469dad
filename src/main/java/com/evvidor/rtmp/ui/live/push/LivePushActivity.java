/*
 * Routed push activity that inherits its streaming flow from BasePushActivity, acts as its own
 * PushView, and has AndroidAutoSize scale layouts against a 360 dp screen width.
 */
package com.evvidor.rtmp.ui.live.push;

import com.alibaba.android.arouter.facade.annotation.Route;

import me.jessyan.autosize.internal.CustomAdapt;

@Route(path = "/RtmpModule/RtmpEntranceActivity")
public class LivePushActivity extends BasePushActivity<PushPresenter, PushView> implements PushView  , CustomAdapt {

    @Override
    protected PushView getView() {
        return this;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 360;
    }

}
