/*
 * Plain holder for a loading row; it keeps the given item view and binds nothing.
 */
package com.evvidor.chatmodule.kit.conversation.message.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LoadingViewHolder extends RecyclerView.ViewHolder {
    public LoadingViewHolder(View itemView) {
        super(itemView);
    }
}
