/*
 * Shows the fixed text "unknown message" for UnknownMessageContent, with separate layouts for sent
 * and received messages and the context menu enabled. Its text view is assigned by
 * UnkownMessageContentViewHolder_ViewBinding.
 */
package com.evvidor.chatmodule.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.wildfirechat.message.UnknownMessageContent;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.annotation.EnableContextMenu;
import com.evvidor.chatmodule.kit.annotation.MessageContentType;
import com.evvidor.chatmodule.kit.annotation.ReceiveLayoutRes;
import com.evvidor.chatmodule.kit.annotation.SendLayoutRes;
import com.evvidor.chatmodule.kit.conversation.ConversationFragment;
import com.evvidor.chatmodule.kit.conversation.message.model.UiMessage;

@EnableContextMenu
@MessageContentType(UnknownMessageContent.class)
@ReceiveLayoutRes(resId = R.layout.conversation_item_sychat_unkown_receive)
@SendLayoutRes(resId = R.layout.conversation_item_sychat_unkown_send)
public class UnkownMessageContentViewHolder extends NormalMessageContentViewHolder {
    /**
     * Filled from contentTextView by the _ViewBinding class.
     */
    @BindView(R.id.contentTextView)
    TextView contentTextView;

    public UnkownMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message) {
        // When the view is null the item is left unchanged instead of throwing.
        if(contentTextView != null)
            contentTextView.setText("unknown message");
    }
}
