/*
 * Shows the user's contacts as a checkable list and records the picks in a PickUserViewModel
 * scoped to the activity, so the activity and its other fragments see the same picks. Each time
 * the contact LiveData emits, the list goes to the view model first, which marks the users whose
 * ids are fixed, and then to the adapter. Row taps go back through the view model before the list
 * is redrawn.
 */
package com.evvidor.chatmodule.kit.contact.pick;

import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.evvidor.chatmodule.kit.contact.BaseUserListFragment;
import com.evvidor.chatmodule.kit.contact.UserListAdapter;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;

/**
 * Picks users from the contacts; the picked ones are kept in the activity's PickUserViewModel.
 */
public class PickContactFragment extends BaseUserListFragment {
    protected PickUserViewModel pickUserViewModel;

    @Override
    protected UserListAdapter onCreateUserListAdapter() {
        return new CheckableUserListAdapter(this);
    }

    @Override
    protected void afterViews(View view) {
        super.afterViews(view);
        // This must run before setupPickFromUsers, because its observer uses the field.
        pickUserViewModel = ViewModelProviders.of(requireActivity()).get(PickUserViewModel.class);
        setupPickFromUsers();
    }

    /** Offers the contacts. */
    protected void setupPickFromUsers() {
        contactViewModel.contactListLiveData().observe(this, users -> {
            showContent();
            pickUserViewModel.setUsers(users);
            userListAdapter.setUsers(users);
        });
    }

    @Override
    public void onUserClick(UIUserInfo userInfo) {
        // Passes the row's current checked flag; checkUser leaves users fixed as picked unchanged,
        // and the whole list is then redrawn.
        pickUserViewModel.checkUser(userInfo, userInfo.isChecked());
        userListAdapter.notifyDataSetChanged();
    }
}
