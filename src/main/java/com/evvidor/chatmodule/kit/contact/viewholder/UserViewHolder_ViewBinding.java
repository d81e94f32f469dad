/*
 * Wires the views of a user row into UserViewHolder's fields and releases them on unbind. The
 * constructor keeps the holder and fills five fields by id. unbind uses that stored holder to null
 * each field exactly once.
 */
package com.evvidor.chatmodule.kit.contact.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvidor.chatmodule.R;

public class UserViewHolder_ViewBinding implements Unbinder {
    private UserViewHolder target;

    public UserViewHolder_ViewBinding(UserViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view is missing or has the wrong type. So any layout
        // bound this way must contain all five ids, including checkbox and checkboxImagview.
        target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.portraitImageView, "field 'portraitImageView'", ImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
        target.categoryTextView = Utils.findRequiredViewAsType(source, R.id.categoryTextView, "field 'categoryTextView'", TextView.class);
        // CheckableUserViewHolder_ViewBinding looks up the same checkbox id into its own checkBox
        // field, so both fields end up pointing at the same view.
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
        target.checkboxImagview = Utils.findRequiredViewAsType(source, R.id.checkboxImagview, "field 'checkboxImagview'", ImageView.class);
    }

    @Override
    public void unbind() {
        UserViewHolder target = this.target;
        // Calling unbind a second time throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.portraitImageView = null;
        target.nameTextView = null;
        target.categoryTextView = null;
        target.checkbox = null;
        target.checkboxImagview = null;
    }
}
