/*
 * Package-private view type for the room-creation screen, adding nothing to the base contract.
 */
package com.evvidor.rtmp.ui.live.room;

interface RoomCreateView extends BaseRoomCreateView{
}
