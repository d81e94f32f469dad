/*
 * MultiType binder that turns each LiveListDataItemNew into one list row and routes taps to a
 * player screen through ARouter. Binding first resets every view to its default, then fills cover,
 * title, date, category and avatar from the item, with shopping items (ixmerio) taking date and
 * avatar from the extends object. A tap picks the target from livestate and mediatype, building a
 * VideoBean for the typed screens or passing a raw URL to the RTMP screen. Rows are reused, so the
 * resets in binding and in onViewRecycled keep one item's data from showing on another.
 */
package com.evvidor.rtmp.ui.live.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.glide.GlideCircleTransform;
import cn.evvidor.core.common.glide.GlideRoundTransform;
import cn.wildfirechat.remote.ChatManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.bean.material.VideoBean;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.TimeUtil;
import com.evvidor.commonlib.util.ToastUtils;
import com.evvidor.rtmp.entity.LiveListDataItemNew;

import me.drakeet.multitype.ItemViewBinder;
import me.lake.librestreaming.sample.R;

public class ListItemViewBinder extends ItemViewBinder<LiveListDataItemNew, ListItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LiveListDataItemNew item) {
        // Reset first: a reused holder still shows the last item, and later steps set a view only
        // when data exists, so skipping this would leave stale text or images.
        holder.image.setImageResource(R.drawable.shape_image_placeholder2);
        holder.title.setText("");
        holder.dateText.setText("");
        holder.userIcon.setImageResource(R.drawable.default_user_icon2);
        holder.userName.setText("未知");
        holder.userIcon.setVisibility(View.VISIBLE);
        holder.userName.setVisibility(View.VISIBLE);
        holder.dateText.setVisibility(View.VISIBLE);
        // The listener captures this item, so each bind replaces it. A non-null mediatype goes
        // through startLiveActivityPosition; otherwise a non-empty CDNURL is played directly with
        // a toast about fallback test data, and with neither the user gets an error toast.
        holder.itemView.setOnClickListener(v -> {
            if (item.getMediatype() != null) {
                startLiveActivityPosition(item);
            } else {
                if (!TextUtils.isEmpty(item.getCDNURL())) {
                    ToastUtils.show(holder.itemView.getContext(), "网络数据超时，测试列表数据");
                    startLiveActivityOld(item.getCDNURL());
                } else {
                    ToastUtils.show(holder.itemView.getContext(), "播放地址不存在！");
                }
            }
        });

        // CenterCrop runs before the round transform, so corners are rounded on the already
        // cropped image; a failed or null URL shows the placeholder shape.
        GlideApp.with(holder.itemView)
                .load(item.getImageUrl())
                .transform(new CenterCrop(), new GlideRoundTransform(holder.itemView.getContext()))
                .placeholder(R.drawable.shape_image_placeholder2)
                .error(R.drawable.shape_image_placeholder2)
                .into(holder.image);

        if (!TextUtils.isEmpty(item.getName())) {
            holder.title.setText(item.getName());
        }

