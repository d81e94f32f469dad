package com.evvidor.chatmodule.kit.contact.viewholder.footer;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.kit.contact.model.FooterValue;

/**
 * Base of the footer rows of a contact list; T is the footer value that a subclass binds.
 */
public abstract class FooterViewHolder<T extends FooterValue> extends RecyclerView.ViewHolder {
    protected Fragment fragment;
    protected RecyclerView.Adapter adapter;

    public FooterViewHolder(Fragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.adapter = adapter;
    }

    public abstract void onBind(T value);
}
