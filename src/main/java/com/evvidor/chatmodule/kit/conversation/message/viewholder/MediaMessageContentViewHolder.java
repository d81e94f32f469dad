/*
 * Base holder for media rows that adds two things to the normal message holder. onBind toggles the
 * progress bar of received messages from their downloading flag. previewMM reads the adapter's
 * whole message list, finds the content type of the tapped message and collects every message of
 * that same type into MediaEntry objects. It then shows either a swipeable image preview starting
 * at the tapped entry or a player for the one tapped video. ImageMessageContentViewHolder calls
 * previewMM from its click handler and super.onBind from its own bind.
 */
package com.evvidor.chatmodule.kit.conversation.message.viewholder;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.MediaMessageContent;
import cn.wildfirechat.message.core.MessageDirection;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.chatmodule.kit.conversation.ConversationFragment;
import com.evvidor.chatmodule.kit.conversation.ConversationMessageAdapter;
import com.evvidor.chatmodule.kit.conversation.message.model.UiMessage;
import com.evvidor.chatmodule.kit.mm.MediaEntry;
import com.evvidor.commonlib.bean.material.VideoBean;
import com.evvidor.commonlib.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaMessageContentViewHolder extends NormalMessageContentViewHolder{
    public MediaMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    /**
     * 表示数据更新了。如果自己需要更新 UI，请读取 message 更新自己
     */
    @Override
    protected void onBind(UiMessage message) {
        // Sent messages are left untouched, so their bar keeps whatever visibility it already had.
        if (message.message.direction == MessageDirection.Receive) {
            if (message.isDownloading) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    protected void previewMM() {
        // The cast requires the holder's adapter to be a ConversationMessageAdapter; any other
        // adapter throws ClassCastException.
        List<UiMessage> msgList = ((ConversationMessageAdapter) adapter).getMessages();
        List<MediaEntry> mediaEntries = new ArrayList<>();
        // position indexes the filtered entries, not msgList; type stays 0 if the tapped message
        // is of neither type 11 nor 13.
        int position = 0;
        int type = 0;
        // First pass: finds the type of the tapped message by matching its message id.
        for (int i = 0; i < msgList.size(); i++) {
            UiMessage msg = msgList.get(i);
            if ((msg.message.content.getType() == 11 || msg.message.content.getType() == 13)
                    && message.message.messageId.equals(msg.message.messageId)) {
                type = msg.message.content.getType();
                break;
            }
        }
        // Second pass: i walks every message while j counts only accepted ones, so j is the
        // entry's index in mediaEntries. Example: [image A, text, image B tapped] gives entries
        // [A, B] and position 1.
        for (int i = 0, j = 0; i < msgList.size(); i++) {
            UiMessage msg = msgList.get(i);
            if ((msg.message.content.getType() == 11 || msg.message.content.getType() == 13)
                && msg.message.content.getType() == type) {
                MediaEntry mediaEntry = new MediaEntry();
                // Type 11 is read as ImageMessageContent and becomes an image entry; the other
                // accepted type, 13, becomes a video entry.
                if (msg.message.content.getType() == 11) {
                    mediaEntry.setType(MediaEntry.TYPE_IMAGE);
                    ImageMessageContent imgContent = (ImageMessageContent) msg.message.content;
                    mediaEntry.imageWidth = imgContent.localwidth;
                    mediaEntry.imageHeight = imgContent.localheight;
                    mediaEntry.setFid(((ImageMessageContent) msg.message.content).fid);
                } else {
                    MediaMessageContent videoContent = (MediaMessageContent) msg.message.content;
                    mediaEntry.setType(MediaEntry.TYPE_VIDEO);
                    String previewPath = videoContent.networkUrl;
                    // Only a non-empty networkUrl is used as the thumbnail.
                    if (previewPath != null && !previewPath.equals("")) {
                        mediaEntry.setThumbnailUrl(previewPath);
                    }
                    mediaEntry.setFid(videoContent.fid);
                }
                mediaEntry.setMessageId(msg.message.messageId);
                mediaEntry.setMediaUrl(((MediaMessageContent) msg.message.content).remoteUrl);
                Log.i("TAG", "previewMM: "+mediaEntry.getMediaUrl());
                mediaEntry.setMediaLocalPath(((MediaMessageContent) msg.message.content).localPath);
                Log.i("TAG", "previewMM localPath: "+mediaEntry.getMediaLocalPath());
                // Falls back to the local path so an entry with no remote URL can still be opened
                // from the device.
                if (mediaEntry.getMediaUrl() == null){
                    mediaEntry.setMediaUrl(mediaEntry.getMediaLocalPath());
                }
                mediaEntries.add(mediaEntry);
                // Matching the tapped message marks the entry the viewer opens on.
                if (this.message.message.messageId.equals(msg.message.messageId)) {
                    position = j;
                }
                j++;
            }
        }
        // Empty when the tapped message is of neither type, since type 0 matches nothing; no
        // viewer opens then.
        if (mediaEntries.isEmpty()) {
            return;
        }
        // A non-image type here is 13, which opens only the tapped video rather than the whole
        // list.
        if (type == 11) {
            showPicture(mediaEntries, position);
        } else {
            showVideoInfo(mediaEntries.get(position));
        }

    }

    private void showVideoInfo(MediaEntry mediaEntry) {
        // One-item list, so the player starts at index 0 with just this video.
        ArrayList<VideoBean> beanList = new ArrayList<>();
        VideoBean bean = new VideoBean(mediaEntry.getMediaUrl(), mediaEntry.getMessageId(), mediaEntry.getFid(), mediaEntry.getFileSize(), "time unknow");
        beanList.add(bean);
        // Navigates by route path through ARouter; the string must match the route the target
        // activity registers.
        ARouter.getInstance().build("/MaterialModule/AGVideoActivity")
                .withParcelableArrayList("video_list", beanList)
                .withInt("play_position", 0)
                .withBoolean("is_show_info", true)
                .navigation();
    }

    private void showPicture(List<MediaEntry> mediaEntry, int position) {
        List<ImageInfo> imageInfoList = new ArrayList<>();
        for (int i = 0; i < mediaEntry.size(); i++){
            MediaEntry entry = mediaEntry.get(i);
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setFid(entry.getFid());
            // The fid is used as the file name too.
            imageInfo.setFileName(entry.getFid());
            imageInfo.setFileSize(String.valueOf(entry.getFileSize()));
            // Every item gets the current time as its file time, not the time of its message.
            imageInfo.setFileTime(TimeUtil.getTimeFormat(System.currentTimeMillis()/1000));
            imageInfo.setOriginUrl(entry.getMediaUrl());
            imageInfo.setArg1(entry.getMessageId());
            imageInfoList.add(imageInfo);
        }
        // The list holds every image entry from the conversation, and position from previewMM
        // picks the one shown first.
        ImagePreview.getInstance()
                // 上下文
                .setContext(fragment.getContext())
                // 设置从第几张开始看（索引从0开始）
                .setIndex(position)
                .setImageInfoList(imageInfoList)
                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                // 缩放动画时长，单位ms
                .setZoomTransitionDuration(300)
                // 是否可拖拽关闭
                .setEnableDragClose(true)
                // 图片显示失败会弹出错误提示
                .setShowErrorToast(true)
                // 是否显示下载按钮
                .setShowDownButton(false)
                // 是否显示指示器
                .setShowIndicator(true)
                // 开始执行方法
                .start(1);
    }
}
