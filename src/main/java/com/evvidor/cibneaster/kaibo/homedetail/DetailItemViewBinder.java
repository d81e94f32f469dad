/*
 * Binds each DetailSeriesItem to one row of a RecyclerView list driven by the multitype library.
 * The row shows a cover image, a name, layout, definition and reservation labels, a state badge
 * and an action button. onBindViewHolder first writes placeholder text, then overwrites it from
 * the item, then calls updateLivestate. That method picks the badge and button label from the
 * item's live state and sets the shared isLive flag and the item's isVideo flag. Taps are passed
 * to the DetailListRequest.View given to the constructor, or open a detail screen through ARouter.
 * animationDrawable keeps the loading animation of the latest live row bound, and visibleStart
 * starts or stops it.
 */
package com.evvidor.cibneaster.kaibo.homedetail;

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
import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;
import com.evvidor.commonlib.interfaces.DetailListRequest;
import com.evvidor.commonlib.util.GlideApp;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import me.drakeet.multitype.ItemViewBinder;

public class DetailItemViewBinder extends ItemViewBinder<DetailSeriesItem, DetailItemViewBinder.ViewHolder>  {

    private  DetailListRequest.View viewDetail;
    /**
     * Holds only the animation of the most recently bound live row, so visibleStart controls that
     * one row, not every live row on screen.
     */
    private AnimationDrawable animationDrawable;
    //  true  直播   false  视频
    private boolean isLive=false;
    public DetailItemViewBinder(DetailListRequest.View  view) {
        this.viewDetail=view;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final DetailSeriesItem item) {
        // Holders are reused, so every label is reset first; without this, a field that is empty
        // on this item would still show the previous item's text.
        holder.image.setImageResource(R.drawable.shape_image_placeholder2);
        holder.textName.setText("未知");
        holder.videolayout.setText("画面：未知");
        holder.duration.setText("清晰度：未知");
        holder.textSort.setText("预约时间：未知");
        GlideApp.with(holder.itemView).load(item.getImagUrl())
                .transform(new CenterCrop(), new GlideRoundTransform(holder.itemView.getContext()))
                .placeholder(R.drawable.shape_image_placeholder2)
                .error(R.drawable.shape_image_placeholder2)
                .into(holder.image);

        if (item.getPaytype()==1)   {//付费项目
            holder.VIPlogo.setVisibility(View.VISIBLE);
        } else {//免费项目
            holder.VIPlogo.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getName())) {
            holder.textName.setText(item.getName());
        }
        
        if (item.getExt() != null) {
            if (!TextUtils.isEmpty(item.getExt().getVideolayout())) {
                String str = "画面：";
                // A value other than horizontal or vertical leaves the label as the bare prefix
                // with nothing after it.
                if (item.getExt().getVideolayout().equals("horizontal")) {
                    str=str+"横屏";
                }else if (item.getExt().getVideolayout().equals("vertical")) {
                    str=str+"竖屏";
                }
                holder.videolayout.setText(str);
            }
			// A value of 2 gives the suffix for code 2; a positive value outside 1 to 3 leaves
			// only the prefix, while zero or less falls to the fixed label in the else branch.
			if (item.getExt().getDefinition() >0) {//画质   1-标清,2-高清,3-超清
				String str="清晰度：";
				switch (item.getExt().getDefinition()) {
					case 1:
						str+="标清";
						break;
					case 2:
						str+="高清";
						break;
					case 3:
						str+="超清";
						break;
					default:
						break;
				}
				holder.duration.setText(str);
			} else {
				holder.duration.setText("清晰度：高清");
			}

            if (!TextUtils.isEmpty(item.getExt().getReservetime())) {
                holder.textSort.setText("预约时间："+item.getExt().getReservetime());
            }
        }
        updateLivestate(holder,item);
        // Snapshot taken after updateLivestate so the row click uses this row's state, not
        // whatever the shared field holds when a later row is bound.
        final boolean live = isLive;
        holder.workPlayer.setOnClickListener(v -> {
            // The action is chosen from the button's label text, so it depends on the exact
            // strings updateLivestate writes; a label getPlayertype does not know gives 0 and the
            // tap is ignored.
            String str = holder.workPlayer.getText().toString();
            int type = getPlayertype(str);
            if (type >0){
                // The position is read at tap time, so it reflects moves made since binding;
                // RecyclerView may return NO_POSITION while the adapter is updating.
                viewDetail.onPlayerClick(type,holder.getBindingAdapterPosition(),item);
            }
        });

        if (item.getTopnoNew()) {
            holder.btnUpTop.setText("置顶");
            holder.btnUpTop.setBackgroundResource(R.color._356EE7);
        }else {
            holder.btnUpTop.setText("取消置顶");
            holder.btnUpTop.setBackgroundResource(R.color._999999);
        }

