/*
 * Binds goods items to rows that show an image, a name, a price, a number and a checkbox.
 * selectedItem keeps one selection across every row of this binder. A row click moves the
 * selection to that row's item and asks the adapter to rebind the previously selected row so it
 * shows unchecked. It then checks this row's box directly and reports the position to the
 * LiveShowGoodsCall.View passed to the constructor. onViewRecycled resets the image and texts so a
 * reused holder does not briefly show the last item.
 */
package com.evvidor.cibneaster.kaibo.homedetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.glide.GlideRoundTransform;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.bean.homelive.DetailGoodsListItem;
import com.evvidor.commonlib.interfaces.LiveShowGoodsCall;
import com.evvidor.commonlib.util.GlideApp;

import me.drakeet.multitype.ItemViewBinder;

public class ShowGoodsViewBinder extends ItemViewBinder<DetailGoodsListItem, ShowGoodsViewBinder.ViewHolder> {

    private LiveShowGoodsCall.View viewDetail;
    /**
     * Null until the first click. The bind check compares it with ==, while indexOf in the click
     * handler matches with the item's equals.
     */
    private DetailGoodsListItem selectedItem;

    public ShowGoodsViewBinder(LiveShowGoodsCall.View viewDetail) {
        this.viewDetail = viewDetail;
    }

    @NonNull
    @Override
    protected ShowGoodsViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ShowGoodsViewBinder.ViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ShowGoodsViewBinder.ViewHolder holder, @NonNull DetailGoodsListItem item) {
        // Defaults are set before loading. Name and price are overwritten just below, and the
        // number only when goodsno is present.
        holder.image.setImageResource(R.drawable.shape_image_placeholder2);
        holder.textName.setText("未知");
        holder.textGood.setText("未知");

        // CenterCrop runs before the rounding transform so the image fills the view before its
        // corners are cut. The same drawable serves as placeholder and error image.
        GlideApp.with(holder.itemView).load(item.getImgurlNew())
                .transform(new CenterCrop(), new GlideRoundTransform(holder.itemView.getContext()))
                .placeholder(R.drawable.shape_image_placeholder2)
                .error(R.drawable.shape_image_placeholder2).into(holder.image);

        holder.textName.setText(item.getGoods_name());
        holder.textGood.setText(item.getGoods_price());
        // When goodsno is null, the number keeps its previous text, which is "0" after a recycle
        // or the layout's own text in a new holder.
        if (item.getGoodsno() != null) {
            holder.textNumber.setText(item.getGoodsno());
        }
        // Set on every bind from the selected item so a recycled row does not carry over a check.
        holder.checkbox.setChecked(item == selectedItem);
        // This row's box is checked and the previously selected row is rebound unchecked. The
        // position is read at click time, so it can be RecyclerView.NO_POSITION (-1) if the row is
        // being removed.
        holder.rootView.setOnClickListener(v -> {
            // Read before selectedItem changes. On the first click, or if the old item has left
            // the list, indexOf gives -1 and no row is rebound.
            int oldIndex = getAdapter().getItems().indexOf(selectedItem);
            selectedItem = item;
            if (oldIndex >= 0) {
                // The rebind runs onBindViewHolder for that row, where item != selectedItem now
                // unchecks the box.
                getAdapter().notifyItemChanged(oldIndex);
            }
            // This row is checked directly rather than rebound through the adapter.
            holder.checkbox.setChecked(true);
            viewDetail.onItemClick(holder.getBindingAdapterPosition(), true);

        });
    }

    @Override
    protected void onViewRecycled(@NonNull ShowGoodsViewBinder.ViewHolder holder) {
        super.onViewRecycled(holder);
        holder.image.setImageResource(android.R.color.transparent);
        holder.textName.setText("未知");
        holder.textGood.setText("未知");
        holder.textNumber.setText("0");
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView textName,  textGood,textNumber;
        RelativeLayout rootView;
        CheckBox checkbox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            textName = (TextView) itemView.findViewById(R.id.textName);
            textGood = (TextView) itemView.findViewById(R.id.textGood);
            textNumber = (TextView) itemView.findViewById(R.id.textNumber);
            rootView = (RelativeLayout) itemView.findViewById(R.id.rootView);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
            // Not clickable, so taps reach the rootView listener and the box only mirrors
            // selectedItem.
            checkbox.setClickable(false);
        }

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            this(inflater.inflate(R.layout.show_goods_item_layout, parent, false));
        }
    }
}
