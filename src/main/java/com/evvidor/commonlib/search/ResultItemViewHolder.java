/*
 * Base RecyclerView holder for result rows. Because onBind is package-private, only subclasses in
 * this package can implement it.
 */
package com.evvidor.commonlib.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ResultItemViewHolder<T> extends RecyclerView.ViewHolder {

    public ResultItemViewHolder(View itemView) {
        super(itemView);
    }

    abstract void onBind(T data);
}
