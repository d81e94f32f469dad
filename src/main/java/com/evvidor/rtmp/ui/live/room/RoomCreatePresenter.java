/*
 * Concrete presenter for the room-creation screen; all live work comes from the base presenter,
 * and its refresh, network-error and UI-setup hooks do nothing.
 */
package com.evvidor.rtmp.ui.live.room;

import android.content.Intent;

public class RoomCreatePresenter extends BaseRoomCreatePresenter<RoomCreateView> {

    public RoomCreatePresenter(RoomCreateView mView) {
        super(mView);
    }

    @Override
    public void doRefresh() {

    }

    @Override
    public void doShowNetError() {

    }

    @Override
    public void setupUIFinish(Intent intent) {

    }
}
