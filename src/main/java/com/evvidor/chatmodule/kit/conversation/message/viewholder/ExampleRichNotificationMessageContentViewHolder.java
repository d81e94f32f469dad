/*
 * Renders a sticker message inside a notification-style row. onBind sizes the image view from the
 * sticker's own width and height, each capped at 150 dp. It then loads the picture with Glide from
 * the local path when one exists, otherwise from the remote URL behind a spinning placeholder. The
 * path field remembers the last local path loaded, so rebinding the same sticker skips the reload.
 * Taps on the image show a short toast, and the context menu offers a forward item that hands the
 * raw message to ForwardActivity.
 */
package com.evvidor.chatmodule.kit.conversation.message.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.wildfirechat.message.StickerMessageContent;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.annotation.EnableContextMenu;
import com.evvidor.chatmodule.kit.annotation.LayoutRes;
import com.evvidor.chatmodule.kit.annotation.MessageContentType;
import com.evvidor.chatmodule.kit.annotation.MessageContextMenuItem;
import com.evvidor.chatmodule.kit.conversation.ConversationFragment;
import com.evvidor.chatmodule.kit.conversation.forward.ForwardActivity;
import com.evvidor.chatmodule.kit.conversation.message.model.UiMessage;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.commonlib.util.GlideApp;

@EnableContextMenu
@LayoutRes(resId = R.layout.conversation_item_notification_example)
@MessageContentType(StickerMessageContent.class)
public class ExampleRichNotificationMessageContentViewHolder extends NotificationMessageContentViewHolder {
    /**
     * Filled in by the companion binding class when the holder is built, and set back to null by
     * its unbind.
     */
    @BindView(R.id.stickerImageView)
    ImageView imageView;

    public ExampleRichNotificationMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    /**
     * Local path of the sticker shown now, or null when the last bind used the remote URL; onBind
     * compares against it to avoid loading the same file twice.
     */
    private String path;
    @Override
    public void onBind(UiMessage message, int position) {
        StickerMessageContent stickerMessageContent = (StickerMessageContent) message.message.content;
        // auto resize
        int width = stickerMessageContent.width > 150 ? 150 : stickerMessageContent.width;
        imageView.getLayoutParams().width = UIUtils.dip2Px(width);
        imageView.getLayoutParams().height = UIUtils.dip2Px(stickerMessageContent.height > 150 ?150 : stickerMessageContent.height);
        if (!TextUtils.isEmpty(stickerMessageContent.localPath)) {
            // The early return comes after the size is set, so the layout params are still
            // refreshed when the image load is skipped.
            if (stickerMessageContent.localPath.equals(path)) {
                return;
            }
            GlideApp
                .with(fragment)
                .load(stickerMessageContent.localPath)
                .into(imageView);
            path = stickerMessageContent.localPath;
        } else {
            // Placeholder shown while the remote image downloads; a CircularProgressDrawable does
            // not animate until start is called.
            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(fragment.getContext());
            circularProgressDrawable.setStyle(CircularProgressDrawable.DEFAULT);
            circularProgressDrawable.start();
            GlideApp
                .with(fragment)
                .load(stickerMessageContent.remoteUrl)
                .placeholder(circularProgressDrawable)
                .into(imageView);
            // Reset so a later bind with a local path always loads, even if that path equals one
            // shown earlier.
            path = null;
        }
    }


    @OnClick(R.id.stickerImageView)
    public void onClick(View view) {
        Toast.makeText(fragment.getContext(), "TODO", Toast.LENGTH_SHORT).show();
    }

    /**
     * Menu entry tagged forward; the title is the label shown in the menu.
     */
    @MessageContextMenuItem(tag = "forward", title = "转发", priority = 11)
    public void forwardMessage(View itemView, UiMessage message) {
        Intent intent = new Intent(fragment.getContext(), ForwardActivity.class);
        // Passes the underlying message, not the UiMessage wrapper, under the key message.
        intent.putExtra("message", message.message);
        fragment.startActivity(intent);
    }


    /**
     * Returns false for every tag and message, so no entry is handled differently here.
     */
    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        return false;
    }
}