        holder.rootView.setOnClickListener(v -> {
            // A live state of end keeps isLive true even though isVideo is set, so replay rows
            // open the VideoImActivity route; only the video fallback opens VideoDetailActivity.
            if (live) {
                ARouter.getInstance()
                        .build("/MainModule/VideoImActivity")
                        .withSerializable("data", item)
                        .navigation();
            }else {
                ARouter.getInstance()
                        .build("/MainModule/VideoDetailActivity")
                        .withSerializable("data", item)
                        .navigation();
            }
        });
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                viewDetail.onItemLongClick(holder.getBindingAdapterPosition(),true);
                // Returning true consumes the gesture, so the row's click listener does not also
                // fire.
                return true;
            }
        });
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The swipe menu is closed before the callback, so the row is not left open if the
               // list changes.
               holder.rootS.quickClose();
               viewDetail.onItemLongClick(holder.getBindingAdapterPosition(),false);
            }
        });
        holder.btnUpTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               holder.rootS.quickClose();
                viewDetail.onItemUpTopClick(holder.getBindingAdapterPosition(),"video");
            }
        });
    }

    /**
     * Starts from live defaults and stops any animation left from this holder's previous binding.
     * A null or unrecognized state then goes through addVideoLayot, which resets both flags to the
     * video values.
     */
    private void updateLivestate(@NonNull final ViewHolder holder, @NonNull final DetailSeriesItem item) {
        holder.textLiveStart.setVisibility(View.GONE);
        stopLiveStart(holder);
        item.isVideo=false;
        isLive=true;
        if (item.getLivestateNew()!=null) {//live表示正在直播，end表示回看，pending表示直播未开始
            switch (item.getLivestateNew()) {
                case "live":
                    addLiveStart(holder);
                    break;
                case "end"://回看
                    holder.textLiveLayout.setBackgroundResource(R.drawable.series_left_yellow_yuan);
                    holder.textLivestate.setText("回看");
                    holder.workPlayer.setText("播放");
                    item.isVideo=true;
                    break;
                case "pending"://未开始
                    holder.textLiveLayout.setBackgroundResource(R.drawable.series_left_black_yuan);
                    holder.textLivestate.setText("未开始");
                    holder.workPlayer.setText("开播");
                    break;
                default:
                    addVideoLayot(holder,item);
                    break;
            }
        }else {
            addVideoLayot(holder,item);
        }
    }
    /**
     * @return 1:播放  2:开播 3:续播
     * */
    private int getPlayertype(String str){
        if (str.equals("播放")){
            return 1;
        }else if (str.equals("开播")){
            return 2;
        }else if (str.equals("续播")){
            return 3;
        }
         return 0;
    }
    private void addLiveStart(@NonNull final ViewHolder holder) {
        holder.textLiveStart.setVisibility(View.VISIBLE);
        holder.textLiveLayout.setBackgroundResource(R.drawable.series_left_red_yuan);
        holder.textLivestate.setText("直播中");
        holder.workPlayer.setText("续播");
        // The cast on the next line needs this drawable resource to inflate as an
        // AnimationDrawable; a different drawable type would throw ClassCastException.
        holder.textLiveStart.setBackgroundResource(R.drawable.video_series_loading);
        animationDrawable = (AnimationDrawable) holder.textLiveStart.getBackground();
        // Starting the animation here overwrites the shared field, so an earlier live row's
        // animation is no longer reachable through visibleStart.
        visibleStart(View.VISIBLE);
    }

    private void addVideoLayot(@NonNull final ViewHolder holder, @NonNull final DetailSeriesItem item) {
        // Undoes the live defaults that updateLivestate set just before calling this.
        isLive=false;
        item.isVideo=true;
        holder.textLiveLayout.setBackgroundResource(R.drawable.series_left_blue_yuan);
        holder.textLivestate.setText("视频");
        holder.workPlayer.setText("播放");
    }

    private void stopLiveStart(@NonNull final ViewHolder holder) {
        // The check skips holders whose background was never set to the animation, such as rows
        // that have only shown videos.
        if (holder.textLiveStart.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) holder.textLiveStart.getBackground()).stop();
        }
    }

    /**
     * Any value other than View.VISIBLE stops the animation; nothing happens before a live row has
     * been bound.
     */
    public void visibleStart(int type) {
        if (animationDrawable != null) {
            if (type == View.VISIBLE) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }
        }
    }

    @Override
    protected void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the bitmap so the old cover does not flash before the next item's image loads.
        holder.image.setImageResource(android.R.color.transparent);
        holder.textName.setText("未知");
        holder.videolayout.setText("画面：未知");
        holder.duration.setText("清晰度：未知");
        holder.textSort.setText("预约时间：未知");
        // Stops this row's loading animation when it is recycled.
        stopLiveStart(holder);
    }

    /**
     * Looks up every child view once at creation so each bind only sets values.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView textName;
        TextView videolayout;  //视屏横竖屏
        TextView duration;  //视屏画质
        TextView textSort;
        TextView workPlayer;
        RelativeLayout textLiveLayout;
        ImageView textLiveStart;
        TextView textLivestate;
        View line;
        Button btnDelete;
        Button btnUpTop;
        RelativeLayout rootView;
        ImageView VIPlogo;
        SwipeMenuLayout rootS;

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
            this(inflater.inflate(R.layout.detail_list_item_layout, parent, false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            textName = itemView.findViewById(R.id.textName);
            videolayout = itemView.findViewById(R.id.videolayout);//画面
            duration = itemView.findViewById(R.id.duration); //清晰度
            textSort = itemView.findViewById(R.id.textSort);
            workPlayer = itemView.findViewById(R.id.workPlayer);
            textLiveLayout = itemView.findViewById(R.id.textLiveLayout);
            textLiveStart = itemView.findViewById(R.id.textLiveStart);
            textLivestate = itemView.findViewById(R.id.textLivestate);
            line = itemView.findViewById(R.id.line);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            btnUpTop = itemView.findViewById(R.id.btnUpTop);
            rootView = itemView.findViewById(R.id.rootView);
            rootS = itemView.findViewById(R.id.rootS);
            VIPlogo = itemView.findViewById(R.id.VIPlogo);
        }
    }
}
