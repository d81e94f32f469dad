/*
 * Shows a call-start message as an icon and label picked by videochattype: 0 is a voice call, and
 * any other value is a video call. Tapping the label starts a call in the same conversation with
 * that type, unless tempType is 1.
 */
package com.evvidor.chatmodule.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.wildfirechat.message.CallStartMessageContent;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.WfcUIKit;
import com.evvidor.chatmodule.kit.annotation.EnableContextMenu;
import com.evvidor.chatmodule.kit.annotation.MessageContentType;
import com.evvidor.chatmodule.kit.conversation.ConversationFragment;
import com.evvidor.chatmodule.kit.conversation.message.model.UiMessage;

@EnableContextMenu
@MessageContentType({CallStartMessageContent.class})
public class VoipMessageViewHolder extends NormalMessageContentViewHolder {
    TextView textView;
    ImageView playImageView;

    public VoipMessageViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);

        textView = (TextView) itemView.findViewById(R.id.contentTextView);
        playImageView = (ImageView) itemView.findViewById(R.id.playImageView);

        // Reads the holder's message field when clicked, so it acts on the message currently
        // bound; any exception, including a failed cast, is caught and printed.
        textView.setOnClickListener(v -> {
            try {

                CallStartMessageContent callInfo = (CallStartMessageContent) message.message.content;
                // tempType 1 makes the tap do nothing.
                if (callInfo.getTempType() != 1) {
                    WfcUIKit.onCall(fragment.getContext(), message.message.conversation, callInfo.getVideochattype());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    @Override
    public void onBind(UiMessage message) {
        CallStartMessageContent callInfo = (CallStartMessageContent) message.message.content;
        // Only 0 selects the voice icon and label; every other value shows the video ones.
        if (callInfo.getVideochattype() == 0) {
            playImageView.setImageResource(R.drawable.img_cversation_voip);
            textView.setText("语音通话");
        } else {
            playImageView.setImageResource(R.drawable.img_cversation_video);
            textView.setText("视频通话");
        }
    }
}
