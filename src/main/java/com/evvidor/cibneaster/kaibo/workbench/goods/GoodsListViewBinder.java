/*
 * Binds one GoodsBean to a goods row and forwards each row button to the list view as a callback
 * carrying the row's position. The bean's state chooses the status label, the toggle text and the
 * badge background. The click listeners are attached again on every bind.
 */
package com.evvidor.cibneaster.kaibo.workbench.goods;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.glide.GlideRoundTransform;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.bean.kaibobean.GoodsBean;
import com.evvidor.commonlib.util.GlideApp;

import me.drakeet.multitype.ItemViewBinder;

public class GoodsListViewBinder extends ItemViewBinder<GoodsBean, GoodsListViewBinder.ViewHolder> {
    /**
     * This is the view that receives the row callbacks; the fragment passes itself in.
     */
    private IGoodsListContract.View viewDetail;

    public GoodsListViewBinder(IGoodsListContract.View viewDetail) {
        this.viewDetail = viewDetail;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, GoodsBean goodsBean) {

        // The image is center-cropped and then rounded, with the same drawable shown while loading
        // and on error.
        GlideApp.with(holder.itemView)
                .load(goodsBean.getImgurl_150())
                .transform(new CenterCrop(), new GlideRoundTransform(holder.itemView.getContext()))
                .placeholder(R.drawable.shape_image_placeholder2)
                .error(R.drawable.shape_image_placeholder2)
                .into(holder.image);
        holder.goods_name.setText(goodsBean.getGoods_name());
        holder.goods_create_time.setText(goodsBean.getCtime());
        holder.goods_price.setText(goodsBean.getGoods_price());
        // State 1 shows the listed label, a toggle that offers to unlist and the listed badge. Any
        // other value shows the unlisted label and a toggle that offers to list.
        if (goodsBean.getState() == 1) {
            holder.textLivestate.setText("已上架");
            holder.goods_state.setText("下架");
            holder.goods_flag_color.setBackgroundResource(R.drawable.goods_added_bg);
        } else {
            holder.textLivestate.setText("未上架");
            holder.goods_state.setText("上架");
            holder.goods_flag_color.setBackgroundResource(R.drawable.goods_no_added_bg);
        }
        // getLayoutPosition is read at click time, so the callback gets the row's current place.
        // That position indexes the fragment's goods list because goods rows come before the
        // footer. Setting the listeners on each bind replaces those left on a recycled holder.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDetail.onItemClick(holder.getLayoutPosition());
            }
        });
        holder.ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDetail.onItemMore(holder.getLayoutPosition());
            }
        });
        holder.goods_change_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDetail.onItemPrice(holder.getLayoutPosition());
            }
        });
        holder.goods_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDetail.onItemState(holder.getLayoutPosition());
            }
        });
        holder.goods_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDetail.onItemUpdate(holder.getLayoutPosition());
            }
        });

    }

    @Override
    protected void onViewRecycled(ViewHolder holder) {
        // This only delegates to the base class; nothing extra is released.
        super.onViewRecycled(holder);
    }


    /**
     * All child views are looked up once when the holder is created and reused on every bind.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        RelativeLayout rl_item;
        RelativeLayout rootView;
        TextView textLivestate, goods_name, goods_price, goods_state, goods_change_price, goods_update, goods_create_time;
        LinearLayout ll_more;
        RelativeLayout goods_flag_color;

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView adds the item view to its parent itself.
            this(inflater.inflate(R.layout.goods_list_item_layout, parent, false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            goods_flag_color = itemView.findViewById(R.id.goods_flag_color);
            rootView = itemView.findViewById(R.id.rootView);
            rl_item = itemView.findViewById(R.id.rl_item);
            ll_more = itemView.findViewById(R.id.ll_more);
            textLivestate = itemView.findViewById(R.id.textLivestate);
            goods_name = itemView.findViewById(R.id.goods_name);
            goods_price = itemView.findViewById(R.id.goods_price);
            goods_change_price = itemView.findViewById(R.id.goods_change_price);
            goods_state = itemView.findViewById(R.id.goods_state);
            goods_update = itemView.findViewById(R.id.goods_update);
            goods_create_time = itemView.findViewById(R.id.goods_create_time);
        }
    }
}
