/*
 * Binds a goods entry to a swipeable list row: an image with center crop and rounded corners, the
 * name, price and goods number, and a pin button whose label and colour follow the item's top
 * flag. Row gestures go to the DetailListRequest.View given at construction. Each handler reads
 * the adapter position at the moment of the gesture. onViewRecycled puts the text fields back to
 * their placeholders and clears the image before the row is reused.
 */
package com.evvidor.commonlib.kaibo.viewbinder;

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
import com.evvidor.commonlib.R;
import com.evvidor.commonlib.bean.homelive.DetailGoodsListItem;
import com.evvidor.commonlib.interfaces.DetailListRequest;
import com.evvidor.commonlib.util.GlideApp;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import me.drakeet.multitype.ItemViewBinder;

public class DetailGoodsFuViewBinder extends ItemViewBinder<DetailGoodsListItem, DetailGoodsFuViewBinder.ViewHolder> {
    private DetailListRequest.View viewDetail;

    public DetailGoodsFuViewBinder(DetailListRequest.View viewDetail) {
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
                                    @NonNull DetailGoodsListItem item) {
        holder.image.setImageResource(R.drawable.shape_image_placeholder2);
        holder.textName.setText("未知");
        holder.textGood.setText("未知");

        // The same drawable serves as placeholder and error image, so a missing or failing URL
        // leaves the placeholder shape showing.
        GlideApp.with(holder.itemView)
                .load(item.getImgurlNew())
                .transform(new CenterCrop(), new GlideRoundTransform(holder.itemView.getContext()))
                .placeholder(R.drawable.shape_image_placeholder2)
                .error(R.drawable.shape_image_placeholder2)
                .into(holder.image);
        holder.textName.setText(item.getGoods_name());
        holder.textGood.setText(item.getGoods_price());
        // textNumber changes only for a non-null goods number; otherwise it keeps its earlier
        // text, which is "0" after onViewRecycled.
        if (item.getGoodsno() != null) {
            holder.textNumber.setText(item.getGoodsno());
        }

        if (item.getTopnoNew()) {
            holder.btnUpTop.setText("置顶");
            holder.btnUpTop.setBackgroundResource(R.color._356EE7);
        } else {
            holder.btnUpTop.setText("取消置顶");
            holder.btnUpTop.setBackgroundResource(R.color._999999);
        }
        holder.rootView.setOnClickListener(view -> {
        });
        //长按事件
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The position is read when the gesture happens, not at bind time, so it follows
                // moves, and it is RecyclerView.NO_POSITION while the row is being removed.
                // Returning false leaves the long press unconsumed.
                viewDetail.onItemLongClick(holder.getBindingAdapterPosition(), true);
                return false;
            }
        });
        //删除事件
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete reuses onItemLongClick with false as the second argument, after snapping
                // the swipe menu shut so the row is not left open.
                holder.rootS.quickClose();
                viewDetail.onItemLongClick(holder.getBindingAdapterPosition(), false);
            }
        });
        //置顶事件
        holder.btnUpTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.rootS.quickClose();
                // The "goods" tag sets these calls apart from the video binder, which passes
                // "video" to the same callback.
                viewDetail.onItemUpTopClick(holder.getBindingAdapterPosition(), "goods");
            }
        });
    }

    @Override
    protected void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        // The image is cleared to transparent here; onBindViewHolder sets the placeholder again on
        // the next bind.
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
            // The casts assume the view types declared in detail_goods_item_layout; a mismatch
            // throws ClassCastException when the holder is created.
            image = (ImageView) itemView.findViewById(R.id.image);
            textName = (TextView) itemView.findViewById(R.id.textName);
            textGood = (TextView) itemView.findViewById(R.id.textGood);
            textNumber = (TextView) itemView.findViewById(R.id.textNumber);
            btnUpTop = (Button) itemView.findViewById(R.id.btnUpTop);
            btnDelete = (Button) itemView.findViewById(R.id.btnDelete);
            rootView = (RelativeLayout) itemView.findViewById(R.id.rootView);
            rootS = (SwipeMenuLayout) itemView.findViewById(R.id.rootS);
        }

        public ViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
            // so the layout params resolve.
            this(inflater.inflate(R.layout.detail_goods_item_layout, parent, false));
        }
    }
}
