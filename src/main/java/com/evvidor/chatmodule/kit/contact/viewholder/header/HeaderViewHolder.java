package com.evvidor.chatmodule.kit.contact.viewholder.header;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.kit.contact.model.HeaderValue;

/**
 * Base class for list header rows. It keeps the hosting fragment and adapter for subclasses and
 * requires each subclass to bind one value of its own HeaderValue subtype.
 */
public abstract class HeaderViewHolder<T extends HeaderValue> extends RecyclerView.ViewHolder {
    protected Fragment fragment;
    protected RecyclerView.Adapter adapter;

    public HeaderViewHolder(Fragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.adapter = adapter;
    }

    /**
     * Called with the header's value each time the row is bound. Subclasses may ignore it.
     */
    public abstract void onBind(T value);
}
