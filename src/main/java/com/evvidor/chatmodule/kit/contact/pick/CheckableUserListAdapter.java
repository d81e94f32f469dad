/*
 * Replaces only the row view holder of the contact list adapter with one that can show a check
 * mark; the users, their order and the row binding still come from UserListAdapter.
 */
package com.evvidor.chatmodule.kit.contact.pick;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.contact.UserListAdapter;
import com.evvidor.chatmodule.kit.contact.pick.viewholder.CheckableUserViewHolder;

/**
 * A contact list whose users show a check box.
 */
public class CheckableUserListAdapter extends UserListAdapter {
    public CheckableUserListAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateUserViewHolder(ViewGroup parent) {
        // Inflates the same contact row layout as the plain list, with attachToRoot false because
        // RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item_contact, parent, false);
        // The holder gets the fragment and this adapter so it can reach both when a row is bound
        // or tapped.
        return new CheckableUserViewHolder(fragment, this, itemView);
    }
}
