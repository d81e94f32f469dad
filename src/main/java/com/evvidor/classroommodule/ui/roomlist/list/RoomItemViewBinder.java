/*
 * Binds one live-room entry of the room list: a cover, title, date, category and host avatar, plus
 * a click that opens the matching player. Each bind first resets every view to its placeholder and
 * visible state, then fills what the item provides, so a reused holder shows nothing from its
 * previous item. Taps are routed by media type to one of several ARouter pages, each receiving a
 * VideoBean, or fall back to a raw stream URL. A missing avatar is looked up through ChatManager
 * and written back into the item.
 */
package com.evvidor.classroommodule.ui.roomlist.list;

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
import com.evvidor.classroommodule.R;
import com.evvidor.classroommodule.ui.roomlist.entity.RoomListDataItemNew;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.bean.material.VideoBean;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.TimeUtil;
import com.evvidor.commonlib.util.ToastUtils;

import me.drakeet.multitype.ItemViewBinder;

public class RoomItemViewBinder extends ItemViewBinder<RoomListDataItemNew, RoomItemViewBinder.ViewHolder> {


    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RoomListDataItemNew item) {
        //先重置为占位图
        holder.image.setImageResource(R.drawable.shape_image_placeholder2);
        holder.title.setText("");
        holder.dateText.setText("");
        holder.userIcon.setImageResource(R.drawable.default_user_icon2);
        holder.userName.setText("未知");
        holder.userIcon.setVisibility(View.VISIBLE);
        holder.userName.setVisibility(View.VISIBLE);
        holder.dateText.setVisibility(View.VISIBLE);
        // userTitle must be made visible again because channellive rows hide it and holders are
        // reused.
        holder.userTitle.setVisibility(View.VISIBLE);
        //item
        holder.itemView.setOnClickListener(v -> {
            // A media type goes to the typed router; a CDN URL alone opens the RTMP player in
            // portrait; with neither, only a toast is shown.
            if (item.getMediatype()!=null) {
                //正式路径
                startLiveActivityPosition(item);
            } else if (!TextUtils.isEmpty(item.getCDNURL())){
                //假数据
                ToastUtils.show(holder.itemView.getContext(), "网络数据超时，测试列表数据");
                startLiveActivityOld(item.getCDNURL());
            }else {
                ToastUtils.show(holder.itemView.getContext(), "播放地址不存在！");
            }

        });
        //图片
        GlideApp
                .with(holder.itemView)
                .load(item.getImageUrl())
                .transform(new CenterCrop(), new GlideRoundTransform(holder.itemView.getContext()))
                .placeholder(R.drawable.shape_image_placeholder2)
                .error(R.drawable.shape_image_placeholder2)
                .into(holder.image);
        //标题
        if (!TextUtils.isEmpty(item.getName())) {
            holder.title.setText(item.getName());
        }
        //时间

        if (item.getCtime()!=null && !TextUtils.isEmpty(item.getCtime())){
            // A non-empty ctime is reformatted by TimeUtil; an empty or null one hides the date
            // view instead of leaving blank text.
            holder.dateText.setText(TimeUtil.stringConvertString(item.getCtime()));
        }else {
            holder.dateText.setVisibility(View.GONE);
        }
        //直播分类
        if (!TextUtils.isEmpty(item.getCat())) {
            // With no category the name view keeps the default text set during the reset.
            holder.userName.setText(item.getCat());//显示为 直播分类
        }
        if (item.getMediatype()!=null){
            // Only channellive rows hide the user block; every other type keeps it visible from
            // the reset.
            if (item.getMediatype().equals("channellive")){
                //如果是直播频道则隐藏用户信息
                holder.userTitle.setVisibility(View.GONE);
            }
        }

        // The lookup runs only when the portrait is missing and both ids are present; a found
        // portrait is stored on the item, so later binds of the same item skip the call. If no
        // user is found the portrait stays null and Glide shows the default icon.
        if (item.getPortrait() == null && item.getCorpid() != null && item.getSubid() != null) {
            final UserInfo userInfo = ChatManager.Instance().getUserInfo(null, item.getCorpid(), item.getSubid(), null, false);
            if (userInfo != null) {
                item.setPortrait(userInfo.portrait);
            }
        }
        //用户头像
        GlideApp.with(holder.itemView)
                .load(item.getPortrait())
                .transform(new GlideCircleTransform((holder.itemView.getContext())))
                .placeholder(R.drawable.default_user_icon2)
                .error(R.drawable.default_user_icon2)
                .into(holder.userIcon);
    }

    private void startLiveActivityPosition(RoomListDataItemNew item) {
        // packid is the first entry of packageid, or null when the list is absent or empty; for
        // example ["p1","p2"] gives "p1".
        String packid = null;
        if (item.getPackageid()!=null && item.getPackageid().size()>0){
            packid = item.getPackageid().get(0);
        }
        VideoBean videoBean = new VideoBean(item.getName(),packid,item.getMediaid(),item.getMediatype(),1);
        // Reached only when mediatype is non-null, since switching on a null string throws.
        // eventlive and any unlisted type both open the same video page.
        switch (item.getMediatype()){
            case "channellive":
                //视频直播
                startLiveActivityTvlive(videoBean);
                break;
            case "edulive":
                //线上直播课
                startLiveActivityEdulive(videoBean);
                break;
            case "eventlive":
                //演讲直播
                startLiveActivity(videoBean);
                break;
                default:
                //线上直播
                startLiveActivity(videoBean);
                break;
        }
    }

    private void startLiveActivityEdulive(VideoBean videoBean) {
        // Online classes open the classroom page with the VideoBean under live_video_data.
        ARouter.getInstance().build("/ClassRoomModule/ui/room/ClassRoomActivity").withParcelable("live_video_data", videoBean).navigation();
    }

    private void startLiveActivityTvlive( VideoBean videoBean) {
        // Channel streams open the RTMP player in landscape (isPort false); startLiveActivityOld
        // uses the same page in portrait, passing a URL instead of a VideoBean.
        ARouter.getInstance().build("/ImModule/RtmpPlayActivity")
                .withParcelable("live_video_data", videoBean)
                .withBoolean("isPort",false).navigation();
    }

    private void startLiveActivity(VideoBean videoBean) {
        // is_show_info false is sent for both eventlive and unlisted types.
        ARouter.getInstance().build("/MaterialModule/AGVideoActivity").withParcelable("live_video_data",videoBean)
                .withBoolean("is_show_info",false).navigation();

    }

    private void startLiveActivityOld(String url) {
        ARouter.getInstance().build("/ImModule/RtmpPlayActivity")
                .withString("rtmp_play_url", url).withBoolean("isPort",true).navigation();

    }

    @Override
    protected void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        //回收时调用
        //先重置为占位图
        holder.image.setImageResource(android.R.color.transparent);
        holder.title.setText("");
        holder.dateText.setText("");
        holder.userIcon.setImageResource(android.R.color.transparent);
        holder.userName.setText("未知");
        holder.userIcon.setVisibility(View.VISIBLE);
        holder.userName.setVisibility(View.VISIBLE);
        holder.dateText.setVisibility(View.VISIBLE);
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView dateText;
        ImageView userIcon;
        TextView userName;
        LinearLayout userTitle;

        /**
         * Looks up each child view once, so binds don't search the view tree.
         */
        public ViewHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.image);
            this.title = view.findViewById(R.id.liveTitle);
            this.dateText = view.findViewById(R.id.dateText);
            this.userIcon = view.findViewById(R.id.userIcon);
            this.userName = view.findViewById(R.id.userName);
            this.userTitle = view.findViewById(R.id.userTitle);
        }

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // Inflates the item layout without attaching it; the other constructor then caches its
            // views.
            this(inflater.inflate(R.layout.room_list_item_layout, parent, false));
        }
    }
}
