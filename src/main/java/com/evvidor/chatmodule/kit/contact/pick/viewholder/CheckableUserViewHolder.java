/*
 * Adds a checkbox to the user row and sets its state from the contact's flags each time the row is
 * bound.
 */
package com.evvidor.chatmodule.kit.contact.pick.viewholder;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;
import com.evvidor.chatmodule.kit.contact.pick.CheckableUserListAdapter;
import com.evvidor.chatmodule.kit.contact.viewholder.UserViewHolder;

public class CheckableUserViewHolder extends UserViewHolder {
    /**
     * This field is filled by the checkbox lookup in CheckableUserViewHolder_ViewBinding.
     */
    @BindView(R.id.checkbox)
    CheckBox checkBox;

    public CheckableUserViewHolder(Fragment fragment, CheckableUserListAdapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UIUserInfo contact) {
        super.onBind(contact);
        // The checkbox is set visible on every bind instead of relying on whatever state the
        // recycled row had before.
        checkBox.setVisibility(View.VISIBLE);
        // A contact that cannot be checked is drawn checked and disabled, whatever isChecked()
        // says. A checkable contact shows its current isChecked() value.
        if (!contact.isCheckable()) {
            checkBox.setEnabled(false);
            checkBox.setChecked(true);
        } else {
            checkBox.setEnabled(true);
            checkBox.setChecked(contact.isChecked());
        }
        checkBox.setEnabled(contact.isCheckable());
    }
}
