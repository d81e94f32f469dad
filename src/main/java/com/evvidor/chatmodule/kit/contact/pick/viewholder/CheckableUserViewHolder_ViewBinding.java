/*
 * Finds the checkbox in a checkable user row after the base binding has filled the shared user
 * fields. On unbind it clears that field first and then hands off to the base class.
 */
package com.evvidor.chatmodule.kit.contact.pick.viewholder;

import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.Utils;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.contact.viewholder.UserViewHolder_ViewBinding;

public class CheckableUserViewHolder_ViewBinding extends UserViewHolder_ViewBinding {
    private CheckableUserViewHolder target;

    public CheckableUserViewHolder_ViewBinding(CheckableUserViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        CheckableUserViewHolder target = this.target;
        // Because target is nulled on the first call, a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.checkBox = null;

        // The base class then clears the fields it filled itself.
        super.unbind();
    }
}
