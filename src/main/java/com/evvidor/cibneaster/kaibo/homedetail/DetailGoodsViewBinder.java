/*
 * Binds each goods entry to a swipeable MultiType row showing its image, name, price and number,
 * plus pin and delete actions. onBindViewHolder resets the row to placeholder text and image, then
 * fills it from the item. It also wires listeners that pass the row's current adapter position to
 * the DetailListRequest.View given at construction. onViewRecycled resets the fields again so a
 * reused row does not show the previous item's values.
 */
package com.evvidor.cibneaster.kaibo.homedetail;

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

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.bean.homelive.DetailGoodsListItem;
import com.evvidor.commonlib.interfaces.DetailListRequest;
import com.evvidor.commonlib.util.GlideApp;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import me.drakeet.multitype.ItemViewBinder;

public class DetailGoodsViewBinder extends ItemViewBinder<DetailGoodsListItem, DetailGoodsViewBinder.ViewHolder> {

    private DetailListRequest.View viewDetail;

    public DetailGoodsViewBinder(@NonNull DetailListRequest.View viewDetail) {
        this.viewDetail = viewDetail;
    }

    @Override
    protected DetailGoodsViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new DetailGoodsViewBinder.ViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull DetailGoodsViewBinder.ViewHolder holder, @NonNull DetailGoodsListItem item) {
        // The reset comes first because holders are reused; any field the item leaves unset would
        // otherwise keep an earlier row's value.
        holder.image.setImageResource(R.drawable.shape_image_placeholder2);
        holder.textName.setText("未知");
        holder.textGood.setText("未知");
        //圖片
        GlideApp.with(holder.itemView).load(item.getImgurlNew())
                .transform(new CenterCrop(), new GlideRoundTransform(holder.itemView.getContext()))
                .placeholder(R.drawable.shape_image_placeholder2)
                .error(R.drawable.shape_image_placeholder2)
                .into(holder.image);
        //名字
        holder.textName.setText(item.getGoods_name());
        holder.textGood.setText(item.getGoods_price());
        // When goodsno is null, the number keeps its earlier text, which onViewRecycled sets to
        // "0".
        if (item.getGoodsno() != null) {
            holder.textNumber.setText(item.getGoodsno());
        }

        //置顶、取消置顶
        if (item.getTopnoNew()) {
            // A true topnoNew shows the 置顶 label on color _356EE7, and false shows 取消置顶 on
            // _999999. The pin click below sends the same call either way, leaving the choice to
            // the view.
            holder.btnUpTop.setText("置顶");
            holder.btnUpTop.setBackgroundResource(R.color._356EE7);
        } else {
            holder.btnUpTop.setText("取消置顶");
            holder.btnUpTop.setBackgroundResource(R.color._999999);
        }

        //item
        holder.rootView.setOnClickListener(v -> {
        });

        //item长按
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position is read at event time, not bind time, so it stays correct after
                // rows move; it can be RecyclerView.NO_POSITION if the row is being removed.
                // Returning false leaves the long press unconsumed.
                viewDetail.onItemLongClick(holder.getBindingAdapterPosition(), true);
                return false;
            }
        });

        //删除
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swipe menu is closed before notifying, so the row is back in place whatever
                // the view does to the list. The false flag tells this delete apart from the long
                // press, which passes true.
                holder.rootS.quickClose();
                viewDetail.onItemLongClick(holder.getBindingAdapterPosition(), false);
            }
        });

        //置顶
        holder.btnUpTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same order as delete, closing the menu first and then passing the
                // position with the "goods" tag.
                holder.rootS.quickClose();
                viewDetail.onItemUpTopClick(holder.getBindingAdapterPosition(), "goods");
            }
        });

    }

    @Override
    protected void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        // Transparent clears the image, and the texts return to the same defaults as at bind time,
        // with the number back to "0".
        holder.image.setImageResource(android.R.color.transparent);
        holder.textName.setText("未知");
        holder.textGood.setText("未知");
        holder.textNumber.setText("0");
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView textName;
        TextView textGood;
        TextView textNumber;
        Button btnUpTop;
        Button btnDelete;
        RelativeLayout rootView;
        SwipeMenuLayout rootS;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            textName = itemView.findViewById(R.id.textName);
            textGood = itemView.findViewById(R.id.textGood);
            textNumber = itemView.findViewById(R.id.textNumber);
            btnUpTop = itemView.findViewById(R.id.btnUpTop);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            rootView = itemView.findViewById(R.id.rootView);
            rootS = itemView.findViewById(R.id.rootS);
        }

        public ViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
            // attachToRoot is false because RecyclerView attaches the row itself; the container is
            // still passed so the layout's parameters are resolved against it.
            this(inflater.inflate(R.layout.detail_goods_item_layout, container, false));
        }
    }
}
