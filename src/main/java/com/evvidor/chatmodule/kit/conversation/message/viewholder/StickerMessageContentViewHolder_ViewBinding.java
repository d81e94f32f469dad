/*
 * Assigns the sticker holder's imageView from the stickerImageView view in the item view and nulls
 * it on unbind. unbind clears its target first, so a second call throws IllegalStateException.
 */
package com.evvidor.chatmodule.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvidor.chatmodule.R;

public class StickerMessageContentViewHolder_ViewBinding implements Unbinder {
  private StickerMessageContentViewHolder target;

  public StickerMessageContentViewHolder_ViewBinding(StickerMessageContentViewHolder target,
                                                     View source) {
    this.target = target;

    // ButterKnife throws, naming 'imageView', if the view is missing or is not an ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.stickerImageView, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    StickerMessageContentViewHolder target = this.target;
    // A second unbind fails here rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
