/*
 * Header row with no bound data. The constructor and onBind only satisfy HeaderViewHolder, so the
 * row shows whatever the item view already contains.
 */
package com.evvidor.chatmodule.kit.contact.viewholder.header;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.evvidor.chatmodule.kit.contact.UserListAdapter;
import com.evvidor.chatmodule.kit.contact.model.HeaderValue;

public class GroupViewHolder extends HeaderViewHolder<HeaderValue> {
    public GroupViewHolder(Fragment fragment, UserListAdapter adapter, View itemView) {
        super(fragment, adapter, itemView);

    }

    @Override
    public void onBind(HeaderValue headerValue) {
    }
}
