/*
 * Binds a series video entry to a swipeable list row, and sets the row's state badge, action
 * button and click target from the item's state string. onBindViewHolder fills the fixed fields
 * first. updateLivestate then picks one of four looks and writes isLive and the item's isVideo
 * flag, which the row and play-button handlers use. The live look starts a frame animation held in
 * a binder-wide field that visibleStart can start or stop later. Other gestures go to the
 * DetailListRequest.View given at construction.
 */
package com.evvidor.commonlib.kaibo.viewbinder;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.glide.GlideRoundTransform;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evvidor.commonlib.R;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;
import com.evvidor.commonlib.interfaces.DetailListRequest;
import com.evvidor.commonlib.util.GlideApp;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import me.drakeet.multitype.ItemViewBinder;

public class DetailItemFuViewBinder extends ItemViewBinder<DetailSeriesItem, DetailItemFuViewBinder.ViewHolder> {
    private DetailListRequest.View viewDetail;
    /**
     * Written by updateLivestate on each bind and copied into a local straight after, so between
     * binds it holds the value of whichever row bound last.
     */
    private boolean isLive = false;

    public DetailItemFuViewBinder(DetailListRequest.View viewDetail) {
        this.viewDetail = viewDetail;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        return new ViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder,
                                    @NonNull DetailSeriesItem item) {
        // Defaults for when the item or its ext lacks a value; each later branch overwrites only
        // the fields it has data for.
        holder.image.setImageResource(R.drawable.shape_image_placeholder2);
        holder.textName.setText("未知");
        holder.videolayout.setText("画面：未知");
        holder.duration.setText("清晰度：未知");
        holder.textSort.setText("预约时间：未知");
        GlideApp.with(holder.itemView)
                .load(item.getImagUrl())
                .transform(new CenterCrop(), new GlideRoundTransform(holder.itemView.getContext()))
                .placeholder(R.drawable.shape_image_placeholder2)
                .error(R.drawable.shape_image_placeholder2)
                .into(holder.image);
        // Only paytype 1 shows the VIP badge; any other value hides it.
        if (item.getPaytype() == 1) {
            holder.VIPlogo.setVisibility(View.VISIBLE);//是vip
        } else {
            holder.VIPlogo.setVisibility(View.GONE);//不是vip
        }
        if (!TextUtils.isEmpty(item.getName()))
            holder.textName.setText(item.getName());
        // With a null ext, the three ext fields keep their "未知" defaults.
        if (item.getExt() != null) {
            String screenWidth = item.getExt().getVideolayout();
            if (!TextUtils.isEmpty(screenWidth)) {
                String str = "画面：";
                // Values other than horizontal or vertical leave the bare "画面：" prefix.
                if (screenWidth.equals("horizontal")) {
                    str += "横屏";
                } else if (screenWidth.equals("vertical")) {
                    str += "竖屏";
                }
                holder.videolayout.setText(str);
            }
            // Definitions 1 to 3 map to a quality word, and other positive values leave only the
            // prefix. Example: 2 gives "清晰度：高清", 5 gives "清晰度：", and 0 or below falls to the else
            // branch.
            if (item.getExt().getDefinition() > 0) {
                String str = "清晰度：";
                int leve = item.getExt().getDefinition();
                switch (leve) {
                    case 1:
                        str += "标清";
                        break;
                    case 2:
                        str += "高清";
                        break;
                    case 3:
                        str += "超清";
                        break;
                }
                holder.duration.setText(str);
            } else {
                holder.duration.setText("清晰度：高清");
            }
            if (!TextUtils.isEmpty(item.getExt().getReservetime())) {
                holder.textSort.setText("预约时间：" + item.getExt().getReservetime());
            }
        }

        // Must run before the handlers below are set up, since it writes workPlayer's text and
        // isLive, which both are read for.
        updateLivestate(holder, item);

        //常规播放器
        holder.workPlayer.setOnClickListener(view -> {
            // The action is decoded from the button text that updateLivestate wrote. Example: a
            // pending row shows "开播", so onPlayerClick gets 2. Text matching none of the three
            // labels gives 0 and no call.
            int playerType = getPlayertype(holder.workPlayer.getText().toString());
            if (playerType > 0) {
                viewDetail.onPlayerClick(playerType, holder.getBindingAdapterPosition(), item);
            }
        });
        if (item.getTopnoNew()) {
            holder.btnUpTop.setText("置顶");
            holder.btnUpTop.setBackgroundResource(R.color._356EE7);
        } else {
            holder.btnUpTop.setText("取消置顶");
            holder.btnUpTop.setBackgroundResource(R.color._999999);
        }
        // True here for live, end and pending rows, because only addVideoLayot clears it. Those
        // rows open VideoImActivity, and all others open VideoDetailActivity.
        final boolean live = isLive;
        holder.rootView.setOnClickListener(view -> {
            // The row's own state, as updateLivestate left it for this item. The item is passed
            // as a Serializable extra under "data".
            if (live) {
                ARouter.getInstance().build("/MainModule/VideoImActivity")
                        .withSerializable("data", item).navigation();
            } else {
                ARouter.getInstance().build("/MainModule/VideoDetailActivity").
                        withSerializable("data", item).navigation();

            }
        });
        //长按事件
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                viewDetail.onItemLongClick(holder.getBindingAdapterPosition(), true);
                // Returning true consumes the long press, so lifting the finger does not also fire
                // the row's navigation click.
                return true;
            }
        });
        //删除事件
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.rootS.quickClose();
                // Delete reuses onItemLongClick with false, after closing the swipe menu.
                viewDetail.onItemLongClick(holder.getBindingAdapterPosition(), false);
            }
        });
        //置顶事件
        holder.btnUpTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.rootS.quickClose();
                // "video" sets these calls apart from the goods binder, which passes "goods".
                viewDetail.onItemUpTopClick(holder.getBindingAdapterPosition(), "video");
            }
        });
    }

    /**
     * Holds the frame animation of the most recently bound live row only. It is shared by all rows
     * and stays null until a live row binds.
     */
    private AnimationDrawable animationDrawable;

    /**
     * 根据直播状态去更新页面
     */
    private void updateLivestate(@NonNull ViewHolder holder, @NonNull DetailSeriesItem item) {
        // Reset first, so a reused row loses the previous item's animation and flags before one
        // state is applied. Example: a row bound as live and then rebound with an end item hides
        // the indicator, stops its animation and shows 回看.
        holder.textLiveStart.setVisibility(View.GONE);
        stopLiveStart(holder);
        // isVideo is written onto the item itself: true for end and for unknown or null states,
        // false for live and pending. It travels with the item in the activity extras.
        item.isVideo = false;
        isLive = true;
        if (item.getLivestateNew() != null) {
            switch (item.getLivestateNew()) {
                case "live": //直播中
                    addLiveStart(holder);
                    break;
                case "end": //回看
                    holder.textLiveLayout.setBackgroundResource(R.drawable.series_left_yellow_yuan);
                    holder.textLivestate.setText("回看");
                    holder.workPlayer.setText("播放");
                    item.isVideo = true;//表示播放视频
                    break;
                case "pending": //未开始
                    holder.textLiveLayout.setBackgroundResource(R.drawable.series_left_black_yuan);
                    holder.textLivestate.setText("未开始");
                    holder.workPlayer.setText("开播");
                    break;
                default:
                    addVideoLayot(holder, item);
                    break;
            }
        } else {
            addVideoLayot(holder, item);
        }
    }

    /**
     * 获取当前的类型以及状态
     */
    private int getPlayertype(String s) {
        int paytType = 0; //1为播放，2为开播，3为续播
        // Exact-match compare against the labels written by updateLivestate and addLiveStart;
        // anything else returns 0.
        if (s.equals("播放")) { //点播播放
            paytType = 1;
        } else if (s.equals("开播")) { //主播开播
            paytType = 2;
        } else if (s.equals("续播")) { //主播续播
            paytType = 3;
        }
        return paytType;
    }

    /**
     * 直播
     */
    private void addLiveStart(@NonNull ViewHolder holder) {
        holder.textLiveStart.setVisibility(View.VISIBLE);
        holder.textLiveLayout.setBackgroundResource(R.drawable.series_left_red_yuan);
        holder.textLivestate.setText("直播中");
        holder.workPlayer.setText("续播");
        // This drawable must be an animation-list, since the next line casts the background to
        // AnimationDrawable and would throw otherwise.
        holder.textLiveStart.setBackgroundResource(R.drawable.video_series_loading);
        // Overwrites the shared field, so afterwards visibleStart controls only this row's
        // animation.
        animationDrawable = (AnimationDrawable) holder.textLiveStart.getBackground();
        visibleStart(View.VISIBLE);
    }

    /**
     * 视频
     */
    private void addVideoLayot(@NonNull ViewHolder holder, @NonNull DetailSeriesItem item) {
        isLive = false;
        item.isVideo = true;//表示播放视频
        holder.textLiveLayout.setBackgroundResource(R.drawable.series_left_blue_yuan);
        holder.textLivestate.setText("视频");
        holder.workPlayer.setText("播放");
    }

    private void stopLiveStart(@NonNull ViewHolder holder) {
        // instanceof also rejects a null background, so rows that never showed the live look are
        // skipped.
        if (holder.textLiveStart.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) holder.textLiveStart.getBackground()).stop();
        }
    }

    /**
     * Starts the last live row's animation for View.VISIBLE and stops it for any other value; it
     * does nothing before any live row has bound.
     */
    public void visibleStart(int visible) {
        if (animationDrawable != null) {
            if (visible == View.VISIBLE) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }
        }
    }

    @Override
    protected void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        // The VIP badge, state badge and button text are not reset here because every bind sets
        // them again.
        holder.image.setImageResource(android.R.color.transparent);
        holder.textName.setText("未知");
        holder.videolayout.setText("画面：未知");
        holder.duration.setText("清晰度：未知");
        holder.textSort.setText("预约时间：未知");
        // Stop this row's live animation when it leaves the screen.
        stopLiveStart(holder);
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView VIPlogo;
        RelativeLayout rootView;
        TextView textName;
        TextView videolayout;
        TextView duration;
        TextView textSort;
        TextView workPlayer;

        RelativeLayout textLiveLayout;
        ImageView textLiveStart;
        TextView textLivestate;

        View line;
        Button btnDelete;
        Button btnUpTop;
        SwipeMenuLayout rootS;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            textName = (TextView) itemView.findViewById(R.id.textName);
            videolayout = (TextView) itemView.findViewById(R.id.videolayout);
            duration = (TextView) itemView.findViewById(R.id.duration);
            textSort = (TextView) itemView.findViewById(R.id.textSort);
            workPlayer = (TextView) itemView.findViewById(R.id.workPlayer);
            textLiveLayout = (RelativeLayout) itemView.findViewById(R.id.textLiveLayout);
            textLiveStart = (ImageView) itemView.findViewById(R.id.textLiveStart);
            textLivestate = (TextView) itemView.findViewById(R.id.textLivestate);
            line = itemView.findViewById(R.id.line);
            btnDelete = (Button) itemView.findViewById(R.id.btnDelete);
            btnUpTop = (Button) itemView.findViewById(R.id.btnUpTop);
            rootView = (RelativeLayout) itemView.findViewById(R.id.rootView);
            rootS = (SwipeMenuLayout) itemView.findViewById(R.id.rootS);
            VIPlogo = (ImageView) itemView.findViewById(R.id.VIPlogo);
        }

        public ViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            // attachToRoot is false because RecyclerView adds the row to the list itself.
            this(inflater.inflate(R.layout.detail_list_item_layout, parent, false));
        }
    }
}
