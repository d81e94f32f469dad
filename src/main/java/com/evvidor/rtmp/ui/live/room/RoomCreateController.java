/*
 * Inflates the create-room controller layout, attaches it to the given parent and looks up the
 * add-cover container; its click handler is empty, so clicks do nothing.
 */
package com.evvidor.rtmp.ui.live.room;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import me.lake.librestreaming.sample.R;

public final class RoomCreateController implements View.OnClickListener {

   private final View rootView;
   private ConstraintLayout cl_add_cover;//添加封面

   public RoomCreateController(Context context, ViewGroup parent) {
      // Passing the parent with attach set to false gives the view the parent's layout params, and
      // the explicit addView then attaches it once.
      rootView = LayoutInflater.from(context).inflate(R.layout.create_room_controller, parent, false);
      parent.addView(rootView);
      cl_add_cover = rootView.findViewById(R.id.cl_add_cover);

   }

   @Override
   public void onClick(View v) {
   }

   public final View getRootView() {
      return this.rootView;
   }
}
