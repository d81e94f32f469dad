/*
 * Concrete room-creation screen that acts as its own view and sizes its layout against a 360 dp
 * design width.
 */
package com.evvidor.rtmp.ui.live.room;

import me.jessyan.autosize.internal.CustomAdapt;

public class RoomCreateActivity extends BaseRoomCreateActivity<RoomCreatePresenter, RoomCreateView>
         implements RoomCreateView, CustomAdapt{

   @Override
   protected RoomCreateView getView() {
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
