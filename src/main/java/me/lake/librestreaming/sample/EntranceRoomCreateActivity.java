package me.lake.librestreaming.sample;

import com.evvidor.rtmp.ui.live.room.RoomCreateActivity;

/**
 * 创建房间界面
 */
public class EntranceRoomCreateActivity extends RoomCreateActivity {
}
