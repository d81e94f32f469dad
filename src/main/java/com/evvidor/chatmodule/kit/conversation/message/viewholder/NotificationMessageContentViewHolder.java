package com.evvidor.chatmodule.kit.conversation.message.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.kit.conversation.ConversationFragment;

/**
 * A message shown as a notice across the list, without portrait or name.
 */
public abstract class NotificationMessageContentViewHolder extends MessageContentViewHolder {
    public NotificationMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }
}
