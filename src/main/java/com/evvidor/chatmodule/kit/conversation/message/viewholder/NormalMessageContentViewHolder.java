/*
 * Shared row logic for messages that show a sender. After the base binding it looks up the
 * sender's user info through ChatManager and fills the name and portrait. It shows the check box
 * only in the adapter's mode 1 and shows sending progress or failure for outgoing messages. It
 * then hands off to the subclass's onBind(UiMessage) for the content. Portrait and check box
 * events go back to the ConversationMessageAdapter for whichever message is bound at that moment.
 * Every view is looked up by id and may be absent from a layout, so each use is null-checked.
 */
package com.evvidor.chatmodule.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.conversation.ConversationFragment;
import com.evvidor.chatmodule.kit.conversation.ConversationMessageAdapter;
import com.evvidor.chatmodule.kit.conversation.message.model.UiMessage;
import com.evvidor.commonlib.base.bean.UserInfo;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.core.MessageDirection;
import cn.wildfirechat.message.core.MessageStatus;
import cn.wildfirechat.remote.ChatManager;

/**
 * A message with its sender's portrait and name, its send state and, in multi-select mode, its
 * check box. Subclasses show the content in onBind(UiMessage).
 */
public abstract class NormalMessageContentViewHolder extends MessageContentViewHolder {
    protected ImageView portraitImageView;
    protected TextView nameTextView;
    protected ProgressBar progressBar;
    protected View errorLinearLayout;
    protected CheckBox checkBox;

    public NormalMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        portraitImageView = itemView.findViewById(R.id.portraitImageView);
        nameTextView = itemView.findViewById(R.id.nameTextView);
        progressBar = itemView.findViewById(R.id.progressBar);
        errorLinearLayout = itemView.findViewById(R.id.errorLinearLayout);
        checkBox = itemView.findViewById(R.id.checkbox);
        // The listeners read the message field when they fire, so a recycled holder reports the
        // message it now shows; before the first bind message is null and these handlers do
        // nothing.
        if (portraitImageView != null) {
            portraitImageView.setOnClickListener(v -> {
                if (adapter instanceof ConversationMessageAdapter && message != null) {
                    ((ConversationMessageAdapter) adapter).onPortraitClick(sender());
                }
            });
            portraitImageView.setOnLongClickListener(v -> {
                if (adapter instanceof ConversationMessageAdapter && message != null) {
                    ((ConversationMessageAdapter) adapter).onPortraitLongClick(sender());
                    // Consumes the long press only when the adapter handled it.
                    return true;
                }
                return false;
            });
        }
        if (checkBox != null) {
            // The inequality check keeps onBind's setChecked from counting as a user check: the
            // message already holds the new value, so nothing is reported.
            checkBox.setOnCheckedChangeListener((b, checked) -> {
                if (message != null && message.isChecked != checked) {
                    message.isChecked = checked;
                    if (adapter instanceof ConversationMessageAdapter) {
                        ((ConversationMessageAdapter) adapter).onMessageCheck(message, checked);
                    }
                }
            });
        }
    }

    private UserInfo sender() {
        // Needs message set first; it looks up the sender of the bound message.
        return ChatManager.Instance().getUserInfo(message.message.sender, false);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        UserInfo userInfo = sender();
        if (nameTextView != null) {
            nameTextView.setText(ChatManager.Instance().getUserDisplayName(userInfo));
        }
        // Without a context the portrait is not reloaded for this bind.
        if (portraitImageView != null && fragment != null && fragment.getContext() != null) {
            Glide.with(fragment.getContext()).load(userInfo.portrait)
                    .placeholder(R.mipmap.avatar_def).into(portraitImageView);
        }
        if (checkBox != null) {
            boolean multi = adapter instanceof ConversationMessageAdapter
                    && ((ConversationMessageAdapter) adapter).getMode() == 1;
            checkBox.setVisibility(multi ? View.VISIBLE : View.GONE);
            // Restores the recycled row's box from the message; the listener sees matching values
            // and does nothing.
            checkBox.setChecked(message.isChecked);
        }
        // Status views are set before the subclass binds its content.
        setSendStatus(message.message);
        onBind(message);
    }

    protected abstract void onBind(UiMessage message);

    /** Shows the progress while a sent message is on its way and the error mark when it failed. */
    protected void setSendStatus(Message message) {
        // Received messages return at once, leaving both status views as the layout or the
        // previous bind left them.
        if (message.direction != MessageDirection.Send) {
            return;
        }
        if (progressBar != null) {
            // Sending shows the progress; Send_Failure shows the error view; any other status
            // hides both.
            progressBar.setVisibility(message.status == MessageStatus.Sending ? View.VISIBLE : View.GONE);
        }
        if (errorLinearLayout != null) {
            errorLinearLayout.setVisibility(message.status == MessageStatus.Send_Failure ? View.VISIBLE : View.GONE);
        }
    }
}
