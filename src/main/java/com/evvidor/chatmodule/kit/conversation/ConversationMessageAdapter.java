/*
 * Keeps the conversation's UiMessage list, with an optional loading row after the last message,
 * and turns it into RecyclerView rows. getItemViewType packs the chosen holder's HOLDERS position
 * and the message direction into one int. onCreateViewHolder unpacks that int to pick a frame
 * layout and a content layout, nests the content in the frame, and builds the holder by
 * reflection. The add, update and remove methods change the list and send the matching
 * RecyclerView notice. Layouts are read only when a holder is created, so the add…LayoutID setters
 * change only rows built after the call.
 */
package com.evvidor.chatmodule.kit.conversation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.annotation.MessageContentType;
import com.evvidor.chatmodule.kit.annotation.ReceiveLayoutRes;
import com.evvidor.chatmodule.kit.annotation.SendLayoutRes;
import com.evvidor.chatmodule.kit.conversation.message.model.UiMessage;
import com.evvidor.chatmodule.kit.conversation.message.viewholder.GoneMessageMessageContentViewHolder;
import com.evvidor.chatmodule.kit.conversation.message.viewholder.ImageMessageContentViewHolder;
import com.evvidor.chatmodule.kit.conversation.message.viewholder.LoadingViewHolder;
import com.evvidor.chatmodule.kit.conversation.message.viewholder.MessageContentViewHolder;
import com.evvidor.chatmodule.kit.conversation.message.viewholder.NotificationMessageContentViewHolder;
import com.evvidor.chatmodule.kit.conversation.message.viewholder.StickerMessageContentViewHolder;
import com.evvidor.chatmodule.kit.conversation.message.viewholder.TextMessageContentViewHolder;
import com.evvidor.chatmodule.kit.conversation.message.viewholder.UnkownMessageContentViewHolder;
import com.evvidor.chatmodule.kit.conversation.message.viewholder.VideoMessageContentViewHolder;
import com.evvidor.chatmodule.kit.conversation.message.viewholder.VoipMessageViewHolder;
import com.evvidor.commonlib.base.bean.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.wildfirechat.message.GoneMessageContent;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.SoundMessageContent;
import cn.wildfirechat.message.core.MessageDirection;

/**
 * The messages of a conversation. Each message is shown by the view holder whose
 * {@link MessageContentType} names its content class (a notice of GoneMessageContent takes no
 * room), inside the send or receive frame
 * (portrait, name, state); text, image and voice contents use the layouts that the screen sets,
 * the others their holder's own layouts. Mode 1 is multi-select.
 */