        // Shopping items take their date from extends starttime and all others from ctime; when
        // the chosen value is missing the date view is hidden, which is why visibility was reset
        // to VISIBLE above.
        if ("ixmerio".equals(item.getMediatype())) {
            if (item.getExtendsNew() == null || TextUtils.isEmpty(item.getExtendsNew().getStarttime())) {
                holder.dateText.setVisibility(View.GONE);
            } else {
                holder.dateText.setText(TimeUtil.stringConvertString(item.getExtendsNew().getStarttime()));
            }
        } else if (item.getCtime() == null || TextUtils.isEmpty(item.getCtime())) {
            holder.dateText.setVisibility(View.GONE);
        } else {
            holder.dateText.setText(TimeUtil.stringConvertString(item.getCtime()));
        }
        // The userName slot shows the category and keeps the default text when cat is empty.
        if (!TextUtils.isEmpty(item.getCat())) {
            holder.userName.setText(item.getCat());
        }
        // TV channel rows hide the whole user block and every other type shows it; both branches
        // set visibility because the reset does not touch userTitle.
        if (item.getMediatype() != null && item.getMediatype().equals("channellive")) {
            holder.userTitle.setVisibility(View.GONE);
        } else {
            holder.userTitle.setVisibility(View.VISIBLE);
        }
        // Looks up the portrait only when it is missing and both corpid and subid are present; a
        // found portrait is written back onto the item so later binds skip the lookup, while a
        // null result means the lookup repeats on the next bind. The lookup runs synchronously
        // inside binding.
        if (item.getPortrait() == null && item.getCorpid() != null && item.getSubid() != null) {
            UserInfo userInfo = ChatManager.Instance().getUserInfo(null, item.getCorpid(), item.getSubid(), null, false);
            if (userInfo != null) {
                item.setPortrait(userInfo.portrait);
            }
        }
        // Shopping items use headimgurl from extends and other types the portrait; a null URL
        // leaves the default user icon set as the error drawable.
        if (item.getMediatype() != null && item.getMediatype().equals("ixmerio")) {
            String userIcon = item.getExtendsNew() != null ? item.getExtendsNew().getHeadimgurl() : null;
            GlideApp.with(holder.itemView)
                    .load(userIcon)
                    .transform(new GlideCircleTransform(holder.itemView.getContext()))
                    .placeholder(R.drawable.default_user_icon2)
                    .error(R.drawable.default_user_icon2)
                    .into(holder.userIcon);
        } else {
            GlideApp.with(holder.itemView)
                    .load(item.getPortrait())
                    .transform(new GlideCircleTransform(holder.itemView.getContext()))
                    .placeholder(R.drawable.default_user_icon2)
                    .error(R.drawable.default_user_icon2)
                    .into(holder.userIcon);
        }
    }

    /**
     * Called only when mediatype is non-null, which the string switch needs since switching on a
     * null String throws. An item whose extends livestate is end opens the recording screen
     * whatever its type; otherwise mediatype picks the screen, with eventlive and unknown types
     * sharing startLiveActivity. Example: packageid [a, b] with mediaid m gives a VideoBean with
     * package id a and media id m.
     */
    private void startLiveActivityPosition(LiveListDataItemNew item) {
        String packageId = null;
        if (item.getPackageid() != null && item.getPackageid().size() > 0)
            packageId = item.getPackageid().get(0);
        VideoBean video = new VideoBean(item.getName(), packageId, item.getMediaid(), item.getMediatype(), 1);
        if (item.getExtendsNew() != null && "end".equals(item.getExtendsNew().getLivestate())) {

            startRecordActivity(video);
        } else {
            switch (item.getMediatype()) {
                case LiveListDataItemNew.mediatype_edulive: {
                    startLiveActivityEdulive(video);
                    break;
                }
                case LiveListDataItemNew.mediatype_tvlive: {
                    startLiveActivityTvlive(video);
                    break;
                }
                case LiveListDataItemNew.mediatype_eventlive: {
                    startLiveActivity(video);
                    break;
                }
                case LiveListDataItemNew.mediatype_ixmerio: {
                    // Shopping items skip the VideoBean and play the review URL from extends on
                    // the RTMP screen.
                    startLiveActivityOld(item.getExtendsNew().getReviewurl());
                    break;
                }
                default: {
                    startLiveActivity(video);
                    break;
                }
            }
        }
    }

    /**
     * 跳转到教育播放界面
     */
    private void startLiveActivityEdulive(VideoBean videoBean) {
        ARouter.getInstance().build("/ClassRoomModule/ui/room/ClassRoomActivity")
                .withParcelable("live_video_data", videoBean)
                .navigation();
    }

    /**
     * Same RTMP route as startLiveActivity but sends isPort false instead of is_show_info; route
     * paths and extra keys must match what the target screen reads.
     */
    private void startLiveActivityTvlive(VideoBean videoBean) {
        ARouter.getInstance().build("/ImModule/RtmpPlayActivity")
                .withParcelable("live_video_data", videoBean)
                .withBoolean("isPort", false)
                .navigation();
    }

    /**
     * 跳转到视频播放界面
     */
    private void startLiveActivity(VideoBean videoBean) {
        ARouter.getInstance().build("/ImModule/RtmpPlayActivity")
                .withParcelable("live_video_data", videoBean)
                .withBoolean("is_show_info", false)
                .navigation();
    }


    /**
     * 跳转到视频录播界面
     */
    private void startRecordActivity(VideoBean videoBean) {
        ARouter.getInstance().build("/MaterialModule/AGVideoActivity")
                .withParcelable("live_video_data", videoBean)
                .withBoolean("is_show_info", false)
                .navigation();
    }

    /**
     * 跳转到回看界面
     */
    private void startLiveActivityOld(String sLiveUrl) {
        // Passes a bare URL under rtmp_play_url with isPort true; used by the CDNURL fallback and
        // by shopping items' review URL.
        ARouter.getInstance().build("/ImModule/RtmpPlayActivity")
                .withString("rtmp_play_url", sLiveUrl)
                .withBoolean("isPort", true)
                .navigation();
    }

    /**
     * Clears images to transparent rather than the placeholders that binding uses and restores
     * texts and visibility; the next bind resets everything again.
     */
    @Override
    protected void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        holder.image.setImageResource(android.R.color.transparent);
        holder.title.setText("");
        holder.dateText.setText("");
        holder.userIcon.setImageResource(android.R.color.transparent);
        holder.userName.setText("未知");
        holder.userIcon.setVisibility(View.VISIBLE);
        holder.userName.setVisibility(View.VISIBLE);
        holder.dateText.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up each child view once so binding avoids repeated findViewById calls.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView dateText;
        ImageView userIcon;
        TextView userName;
        LinearLayout userTitle;

        public ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            title = v.findViewById(R.id.liveTitle);
            dateText = v.findViewById(R.id.dateText);
            userIcon = v.findViewById(R.id.userIcon);
            userName = v.findViewById(R.id.userName);
            userTitle = v.findViewById(R.id.userTitle);
        }

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches the row itself; parent only
            // supplies the layout params.
            this(inflater.inflate(R.layout.list_list_item_layout, parent, false));
        }
    }
}
