/*
 * Fills and clears the footer's count text view. The lookup throws if the layout has no
 * countTextView, and unbind may run only once.
 */
package com.evvidor.chatmodule.kit.contact.viewholder.footer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvidor.chatmodule.R;

public class ContactCountViewHolder_ViewBinding implements Unbinder {
    private ContactCountViewHolder target;

    public ContactCountViewHolder_ViewBinding(ContactCountViewHolder target, View source) {
        this.target = target;

        target.countTextView = Utils.findRequiredViewAsType(source, R.id.countTextView, "field 'countTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        ContactCountViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the field, so a repeat unbind hits the exception above.
        this.target = null;

        target.countTextView = null;
    }
}