public class ConversationMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnPortraitClickListener {
        void onPortraitClick(UserInfo userInfo);
    }

    public interface OnPortraitLongClickListener {
        void onPortraitLongClick(UserInfo userInfo);
    }

    /**
     * Called through onMessageCheck with the message and the checked state it now has.
     */
    public interface OnMessageCheckListener {
        void onMessageCheck(UiMessage uiMessage, boolean check);
    }

    /**
     * Both special types are negative, so they never clash with a packed type, which is HOLDERS
     * position times two plus 0 or 1 and so is at least 0.
     */
    private static final int TYPE_LOADING = -1;
    private static final int TYPE_GONE = -2;
    /**
     * The order is part of the view types: a holder's position here is packed into
     * getItemViewType, and holderFor returns the first holder that matches.
     * UnkownMessageContentViewHolder must stay in the list, because holderFor falls back to it;
     * without it, indexOf would give -1 and the packed type would land on the negative special
     * values.
     */
    private static final List<Class<? extends MessageContentViewHolder>> HOLDERS = new ArrayList<>();

    static {
        HOLDERS.add(TextMessageContentViewHolder.class);
        HOLDERS.add(ImageMessageContentViewHolder.class);
        HOLDERS.add(VideoMessageContentViewHolder.class);
        HOLDERS.add(StickerMessageContentViewHolder.class);
        HOLDERS.add(VoipMessageViewHolder.class);
        HOLDERS.add(UnkownMessageContentViewHolder.class);
    }

    private final ConversationFragment fragment;
    /**
     * Kept for getAdapterType only; no rendering code here reads it.
     */
    private final int adapterType;
    private List<UiMessage> messages = new ArrayList<>();
    private int mode;
    /**
     * When true, getItemCount adds one trailing row at position messages.size(), and that row is
     * built with loadingLayout.
     */
    private boolean showLoadingNewMessage;

    /**
     * Every send and receive frame layout must hold a FrameLayout with id contentFrameLayout,
     * since onCreateViewHolder inflates the content into it.
     */
    private int sendLayout = R.layout.conversation_item_message_container_send;
    private int receiveLayout = R.layout.conversation_item_message_container_receive;
    private int textSendLayout = R.layout.conversation_item_text_send;
    private int textReceiveLayout = R.layout.conversation_item_text_receive;
    private int imageSendLayout = R.layout.conversation_item_image_send;
    private int imageReceiveLayout = R.layout.conversation_item_image_receive;
    /**
     * Voice has no layout of its own until addContentTypeVoiceLayoutID is called, so by default it
     * shows the unknown-item layout.
     */
    private int voiceSendLayout = R.layout.conversation_item_unknown;
    private int voiceReceiveLayout = R.layout.conversation_item_unknown;
    private int loadingLayout = R.layout.conversation_item_loading;
    /**
     * Must contain a FrameLayout with id notificationContainerFrameLayout; it is used for holders
     * that extend NotificationMessageContentViewHolder.
     */
    public int notificationLayout = R.layout.conversation_item_notification_container;

    private OnPortraitClickListener onPortraitClickListener;
    private OnPortraitLongClickListener onPortraitLongClickListener;
    private OnMessageCheckListener onMessageCheckListener;

    public ConversationMessageAdapter(ConversationFragment fragment, int adapterType) {
        this.fragment = fragment;
        this.adapterType = adapterType;
    }

    public ConversationMessageAdapter(ConversationFragment fragment) {
        // Gives an adapterType of 0.
        this(fragment, 0);
    }

    public int getAdapterType() {
        return adapterType;
    }

    /**
     * Holders already created keep the layouts they were inflated with, so call this before the
     * list first shows rows.
     */
    public void addLayoutID(int send, int receive) {
        sendLayout = send;
        receiveLayout = receive;
    }

    public void addContentTypeTextLayoutID(int send, int receive) {
        textSendLayout = send;
        textReceiveLayout = receive;
    }

    public void addContentTypeImageLayoutID(int send, int receive) {
        imageSendLayout = send;
        imageReceiveLayout = receive;
    }

    public void addContentTypeVoiceLayoutID(int send, int receive) {
        voiceSendLayout = send;
        voiceReceiveLayout = receive;
    }

    public void addLoadingLayout(int layout) {
        loadingLayout = layout;
    }

    // ---- messages ----

    public List<UiMessage> getMessages() {
        // Returns the adapter's own list, not a copy, so changes made through it send no
        // RecyclerView notice.
        return messages;
    }

    public void setMessages(List<UiMessage> messages) {
        // Copies the list, so later changes to the caller's list do not reach the adapter; null
        // gives an empty list. No change notice is sent here.
        this.messages = messages == null ? new ArrayList<>() : new ArrayList<>(messages);
    }

    public void addNewMessage(UiMessage message) {
        // Duplicates are found with UiMessage.equals; a message already present is ignored and no
        // notice is sent.
        if (message == null || messages.contains(message)) {
            return;
        }
        messages.add(message);
        // The new message sits just before the loading row when that row is shown, so the row
        // shifts down by one.
        notifyItemInserted(messages.size() - 1);
    }

    public void addMessagesAtHead(List<UiMessage> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Each message is checked only against the messages already shown, so duplicates inside
        // the list itself are kept; the whole batch goes in at 0 in its own order.
        List<UiMessage> add = new ArrayList<>();
        for (UiMessage m : list) {
            if (!messages.contains(m)) {
                add.add(m);
            }
        }
        messages.addAll(0, add);
        notifyItemRangeInserted(0, add.size());
    }

    public void addMessagesAtTail(List<UiMessage> list) {
        if (list == null) {
            return;
        }
        // Messages are added one by one, so duplicates inside the list are dropped too. With 10
        // messages and 3 new ones, of which one was already present, the notice is (10, 2); with
        // none new it is (10, 0).
        int start = messages.size();
        for (UiMessage m : list) {
            if (!messages.contains(m)) {
                messages.add(m);
            }
        }
        notifyItemRangeInserted(start, messages.size() - start);
    }

    public void updateMessage(UiMessage message) {
        // Found by equals, so an equal but newer object replaces the old one in place.
        int index = messages.indexOf(message);
        if (index >= 0) {
            messages.set(index, message);
            notifyItemChanged(index);
        }
    }

    public void removeMessage(UiMessage message) {
        int index = messages.indexOf(message);
        if (index >= 0) {
            messages.remove(index);
            notifyItemRemoved(index);
        }
    }

    public UiMessage getItem(int position) {
        // Returns null for the loading row's position and for any other position out of range.
        return position >= 0 && position < messages.size() ? messages.get(position) : null;
    }

    public void showLoadingNewMessageProgressBar() {
        if (!showLoadingNewMessage) {
            // The flag is set before the notice so that getItemCount already counts the extra row
            // at messages.size().
            showLoadingNewMessage = true;
            notifyItemInserted(messages.size());
        }
    }

    public void dismissLoadingNewMessageProgressBar() {
        if (showLoadingNewMessage) {
            // The flag is cleared first so that the count already excludes the row removed at
            // messages.size().
            showLoadingNewMessage = false;
            notifyItemRemoved(messages.size());
        }
    }

    // ---- multi-select ----

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        // Sends no notice, so rows on screen show the new mode only once they are bound again.
        this.mode = mode;
    }

    public List<UiMessage> getCheckedMessages() {
        // Keeps list order; the result is a new list.
        List<UiMessage> checked = new ArrayList<>();
        for (UiMessage m : messages) {
            if (m.isChecked) {
                checked.add(m);
            }
        }
        return checked;
    }

    public void clearMessageCheckStatus() {
        // Only clears the flags; rows on screen keep their checked look until they are bound
        // again.
        for (UiMessage m : messages) {
            m.isChecked = false;
        }
    }

    // ---- listeners ----

    public void setOnPortraitClickListener(OnPortraitClickListener listener) {
        this.onPortraitClickListener = listener;
    }

    public void setOnPortraitLongClickListener(OnPortraitLongClickListener listener) {
        this.onPortraitLongClickListener = listener;
    }

    public void setOnMessageCheckListener(OnMessageCheckListener listener) {
        this.onMessageCheckListener = listener;
    }

    public void onPortraitClick(UserInfo userInfo) {
        if (onPortraitClickListener != null) {
            onPortraitClickListener.onPortraitClick(userInfo);
        }
    }

    public void onPortraitLongClick(UserInfo userInfo) {
        if (onPortraitLongClickListener != null) {
            onPortraitLongClickListener.onPortraitLongClick(userInfo);
        }
    }

    public void onMessageCheck(UiMessage message, boolean checked) {
        if (onMessageCheckListener != null) {
            onMessageCheckListener.onMessageCheck(message, checked);
        }
    }

    // ---- views ----

    static Class<? extends MessageContentViewHolder> holderFor(Class<? extends MessageContent> content) {
        // Holders are tried in HOLDERS order, and a content class matches only when it equals a
        // listed class exactly, so a subclass of a listed class falls to the unknown holder. A
        // holder with no MessageContentType annotation is skipped.
        for (Class<? extends MessageContentViewHolder> holder : HOLDERS) {
            MessageContentType type = holder.getAnnotation(MessageContentType.class);
            if (type != null) {
                for (Class<? extends MessageContent> c : type.value()) {
                    if (c == content) {
                        return holder;
                    }
                }
            }
        }
        return UnkownMessageContentViewHolder.class;
    }

    @Override
    public int getItemCount() {
        // The loading row adds one row; for example, 5 messages with it shown give 6 rows.
        return messages.size() + (showLoadingNewMessage ? 1 : 0);
    }

    /** The holder's index in the list, times two, plus one for a sent message. */
    @Override
    public int getItemViewType(int position) {
        // Any position past the last message can only be the loading row.
        if (position >= messages.size()) {
            return TYPE_LOADING;
        }
        UiMessage m = messages.get(position);
        MessageContent content = m.message.content;
        if (content instanceof GoneMessageContent) {
            return TYPE_GONE;
        }
        // A null content is treated like an unknown type.
        Class<? extends MessageContentViewHolder> holder = content == null
                ? UnkownMessageContentViewHolder.class : holderFor(content.getClass());
        int send = m.message.direction == MessageDirection.Send ? 1 : 0;
        // Sound content takes the slot one past the end of HOLDERS: its holder is the unknown one,
        // but it is inflated with the voice layouts.
        int index = HOLDERS.indexOf(holder);
        if (content instanceof SoundMessageContent) {
            index = HOLDERS.size();
        }
        // Examples: a received image is 1*2+0=2, a sent image is 3, and a sent sound message with
        // six holders is 6*2+1=13.
        return index * 2 + send;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The negative types are handled first; Java keeps the sign in %, so -1 would otherwise
        // unpack as a receive type.
        if (viewType == TYPE_LOADING) {
            return new LoadingViewHolder(inflater.inflate(loadingLayout, parent, false));
        }
        if (viewType == TYPE_GONE) {
            return new GoneMessageMessageContentViewHolder(inflater.inflate(R.layout.conversation_item_gone, parent, false));
        }
        // Unpacks getItemViewType: 13 gives send=true and index 6, which equals HOLDERS.size(), so
        // it is voice.
        boolean send = viewType % 2 == 1;
        int index = viewType / 2;
        boolean voice = index == HOLDERS.size();
        Class<? extends MessageContentViewHolder> holderClass = voice
                ? UnkownMessageContentViewHolder.class : HOLDERS.get(index);
        int contentLayout = contentLayout(holderClass, send, voice);
        View itemView;
        // Notification holders get the shared notification frame in both directions, with no
        // portrait, name or state.
        if (NotificationMessageContentViewHolder.class.isAssignableFrom(holderClass)) {
            itemView = inflater.inflate(notificationLayout, parent, false);
            FrameLayout frame = itemView.findViewById(R.id.notificationContainerFrameLayout);
            inflater.inflate(contentLayout, frame, true);
        } else {
            // The content layout is attached into the frame, and the frame is returned as the row,
            // with no attachment to the parent, as RecyclerView requires.
            itemView = inflater.inflate(send ? sendLayout : receiveLayout, parent, false);
            FrameLayout frame = itemView.findViewById(R.id.contentFrameLayout);
            inflater.inflate(contentLayout, frame, true);
        }
        try {
            // Every holder needs a public constructor taking (ConversationFragment,
            // RecyclerView.Adapter, View); if it is missing or throws, this fails with
            // IllegalStateException.
            return holderClass.getConstructor(ConversationFragment.class, RecyclerView.Adapter.class, View.class)
                    .newInstance(fragment, this, itemView);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + holderClass, e);
        }
    }

    /**
     * Picks the content layout in this order: voice, text and image, which the screen can set;
     * then video and voip, which are fixed; then the holder's SendLayoutRes or ReceiveLayoutRes
     * annotation. If none applies, it uses the unknown-item layout.
     */
    private int contentLayout(Class<? extends MessageContentViewHolder> holder, boolean send, boolean voice) {
        if (voice) {
            return send ? voiceSendLayout : voiceReceiveLayout;
        }
        if (holder == TextMessageContentViewHolder.class) {
            return send ? textSendLayout : textReceiveLayout;
        }
        if (holder == ImageMessageContentViewHolder.class) {
            return send ? imageSendLayout : imageReceiveLayout;
        }
        if (holder == VideoMessageContentViewHolder.class) {
            return R.layout.conversation_item_video;
        }
        if (holder == VoipMessageViewHolder.class) {
            return R.layout.conversation_item_voip;
        }
        // An annotation counts only for its own direction; a holder with just SendLayoutRes shows
        // the unknown layout for received messages.
        SendLayoutRes sendRes = holder.getAnnotation(SendLayoutRes.class);
        ReceiveLayoutRes receiveRes = holder.getAnnotation(ReceiveLayoutRes.class);
        if (send && sendRes != null) {
            return sendRes.resId();
        }
        if (!send && receiveRes != null) {
            return receiveRes.resId();
        }
        return R.layout.conversation_item_unknown;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only MessageContentViewHolder rows are bound with their message; other rows are left as
        // inflated.
        if (holder instanceof MessageContentViewHolder) {
            ((MessageContentViewHolder) holder).onBind(messages.get(position), position);
        }
    }

    /** Sorts the messages by server time, older first. */
    public void sort() {
        Collections.sort(messages);
    }
}
