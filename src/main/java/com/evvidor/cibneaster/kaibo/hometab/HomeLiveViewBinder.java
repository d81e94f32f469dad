/*
 * Binds one live entry to a card that shows its cover image, name, abstract, category name and
 * creation time, and opens the detail route with the entry's media id when the card is tapped.
 * Each bind first writes placeholder text and then overwrites only fields that hold a value.
 * Recycling resets the same views, so a reused holder does not keep a previous entry's text.
 */
package com.evvidor.cibneaster.kaibo.hometab;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.glide.GlideRoundTransform;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.bean.homelive.DetailContentBean;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.TimeUtils;

import me.drakeet.multitype.ItemViewBinder;

public class HomeLiveViewBinder extends ItemViewBinder<DetailContentBean, HomeLiveViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        return new ViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DetailContentBean item) {
        // These resets come first, so an empty name, abstract or category, or a time of zero or
        // less, leaves the placeholder text in place.
        holder.image.setImageResource(R.drawable.shape_image_placeholder2);
        holder.textName.setText("未知");
        holder.textAbs.setText("未知");
        holder.textSort.setText("未知");
        holder.textTime.setText("未知");
        holder.itemView.setOnClickListener(v -> {
            startLiveActivity(item);
        });
        // The Glide request is tied to the item view. Center-crop runs before the rounding
        // transform, and the same drawable is used as the placeholder and when the load fails.
        GlideApp.with(holder.itemView)
                .load(item.getImageUrlNew())
                .transform(new CenterCrop(), new GlideRoundTransform(holder.itemView.getContext()))
                .placeholder(R.drawable.shape_image_placeholder2)
                .error(R.drawable.shape_image_placeholder2)
                .into(holder.image);
        if (!TextUtils.isEmpty(item.getName())) {
            holder.textName.setText(item.getName());
        }
        if (!TextUtils.isEmpty(item.getAbs())) {
            holder.textAbs.setText(item.getAbs());
        }
        if (!TextUtils.isEmpty(item.getCatname())) {
            holder.textSort.setText(item.getCatname());
        }
        // Times of zero or below keep the placeholder; others go through TimeUtils with a 24-hour
        // date-time pattern.
        if (item.getCts() > 0) {
            holder.textTime.setText(TimeUtils.getTimeNew(item.getCts(), "yyyy-MM-dd HH:mm:ss"));
        }
    }

    /**
     * The detail screen gets the entry's media id under the key mediaid.
     */
    private void startLiveActivity(@NonNull DetailContentBean item) {
        //进入详情页
        ARouter.getInstance().build("/MainModule/LiveDetailActivity")
                .withString("mediaid", item.getMediaid())
                .navigation();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the image to transparent so a recycled card shows no old cover until the next
        // bind sets the placeholder.
        holder.image.setImageResource(android.R.color.transparent);
        holder.textName.setText("未知");
        holder.textAbs.setText("未知");
        holder.textSort.setText("未知");
        holder.textTime.setText("未知");
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView textName;
        TextView textAbs;
        TextView textSort;
        TextView textTime;
        /**
         * Looks up the five views once per holder so that each bind can reuse them.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            textName = itemView.findViewById(R.id.textName);
            textAbs = itemView.findViewById(R.id.textAbs);
            textSort = itemView.findViewById(R.id.textSort);
            textTime = itemView.findViewById(R.id.textTime);
        }

        public ViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            this(inflater.inflate(R.layout.home_live_item_layout, parent, false));
        }
    }
}
