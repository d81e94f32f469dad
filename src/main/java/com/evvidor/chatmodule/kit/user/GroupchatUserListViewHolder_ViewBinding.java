/*
 * Fills the holder's portrait and name fields by view id from the row view, and unbind clears them
 * again. The lookups fail at once if either id is missing or has the wrong type. unbind works only
 * once, because it nulls target before it clears the fields.
 */
package com.evvidor.chatmodule.kit.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvidor.chatmodule.R;

public class GroupchatUserListViewHolder_ViewBinding implements Unbinder {
    private GroupchatUserListViewHolder target;

    public GroupchatUserListViewHolder_ViewBinding(GroupchatUserListViewHolder target, View source) {
        this.target = target;

        target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.portraitImageView, "field 'portraitImageView'", ImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        GroupchatUserListViewHolder target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.portraitImageView = null;
        target.nameTextView = null;
    }
}
