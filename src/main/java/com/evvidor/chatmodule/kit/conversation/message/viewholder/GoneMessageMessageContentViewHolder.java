/*
 * Holder registered for GoneMessageContent that keeps its item view and binds no message data, so
 * the row shows only what the layout already contains.
 */
package com.evvidor.chatmodule.kit.conversation.message.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.wildfirechat.message.GoneMessageContent;

import com.evvidor.chatmodule.kit.annotation.MessageContentType;

@MessageContentType(GoneMessageContent.class)
public class GoneMessageMessageContentViewHolder extends RecyclerView.ViewHolder {
    public GoneMessageMessageContentViewHolder(View itemView) {
        super(itemView);
    }
}
