package com.evvidor.rtmp.ui.live.push;

import me.jessyan.autosize.internal.CustomAdapt;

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
