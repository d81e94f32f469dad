/*
 * Renders a sticker message as an image, using the local file when one is set and otherwise the
 * remote URL with a spinning placeholder. onBind first sizes the image view from the content's
 * width and height, capped at 150 each, and then loads the picture with Glide. The path field
 * remembers the local file last loaded into this recycled holder, so binding the same file again
 * skips the reload; a remote load clears it. The matching _ViewBinding class assigns imageView.
 */
package com.evvidor.chatmodule.kit.conversation.message.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.BindView;

import cn.wildfirechat.message.StickerMessageContent;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.annotation.EnableContextMenu;
import com.evvidor.chatmodule.kit.annotation.MessageContentType;
import com.evvidor.chatmodule.kit.annotation.ReceiveLayoutRes;
import com.evvidor.chatmodule.kit.annotation.SendLayoutRes;
import com.evvidor.chatmodule.kit.conversation.ConversationFragment;
import com.evvidor.chatmodule.kit.conversation.message.model.UiMessage;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.commonlib.util.GlideApp;

/**
 * 自定义{ConversationMessageContent}的时候，需要添加本注解
 */
@EnableContextMenu
@MessageContentType({StickerMessageContent.class})
@SendLayoutRes(resId = R.layout.conversation_item_sychat_sticker_send)
@ReceiveLayoutRes(resId = R.layout.conversation_item_sychat_sticker_receive)
public class StickerMessageContentViewHolder extends NormalMessageContentViewHolder {
    // Filled from stickerImageView by StickerMessageContentViewHolder_ViewBinding.
    @BindView(R.id.stickerImageView)
    ImageView imageView;

    // Local path last loaded into imageView, or null after a remote load; compared in onBind to
    // skip a repeated Glide request.
    private String path;

    public StickerMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message) {
        StickerMessageContent messageContent = (StickerMessageContent)message.message.content;
        // Each side is capped at 150 before dip2Px, so width 300 gives dip2Px(150) and width 80
        // gives dip2Px(80); sizing runs before the early return below, so it is applied even when
        // the load is skipped.
        imageView.getLayoutParams().width = UIUtils.dip2Px(messageContent.width > 150 ? 150 : messageContent.width);
        imageView.getLayoutParams().height = UIUtils.dip2Px(messageContent.height > 150 ? 150 : messageContent.height);

        if (!TextUtils.isEmpty(messageContent.localPath)) {
            // Same local file as the last bind, so the image already shown is kept.
            if(messageContent.localPath.equals(path))
                return;

            GlideApp.with(fragment)
                    .load(messageContent.localPath)
                    .into(imageView);

            // Recorded only after the load is started, so the next bind of this path returns
            // early.
            path = messageContent.localPath;

        } else {

            //配置loading图片
            CircularProgressDrawable circularProgressDrawable=new CircularProgressDrawable(fragment.getContext());
            // Spinner shown in imageView until the remote image arrives.
            circularProgressDrawable.setStyle(CircularProgressDrawable.DEFAULT);
            circularProgressDrawable.start();

            GlideApp
                    .with(fragment)
                    .load(messageContent.remoteUrl)
                    .placeholder(circularProgressDrawable)
                    .into(imageView);

            // Cleared so any later bind with a local path loads it, even the one loaded before
            // this remote image.
            path = null;
        }

    }

    public void onClick(View view) {
    }

}
