/*
 * Shows a text message and adds a "复制" context menu item that copies the raw text. When
 * isTitleName is 2, onBind looks up the sender's display name, builds "name:  content", and colors
 * the "name:" part through matcherSearchText; other messages show only the content. For
 * adapterType 100 the live nickname parsed from the content title is tried first, and the group
 * member lookup is the fallback. The text view is found once in the constructor and reused on
 * every bind.
 */
package com.evvidor.chatmodule.kit.conversation.message.viewholder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import cn.wildfirechat.message.TextMessageContent;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.annotation.EnableContextMenu;
import com.evvidor.chatmodule.kit.annotation.MessageContentType;
import com.evvidor.chatmodule.kit.annotation.MessageContextMenuItem;
import com.evvidor.chatmodule.kit.conversation.ConversationFragment;
import com.evvidor.chatmodule.kit.conversation.message.model.UiMessage;
import com.evvidor.chatmodule.kit.group.GroupViewModel;
import com.evvidor.chatmodule.kit.utils.GsonUtils;

/**
 * 自定义{ConversationMessageContent}的时候，需要添加本注解
 */
@EnableContextMenu
@MessageContentType(TextMessageContent.class)
public class TextMessageContentViewHolder extends NormalMessageContentViewHolder {

    /**
     * Found by id in the constructor, not by ButterKnife.
     */
    private TextView contentTextView;

    public TextMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);

        contentTextView = (TextView) itemView.findViewById(R.id.contentTextView);
        contentTextView.setClickable(true);
    }

    @Override
    public void onBind(UiMessage message) {
        TextMessageContent txtContent = (TextMessageContent) (message.message.content);
        String content = txtContent.getContent();
        if (message.isTitleName == 2) {
            // ViewModelProviders scopes GroupViewModel to the fragment, so every holder in that
            // fragment shares one instance.
            GroupViewModel groupViewModel = ViewModelProviders
                    .of(fragment)
                    .get(GroupViewModel.class);
            String groupMemberDisplayName = "";
            // Each of the three links is checked for null before title is read; an empty or null
            // nickname falls through to the group lookup.
            if (adapterType == 100) {// 获取现场成员昵称
                if (message.message != null && message.message.content != null && message.message.content.title != null)
                    groupMemberDisplayName = GsonUtils.getInstance().getLiveNickName(message.message.content.title);
                if (groupMemberDisplayName == null || groupMemberDisplayName.equals(""))
                    groupMemberDisplayName = groupViewModel.getGroupMemberDisplayName(message.message.conversation.target, message.message.sender, message.message.conversation.corpid, message.message.conversation.subid);
            } else {
                groupMemberDisplayName = groupViewModel.getGroupMemberDisplayName(message.message.conversation.target, message.message.sender, message.message.conversation.corpid, message.message.conversation.subid);
            }
            // The colon is part of the keyword, so the colored span covers it too.
            groupMemberDisplayName = groupMemberDisplayName + ":";
            String titleText = new StringBuffer().append(groupMemberDisplayName).append("  ").append(content).toString();
            // A positive titleNameColor is used as a color resource id, otherwise R.color.blue;
            // e.g. name "Ann" and content "hi" give "Ann:  hi" with characters 0 to 4 colored.
            contentTextView.setText(matcherSearchText(fragment.getResources().getColor(message.titleNameColor > 0 ? message.titleNameColor : R.color.blue), 0, titleText, groupMemberDisplayName));
        } else {
            contentTextView.setText(content);
        }
    }

    /**
     * Shown without a confirm step; priority 12 orders it among the other menu items.
     */
    @MessageContextMenuItem(title = "复制", tag = "clip", confirm = false, priority = 12)
    public void clip(View itemView, final UiMessage message) {
        ClipboardManager clipboard = (ClipboardManager) fragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // No clipboard service means nothing is copied and no error is raised.
        if (clipboard == null) {
            return;
        }
        // Copies only the message text, never the name prefix added in onBind.
        ClipData plainText = ClipData.newPlainText("messageContent", ((TextMessageContent) (message.message.content)).getContent());
        clipboard.setPrimaryClip(plainText);
    }

    /**
     * Colors only the first match of keyword at or after starIndex; if none is found the text is
     * returned without styling. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
     * uncolored.
     */
    public CharSequence matcherSearchText(int color, int starIndex, String text, String keyword) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int start = text.indexOf(keyword,starIndex);
        if(start != -1){
            ssb.setSpan(new ForegroundColorSpan(color),start,(start+keyword.length()),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }
}
