/*
 * Header row whose content comes entirely from its annotated layout. onBind ignores the value, so
 * the row holds no per-item state.
 */
package com.evvidor.chatmodule.kit.contact.viewholder.header;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.evvidor.chatmodule.kit.annotation.LayoutRes;
import com.evvidor.chatmodule.kit.contact.UserListAdapter;
import com.evvidor.chatmodule.kit.contact.model.HeaderValue;

@LayoutRes(resId = 2131624089)
public class ChannelViewHolder extends HeaderViewHolder<HeaderValue> {
    public ChannelViewHolder(Fragment fragment, UserListAdapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    /**
     * This row has no per-item data to apply.
     */
    @Override
    public void onBind(HeaderValue headerValue) {
    }
}
