/*
 * RecyclerView adapter for the conversation list. setConversationInfos swaps in a whole list and
 * redraws every row, and each row is filled from one ConversationInfo. Single chats take their
 * name and portrait from ChatManager user info. Other types take the group name stored in SPUtil
 * and a fixed group icon. A tap passes the row's ConversationInfo to the listener given at
 * construction.
 */
package com.evvidor.chatmodule.kit.conversationlist;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvidor.chatmodule.R;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;

/**
 * The rows of the conversation list: portrait, name, last message, time and unread count.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.ViewHolder> {
    public interface OnConversationClickListener {
        void onConversationClick(ConversationInfo info);
    }

    /**
     * Held by reference, so changes to the list passed in, or to the one returned by
     * getConversationInfos, show after the next notify.
     */
    private List<ConversationInfo> infos = new ArrayList<>();
    private final OnConversationClickListener listener;

    public ConversationListAdapter(OnConversationClickListener listener) {
        this.listener = listener;
    }

    public void setConversationInfos(List<ConversationInfo> infos) {
        // null becomes an empty list, so getItemCount and onBindViewHolder never see null.
        this.infos = infos == null ? new ArrayList<>() : infos;
        notifyDataSetChanged();
    }

    public List<ConversationInfo> getConversationInfos() {
        return infos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.conversationlist_item_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ConversationInfo info = infos.get(position);
        holder.nameTextView.setText(title(info.conversation));
        // A draft wins over the last message and gets a draft prefix; with neither the row text is
        // empty.
        holder.contentTextView.setText(info.draft != null ? "[草稿]" + info.draft
                : info.lastMessage == null ? "" : info.lastMessage.digest());
        // Hour and minute only, in 24-hour form, so an older conversation shows just its time of
        // day; DateFormat reads timestamp as epoch milliseconds.
        holder.timeTextView.setText(DateFormat.format("HH:mm", info.timestamp));
        int unread = info.unreadCount.unread;
        // A count of 0 or less hides the badge; 150 shows as 99+ and 42 as 42.
        holder.unreadCountTextView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.unreadCountTextView.setText(unread > 99 ? "99+" : String.valueOf(unread));
        if (info.conversation.type == Conversation.ConversationType.Single) {
            UserInfo userInfo = ChatManager.Instance().getUserInfo(info.conversation.target, false);
            Glide.with(holder.itemView).load(userInfo.portrait).placeholder(R.mipmap.avatar_def).into(holder.portraitImageView);
        } else {
            // Any non-single type, not only groups, gets the static group icon.
            holder.portraitImageView.setImageResource(R.mipmap.ic_group_cheat);
        }
        // The lambda captures this row's info, so rebinding a recycled holder replaces the target.
        holder.itemView.setOnClickListener(v -> listener.onConversationClick(info));
    }

    /** A single chat shows the other user's name, a group its stored name, else the target. */
    static String title(Conversation conversation) {
        // Groups and other types read the name stored in SPUtil by target id; null or empty falls
        // back to the raw target, so an unnamed group shows its id.
        if (conversation.type == Conversation.ConversationType.Single) {
            return ChatManager.Instance().getUserDisplayName(
                    ChatManager.Instance().getUserInfo(conversation.target, false));
        }
        String name = SPUtil.getInstance().getGroupString(conversation.target);
        return name == null || name.isEmpty() ? conversation.target : name;
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    /**
     * Looks up the row's views once so that binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView portraitImageView;
        final TextView nameTextView;
        final TextView contentTextView;
        final TextView timeTextView;
        final TextView unreadCountTextView;

        ViewHolder(View itemView) {
            super(itemView);
            portraitImageView = itemView.findViewById(R.id.portraitImageView);
            nameTextView = itemView.findViewById(R.id.nameTextView);
            contentTextView = itemView.findViewById(R.id.contentTextView);
            timeTextView = itemView.findViewById(R.id.timeTextView);
            unreadCountTextView = itemView.findViewById(R.id.unreadCountTextView);
        }
    }
}
