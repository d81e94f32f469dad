/*
 * Assigns the unknown-message holder's contentTextView from the item view and nulls it on unbind.
 * unbind clears its target first, so a second call throws IllegalStateException.
 */
package com.evvidor.chatmodule.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvidor.chatmodule.R;

public class UnkownMessageContentViewHolder_ViewBinding implements Unbinder {
  private UnkownMessageContentViewHolder target;

  public UnkownMessageContentViewHolder_ViewBinding(UnkownMessageContentViewHolder target,
      View source) {
    this.target = target;

    // ButterKnife throws, naming 'contentTextView', if the view is missing or is not a TextView.
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.contentTextView, "field 'contentTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    UnkownMessageContentViewHolder target = this.target;
    // A repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTextView = null;
  }
}
