/*
 * Presenter for PushView that leaves all behavior to BasePushV2Presenter; its three hooks are
 * overridden as empty no-ops.
 */
package com.evvidor.rtmp.ui.live.push;

import android.content.Intent;

public class PushPresenter extends BasePushV2Presenter<PushView> {

    public PushPresenter(PushView view) {
        super(view);
    }

    @Override
    public void setupUIFinish(Intent intent) {

    }

    @Override
    public void doRefresh() {

    }

    @Override
    public void doShowNetError() {

    }
}
