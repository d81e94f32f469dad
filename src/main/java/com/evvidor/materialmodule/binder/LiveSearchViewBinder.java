/*
 * Binds live-room search results: each row shows a rounded, center-cropped cover loaded through
 * Glide, plus the name, abstract, category and creation time. A tap opens the live detail page
 * through ARouter with the room's media id. Text fields are first reset to the placeholder 未知 and
 * replaced only by non-empty values, so a recycled row does not keep the previous room's text.
 */
package com.evvidor.materialmodule.binder;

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
import com.evvidor.commonlib.base.bean.kaibobean.response.ResponseLiveRoomSearchBean;
import com.evvidor.commonlib.interfaces.IOnItemClickSelectorListener;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.TimeUtils;
import com.evvidor.materialmodule.R;

import me.drakeet.multitype.ItemViewBinder;

public class LiveSearchViewBinder extends ItemViewBinder<ResponseLiveRoomSearchBean, LiveSearchViewBinder.ViewHolder> {

    private IOnItemClickSelectorListener iOnItemClickSelectorListener;

    /**
     * The listener is passed to each ViewHolder, which forwards taps from its own onClick.
     */
    public LiveSearchViewBinder(IOnItemClickSelectorListener onItemClickSelectorListener) {
        this.iOnItemClickSelectorListener = onItemClickSelectorListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.home_live_item_layout_temp, parent, false);
        return new ViewHolder(root, this.iOnItemClickSelectorListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ResponseLiveRoomSearchBean content) {
        holder.itemView.getContext();

        // Defaults come first because rows are recycled; each later setter runs only when the bean
        // has a value.
        holder.image.setImageResource(R.drawable.shape_image_placeholder2);
        holder.textName.setText("未知");
        holder.textAbs.setText("未知");
        holder.textSort.setText("未知");
        holder.textTime.setText("未知");

        // Set on every bind, and it replaces the listener installed by the ViewHolder constructor,
        // since a View holds one OnClickListener; a row tap therefore opens the detail page for
        // this content.
        holder.itemView.setOnClickListener(v -> startLiveActivity(content));

        //加载图片
        GlideApp.with(holder.itemView).load(content.getImageUrlNew())//封面
                .transform(new CenterCrop(), new GlideRoundTransform(holder.itemView.getContext()))
                .placeholder(R.drawable.shape_image_placeholder2)
                .error(R.drawable.shape_image_placeholder2)
                .into(holder.image);

        // Empty or null names keep the 未知 placeholder; the same rule holds for the abstract and
        // the category.
        if (!TextUtils.isEmpty(content.getName())) {
            holder.textName.setText(content.getName());
        }

        if (!TextUtils.isEmpty(content.getAbs())) {
            holder.textAbs.setText(content.getAbs());
        }

        if (!TextUtils.isEmpty(content.getCatname())) {
            holder.textSort.setText(content.getCatname());
        }

        // A cts of zero or less leaves 未知; otherwise TimeUtils formats it with the pattern given.
        if (content.getCts() > 0) {
            holder.textTime.setText(TimeUtils.getTimeNew(content.getCts(), "yyyy-MM-dd HH:mm:ss"));
        }
    }

    //开始直播详情
    private void startLiveActivity(ResponseLiveRoomSearchBean content) {
        // Concatenating "" turns the media id into a String for withString, whatever type
        // getMediaid returns.
        ARouter.getInstance().build("/MainModule/LiveDetailActivity")
                .withString("mediaid", content.getMediaid() + "")
                .navigation();
    }

    /**
     * Keeps the five row views found by id; onClick forwards the layout position with false when a
     * listener was given.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        TextView textName;
        TextView textAbs;
        TextView textSort;
        TextView textTime;
        private IOnItemClickSelectorListener iOnItemClickSelectorListener;

        public ViewHolder(@NonNull View itemView, IOnItemClickSelectorListener iOnItemClickSelectorListener) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.image);
            textName = (TextView) itemView.findViewById(R.id.textName);
            textAbs = (TextView) itemView.findViewById(R.id.textAbs);
            textSort = (TextView) itemView.findViewById(R.id.textSort);
            textTime = (TextView) itemView.findViewById(R.id.textTime);

            this.iOnItemClickSelectorListener = iOnItemClickSelectorListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (iOnItemClickSelectorListener != null) {
                iOnItemClickSelectorListener.onClick(v, getLayoutPosition(), false);
            }
        }
    }
}
