/*
 * Draws one series entry per row of the pay-type list: cover image, name, layout, definition,
 * reservation time, live-state badge and a checkbox. Each tick is stored on the item and reported
 * to the hosting view through onItemClick. Because rows are recycled, binding resets every field
 * to a default before filling it, and recycling stops any running live animation. A single shared
 * field holds the drawable of the most recently bound live row.
 */
package com.evvidor.cibneaster.kaibo.homedetail;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.glide.GlideRoundTransform;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;
import com.evvidor.commonlib.interfaces.PayVideoSetttingCall;
import com.evvidor.commonlib.util.GlideApp;

import me.drakeet.multitype.ItemViewBinder;

public class PayVideoItemViewBinder extends ItemViewBinder<DetailSeriesItem, PayVideoItemViewBinder.ViewHolder> {
    /**
     * Receives each row's tick through onItemClick.
     */
    private PayVideoSetttingCall.View viewDetail;

    public PayVideoItemViewBinder(PayVideoSetttingCall.View viewDetail) {
        this.viewDetail = viewDetail;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, DetailSeriesItem item) {
        // Holders are reused, so the image and every text are reset to their defaults first; the
        // item's values then overwrite only the fields it actually has.
        holder.image.setImageResource(R.drawable.shape_image_placeholder2);
        holder.textName.setText("未知");

        holder.videolayout.setText("画面：未知");
        holder.duration.setText("清晰度：未知");
        holder.textSort.setText("预约时间：未知");

        // The cover is centre-cropped and then rounded. The placeholder drawable is shown while
        // loading and on error.
        GlideApp.with(holder.itemView)
                .load(item.getImagUrl())
                .transform(new CenterCrop(), new GlideRoundTransform(holder.itemView.getContext()))
                .placeholder(R.drawable.shape_image_placeholder2)
                .error(R.drawable.shape_image_placeholder2)
                .into(holder.image);
        if (!TextUtils.isEmpty(item.getName())) {
            holder.textName.setText(item.getName());
        }

        if (item.getExt() != null) {
            String videolayout = item.getExt().getVideolayout();
            if (!TextUtils.isEmpty(videolayout)) {
                String s = "画面：";
                // Only "horizontal" and "vertical" append a word; any other non-empty value leaves
                // just the prefix.
                if (videolayout.equals("horizontal")) {
                    s += "横屏";
                }
                if (videolayout.equals("vertical")) {
                    s += "竖屏";
                }
                holder.videolayout.setText(s);
            }

            // Values 1 to 3 each pick a label. A value above 3 leaves only the prefix, and zero or
            // below shows the same label as 2.
            if (item.getExt().getDefinition() > 0) {
                String definition = "清晰度：";
                switch (item.getExt().getDefinition()) {
                    case 1:
                        definition = "清晰度：标清";
                        break;
                    case 2:
                        definition = "清晰度：高清";
                        break;
                    case 3:
                        definition = "清晰度：超清";
                        break;
                }
                holder.duration.setText(definition);
            } else {
                holder.duration.setText("清晰度：高清");
            }
            if (!TextUtils.isEmpty(item.getExt().getReservetime())) {
                holder.textSort.setText("预约时间：" + item.getExt().getReservetime());
            }
        }

        updateLivestate(holder, item);
        // The old listener is detached before setChecked, so restoring the stored state does not
        // report a tick for this item or for the item previously bound to the holder.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(item.ismChecked());
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCheckbox(holder, item, isChecked);
            }
        });
        // Toggling the box here also fires its change listener, so updateCheckbox runs twice, both
        // times with the same value.
        holder.rootView.setOnClickListener(view -> {
            holder.checkbox.setChecked(!holder.checkbox.isChecked());
            updateCheckbox(holder, item, holder.checkbox.isChecked());
        });
    }


    /**
     * Storing the state on the item lets a later rebind restore it. The position passed on is the
     * holder's current adapter position.
     */
    private void updateCheckbox(ViewHolder holder, DetailSeriesItem item, boolean isChecked) {
        item.setmChecked(isChecked);
        viewDetail.onItemClick(holder.getBindingAdapterPosition(), isChecked);
    }

    /**
     * Shared by all rows: it holds only the drawable of the row most recently bound as live.
     */
    private AnimationDrawable animationDrawable;

    /**
     * 直播状态  pending=未开始   live=直播中  end=直播结束
     */
    private void updateLivestate(ViewHolder holder, DetailSeriesItem item) {
        // The badge is hidden, the animation stopped and isVideo cleared first, because the holder
        // and item may carry state from an earlier bind. Only "live" shows the badge again; "end",
        // null and unknown states set isVideo back to true.
        holder.textLiveStart.setVisibility(View.GONE);
        stopLiveAnimation(holder);
        item.isVideo = false;
        if (item.getLivestateNew() != null) {
            String livestate = item.getLivestateNew();
            switch (livestate) {
                case "live":
                    addLiveStart(holder);
                    break;
                case "end":
                    holder.textLiveLayout.setBackgroundResource(R.drawable.series_left_yellow_yuan);
                    holder.textLivestate.setText("回看");
                    holder.workPlayer.setText("播放");
                    item.isVideo = true;
                    break;
                case "pending":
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
     * The loading drawable is set as the badge background and then cast to AnimationDrawable, so
     * that resource must be an animation list for the cast to succeed.
     */
    private void addLiveStart(ViewHolder holder) {
        holder.textLiveStart.setVisibility(View.VISIBLE);
        holder.textLiveLayout.setBackgroundResource(R.drawable.series_left_red_yuan);
        holder.textLivestate.setText("直播中");
        holder.workPlayer.setText("续播");
        holder.textLiveStart.setBackgroundResource(R.drawable.video_series_loading);
        animationDrawable = (AnimationDrawable) holder.textLiveStart.getBackground();
        visibleStart(View.VISIBLE);

    }

    private void addVideoLayot(ViewHolder holder, DetailSeriesItem item) {
        item.isVideo = true;
        holder.textLiveLayout.setBackgroundResource(R.drawable.series_left_blue_yuan);
        holder.textLivestate.setText("视频");
        holder.workPlayer.setText("播放");
    }


    /**
     * Acts only on the last stored drawable; any other visibility value stops it, and nothing
     * happens if no live row has been bound.
     */
    public void visibleStart(int visibility) {
        if (animationDrawable != null) {
            if (visibility == View.VISIBLE) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }
        }
    }

    /**
     * The type check lets this run on rows whose badge never had an animated background.
     */
    private void stopLiveAnimation(ViewHolder holder) {
        if (holder.textLiveStart.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) holder.textLiveStart.getBackground()).stop();
        }
    }

    @Override
    protected void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        // The image is cleared and the texts reset so a recycled row shows nothing from its last
        // item until it is bound again; its animation is stopped too.
        holder.image.setImageResource(android.R.color.transparent);
        holder.textName.setText("未知");
        holder.videolayout.setText("画面：未知");
        holder.duration.setText("清晰度：未知");
        holder.textSort.setText("预约时间：未知");
        stopLiveAnimation(holder);
    }

    /**
     * Holds the row's views, looked up once from pay_video_item_layout.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView textName;
        TextView videolayout;
        TextView duration;
        TextView textSort;
        TextView workPlayer;
        RelativeLayout textLiveLayout;
        ImageView textLiveStart;
        TextView textLivestate;
        View line;
        CheckBox checkbox;
        RelativeLayout rootView;


        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            textName = itemView.findViewById(R.id.textName);
            videolayout = itemView.findViewById(R.id.videolayout);
            duration = itemView.findViewById(R.id.duration);
            textSort = itemView.findViewById(R.id.textSort);
            workPlayer = itemView.findViewById(R.id.workPlayer);
            textLiveLayout = itemView.findViewById(R.id.textLiveLayout);
            textLiveStart = itemView.findViewById(R.id.textLiveStart);
            textLivestate = itemView.findViewById(R.id.textLivestate);
            line = itemView.findViewById(R.id.line);
            checkbox = itemView.findViewById(R.id.checkbox);
            rootView = itemView.findViewById(R.id.rootView);
        }

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // The row is inflated without attaching it to the parent, because the RecyclerView
            // adds it itself.
            this(inflater.inflate(R.layout.pay_video_item_layout, parent, false));
        }
    }
}
