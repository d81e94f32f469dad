/*
 * Shows a video message as a center-cropped thumbnail with rounded corners and a play icon, inside
 * a box sized from the video's dimensions. Tapping videoContentLayout calls previewMM from the
 * media base class. onBind runs super.onBind, fits the box to a 200dp bound while keeping the
 * aspect ratio, and loads the thumbnail with Glide. It uses the in-memory bitmap when there is
 * one, and otherwise a thumbnail URL built from fid and the box size. That URL is also written
 * into the content's networkUrl. The forward item is removed from the context menu.
 */
package com.evvidor.chatmodule.kit.conversation.message.viewholder;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.wildfirechat.message.MediaMessageContent;
import cn.wildfirechat.message.VideoMessageContent;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.app.Config;
import com.evvidor.chatmodule.kit.annotation.EnableContextMenu;
import com.evvidor.chatmodule.kit.annotation.MessageContentType;
import com.evvidor.chatmodule.kit.conversation.ConversationFragment;
import com.evvidor.chatmodule.kit.conversation.message.model.UiMessage;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.chatmodule.kit.utils.GsonUtils;
import com.evvidor.commonlib.util.GlideApp;

/**
 * 自定义{ConversationMessageContent}的时候，需要添加本注解
 */
@EnableContextMenu
@MessageContentType({VideoMessageContent.class})
public class VideoMessageContentViewHolder extends MediaMessageContentViewHolder {
    ImageView imageView;
    ImageView playImageView;
    // Container whose width and height are set to the computed box on every bind.
    private final RelativeLayout rlContant;
    // Thumbnail URL from the most recent bind without a bitmap; kept across binds.
    private String imgUrl = null;

    public VideoMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);

        imageView = (ImageView) itemView.findViewById(R.id.imageView);
        playImageView = (ImageView) itemView.findViewById(R.id.playImageView);
        rlContant = (RelativeLayout) itemView.findViewById(R.id.rl_contant);
        // The whole content layout opens the preview, not only the play icon.
        itemView.findViewById(R.id.videoContentLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewMM();
            }
        });
    }

    @Override
    public void onBind(final UiMessage message) {
        super.onBind(message);
        final VideoMessageContent messageContent = (VideoMessageContent) message.message.content;
        // Holds the pixel value of 200dp, which serves as the bound for the longer side.
        int outerWidthDp = UIUtils.dip2Px(200);
        int outerHeightDp;
        Log.i("TAG", "onBind video width: " + messageContent.width + "  height:" + messageContent.height);

        // Landscape wider than the bound: width becomes the bound and height scales; at bound 600
        // a 1920x1080 video gives 600x337.
        if (messageContent.width > messageContent.height && outerWidthDp < messageContent.width) {// 宽长大
            outerHeightDp = (int) (outerWidthDp / (float) messageContent.width * messageContent.height);
        } else if (messageContent.height > messageContent.width && outerWidthDp < messageContent.height) {//高长大
            outerHeightDp = outerWidthDp;
            outerWidthDp = (int) (outerWidthDp / (float) messageContent.height * messageContent.width);
        } else if (messageContent.height == messageContent.width && outerWidthDp < messageContent.height) {//宽高相等
            outerHeightDp = outerWidthDp;
        } else {
            // 尺寸为0时使用默认大小
            if (messageContent.height != 0) {
                // Here the video fits within the bound, so its raw sizes are used as pixels; a
                // zero side keeps the bound, so 0x0 gives bound x bound.
                outerHeightDp = messageContent.height;
            } else {
                outerHeightDp = outerWidthDp;
            }
            if (messageContent.width != 0) {
                outerWidthDp = messageContent.width;
            }
        }

        // Sized before loading, so the thumbnail request below can pass the same box.
        rlContant.getLayoutParams().width = outerWidthDp;
        rlContant.getLayoutParams().height = outerHeightDp;
        Log.i("TAG", "onBind video width: " + outerWidthDp + "  height:" + outerHeightDp);
        // 缩略图
        if (messageContent.getThumbnail() != null) {
            Log.i("TAG", "onBind: 55");
            imageView.setImageBitmap(messageContent.getThumbnail());

            GlideApp
                    .with(fragment)
                    .load(messageContent.getThumbnail())
                    .transform(new CenterCrop(), new RoundedCorners(UIUtils.dip2Px(5)))
                    .into(imageView);
            playImageView.setVisibility(View.VISIBLE);
        } else {
            // A media token parsed from the title selects the FILE_DOWNLOAD_MEDIADATABASE host and
            // adds it as uid; without one the fixed host is used and uid is left out.
            String mediaToken = GsonUtils.getInstance().getMediaDatabaseCorpid(messageContent.title);
            if (mediaToken != null) {
                imgUrl = Config.FILE_DOWNLOAD_MEDIADATABASE + "/thumbnail?fid=" + messageContent.fid + "&uid=" + mediaToken + "&width=" + outerWidthDp + "&height=" + outerHeightDp;
            } else {
                imgUrl = "http://203.0.113.10:8383/thumbnail?fid=" + messageContent.fid + "&width=" + outerWidthDp + "&height=" + outerHeightDp;
            }
            ((MediaMessageContent) message.message.content).networkUrl = imgUrl;
            Log.i("video", "url: --------->>" + imgUrl);
            GlideApp
                    .with(fragment)
                    .load(imgUrl)
                    .transform(new CenterCrop(), new RoundedCorners(UIUtils.dip2Px(5)))
                    .into(imageView);
            playImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        //屏蔽转发功能
        if ("forward".equals(tag)) {
            return false;
        }
        // Every tag other than "forward" is left to the base class.
        return super.contextMenuItemFilter(uiMessage, tag);
    }

}
