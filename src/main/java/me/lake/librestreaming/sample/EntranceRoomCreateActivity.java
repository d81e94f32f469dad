package me.lake.librestreaming.sample;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.evvidor.rtmp.ui.live.room.RoomCreateActivity;

/**
 * 创建房间界面
 */
@Route(path = "/RtmpModule/EntranceRoomCreateActivity")
public class EntranceRoomCreateActivity extends RoomCreateActivity {
}
