/*
 * Assigns ForwardPromptView's annotated fields from views found under a source view, and clears
 * them again in unbind(). findRequiredViewAsType throws if an id is missing or the view has the
 * wrong type.
 */
package com.evvidor.chatmodule.kit.conversation.forward;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvidor.chatmodule.R;

public class ForwardPromptView_ViewBinding implements Unbinder {
  private ForwardPromptView target;

  public ForwardPromptView_ViewBinding(ForwardPromptView target) {
    // Searches for the ids within the target view itself.
    this(target, target);
  }

  public ForwardPromptView_ViewBinding(ForwardPromptView target, View source) {
    this.target = target;

    target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.portraitImageView, "field 'portraitImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.contentTextView, "field 'contentTextView'", TextView.class);
    target.contentImageView = Utils.findRequiredViewAsType(source, R.id.contentImageView, "field 'contentImageView'", ImageView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
  }

  @Override
  public void unbind() {
    ForwardPromptView target = this.target;
    // The target is nulled right after this check, so a second unbind() always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.portraitImageView = null;
    target.nameTextView = null;
    target.contentTextView = null;
    target.contentImageView = null;
    target.editText = null;
  }
}
