/*
 * Displays image messages. The constructor looks up two image views in the item layout and makes a
 * tap on the main one open the media preview built in the parent class. Each bind first runs the
 * parent's download-progress handling. It then lets the image content fill both views itself,
 * passing along the context and the message direction.
 */
package com.evvidor.chatmodule.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.core.MessageDirection;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.annotation.EnableContextMenu;
import com.evvidor.chatmodule.kit.annotation.MessageContentType;
import com.evvidor.chatmodule.kit.conversation.ConversationFragment;
import com.evvidor.chatmodule.kit.conversation.message.model.UiMessage;

@EnableContextMenu
@MessageContentType({ImageMessageContent.class})
public class ImageMessageContentViewHolder extends MediaMessageContentViewHolder {
    private ImageView imageView;
    private ImageView imageViewRl;

    public ImageMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        // Both ids must exist in the item layout; findViewById returns null otherwise.
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
        imageViewRl = (ImageView) itemView.findViewById(R.id.imageViewRl);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewMM();
            }
        });
    }

    @Override
    public void onBind(UiMessage message) {
        // Runs first so the progress bar state for received messages is set before the image is
        // drawn.
        super.onBind(message);
        ImageMessageContent imgContent = (ImageMessageContent)message.message.content;
        imgContent.addBitmap(fragment.getContext(), imageView, imageViewRl, message.message.direction);
    }

    @Override
    protected void setSendStatus(Message message) {
        super.setSendStatus(message);
        if (message.content instanceof ImageMessageContent && message.direction== MessageDirection.Send){
        }
    }
}
