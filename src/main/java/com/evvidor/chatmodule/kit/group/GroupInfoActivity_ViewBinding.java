/*
 * Binds GroupInfoActivity's group name text, portrait image and action button from a view tree
 * into the activity's fields. It sends button clicks to target.action through a debouncing
 * listener, on top of the base activity bindings. All lookups happen in the constructor, and a
 * required view missing from the layout throws there. unbind clears these fields and the click
 * listener, then calls the base unbind. A second unbind throws because target is already null.
 */
package com.evvidor.chatmodule.kit.group;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.WfcBaseActivity_ViewBinding;

public class GroupInfoActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private GroupInfoActivity target;

  private View actionButtonView;

  @UiThread
  public GroupInfoActivity_ViewBinding(GroupInfoActivity target) {
    // With no source given, the window's decor view is the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupInfoActivity_ViewBinding(final GroupInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.groupNameTextView = Utils.findRequiredViewAsType(source, R.id.groupNameTextView, "field 'groupNameTextView'", TextView.class);
    // The field groupPortraitImageView is bound to the view with id portraitImageView.
    target.groupPortraitImageView = Utils.findRequiredViewAsType(source, R.id.portraitImageView, "field 'groupPortraitImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.actionButton, "field 'actionButton' and method 'action'");
    target.actionButton = Utils.castView(view, R.id.actionButton, "field 'actionButton'", Button.class);
    // Kept so unbind can remove the listener after the target field is cleared.
    actionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.action();
      }
    });
  }

  @Override
  public void unbind() {
    GroupInfoActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupNameTextView = null;
    target.groupPortraitImageView = null;
    target.actionButton = null;

    actionButtonView.setOnClickListener(null);
    actionButtonView = null;

    super.unbind();
  }
}
