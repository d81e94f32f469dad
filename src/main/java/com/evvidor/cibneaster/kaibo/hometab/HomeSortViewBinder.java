/*
 * Binds one category tile. It sizes the text and height by the item's own position, tints the
 * image from a color resource, and opens the live-creation route on tap. Its position thresholds
 * line up with the span sizes the home list gives category items: the first three tiles are large
 * and later ones smaller.
 */
package com.evvidor.cibneaster.kaibo.hometab;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.bean.homelive.HomeCategorys;
import com.evvidor.commonlib.util.UIUtils;
import com.evvidor.commonlib.widget.RadiuImageView;

import me.drakeet.multitype.ItemViewBinder;

public class HomeSortViewBinder extends ItemViewBinder<HomeCategorys, HomeSortViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        return new ViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeCategorys item) {
        // Positions 0 to 2 use 30 sp and 21 sp text; from position 3 on, the sizes are 22 sp and
        // 14 sp.
        if (item.getPosition() < 3) {
            holder.textName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            holder.textName2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        } else {
            holder.textName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            holder.textName2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        // The cast needs homeSortView's parent in the item layout to be a RelativeLayout. Heights
        // are 200 dp for positions 0 and 1, 193 dp for position 2 and 143 dp from position 3 on.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.homeSortView.getLayoutParams();
        if (item.getPosition() < 2) {
            params.height = UIUtils.dip2Px(200);
        } else if (item.getPosition() == 2) {
            params.height = UIUtils.dip2Px(193);
        } else {
            params.height = UIUtils.dip2Px(143);
        }
        // Setting the params back requests a new layout with the changed height.
        holder.homeSortView.setLayoutParams(params);

        holder.textName.setText("未知");
        holder.itemView.setOnClickListener(v -> {
            ARouter.getInstance().build("/MainModule/CreateLiveActivity").navigation();
        });
        // getColor() holds a color resource id, so zero means no color and the tint is skipped.
        if (item.getColor() != 0) {
            holder.image.setColor(holder.itemView.getContext().getResources().getColor(item.getColor()));
        }
        if (!TextUtils.isEmpty(item.getName())) {
            holder.textName.setText(item.getName());
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);

        // Only the name is reset here; the text sizes, height and click listener are all set again
        // on the next bind.
        holder.textName.setText("未知");
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout homeSortView;
        RadiuImageView image;
        TextView textName;
        TextView textName2;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            homeSortView = itemView.findViewById(R.id.homeSortView);
            image = itemView.findViewById(R.id.image);
            textName = itemView.findViewById(R.id.textName);
            textName2 = itemView.findViewById(R.id.textName2);
        }

        public ViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            this(inflater.inflate(R.layout.home_sort_item_layout, parent, false));
        }
    }
}
