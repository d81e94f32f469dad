/*
 * Binds each DetailSeriesItem row. Every bind first resets image and texts to placeholder values,
 * then overwrites only the fields the item actually has, so a reused holder never keeps a previous
 * row's data. Tapping the row opens the VideoDetailActivity route with the item; tapping the
 * action button maps its current label to type 1, 2 or 3 and reports it to the view's
 * onPlayerClick. The divider is hidden on the row whose position equals the presenter's
 * getLastPositon.
 */
package com.evvidor.cibneaster.kaibo.hometab;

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
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;
import com.evvidor.commonlib.interfaces.WorkListRequest;
import com.evvidor.commonlib.util.GlideApp;

import me.drakeet.multitype.ItemViewBinder;

public class WorkLiveViewBinder extends ItemViewBinder<DetailSeriesItem, WorkLiveViewBinder.ViewHolder> {

    /**
     * Used here only for getLastPositon to decide the divider.
     */
    protected WorkListPresenter workListPresenter;
    private WorkListRequest.View view;

    public WorkLiveViewBinder(WorkListPresenter workListPresenter, WorkListRequest.View view) {
        this.workListPresenter = workListPresenter;
        this.view = view;
    }

    @Override
    protected WorkLiveViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new WorkLiveViewBinder.ViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull final WorkLiveViewBinder.ViewHolder holder, @NonNull final DetailSeriesItem detailSeriesItem) {

        // Placeholders go in first because the steps below change a view only when the item has a
        // value for it.
        holder.image.setImageResource(R.drawable.shape_image_placeholder2);
        holder.textTitle.setText("未知");
        holder.textName.setText("未知");
        holder.videolayout.setText("画面：" + "未知");
        holder.duration.setText("清晰度：" + "未知");
        holder.textSort.setText("预约时间：" + "未知");

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/MainModule/VideoDetailActivity").withSerializable("data",detailSeriesItem).navigation();
            }
        });

        holder.workPlayer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int type = 0;
                // Label is read at click time; any text other than the three known labels leaves
                // type 0 and no callback fires.
                if (holder.workPlayer.getText().equals("播放")) {
                    type = 1;
                } else if (holder.workPlayer.getText().equals("开播")) {
                    type = 2;
                } else if (holder.workPlayer.getText().equals("续播")) {
                    type = 3;
                }
                if (type > 0) {

                    // Position is taken when the click happens, so it reflects any moves since
                    // binding.
                    view.onPlayerClick(type, holder.getBindingAdapterPosition(), detailSeriesItem);
                }
            }
        });


        // Same drawable serves as placeholder and error image, so a failed load looks like a row
        // still loading.
        GlideApp.with(holder.itemView)
                .load(detailSeriesItem.getImagUrl())
                .transform(new CenterCrop(), new GlideRoundTransform
                        (holder.itemView.getContext()))
                .placeholder(R.drawable.shape_image_placeholder2)
                .error(R.drawable.shape_image_placeholder2)
                .into(holder.image);
        if (!TextUtils.isEmpty(detailSeriesItem.getMedianame())) {
            holder.textTitle.setText(detailSeriesItem.getMedianame());
        }
        if (!TextUtils.isEmpty(detailSeriesItem.getName())) {
            holder.textName.setText(detailSeriesItem.getName());
        }
        if (detailSeriesItem.getExt() != null) {
            String videolayout = detailSeriesItem.getExt().getVideolayout();
            if (!TextUtils.isEmpty(videolayout)) {
                String layout = "画面：";
                // Any other non-empty value, e.g. "square", shows the prefix alone with nothing
                // appended.
                if (videolayout.equals("horizontal")) {
                    layout += "横屏";
                } else if (videolayout.equals("vertical")) {
                    layout += "竖屏";
                }

                holder.videolayout.setText(layout);

            }

            // Definitions 1 to 3 get their own label; a positive value outside them, e.g. 4, shows
            // the bare prefix, while 0 or below shows the same text as definition 2.
            if (detailSeriesItem.getExt().getDefinition() > 0) {
                String clarity = "清晰度：";
                switch (detailSeriesItem.getExt().getDefinition()) {
                    case 1:
                        clarity += "标清";
                        break;

                    case 2:
                        clarity += "高清";
                        break;

                    case 3:
                        clarity += "超清";
                        break;
                }

                holder.duration.setText(clarity);
            } else {
                holder.duration.setText("清晰度：高清");
            }



            String reservetime = detailSeriesItem.getExt().getReservetime();

            // An empty reservation time keeps the placeholder set at the top of the bind.
            if (!TextUtils.isEmpty(reservetime)) {
                reservetime = "预约时间：" + reservetime;
                holder.textSort.setText(reservetime);
            }

        }

        // Compared against the adapter position at bind time, so only the last row loses its
        // divider.
        if (workListPresenter.getLastPositon() == holder.getBindingAdapterPosition()) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the image and text as the holder leaves the screen. textTitle is reset here as
        // well as in onBindViewHolder.
        holder.image.setImageResource(android.R.color.transparent);
        holder.textName.setText("未知");
        holder.videolayout.setText("画面：" + "未知");
        holder.duration.setText("清晰度：" + "未知");
        holder.textSort.setText("预约时间：" + "未知");
        holder.textTitle.setText("未知");


    }

    /**
     * Looks up all row views once per holder so binds reuse the references.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView textName;
        TextView videolayout;
        TextView duration;
        TextView textSort;  //预约时间
        TextView textTitle;
        TextView workPlayer;
        View line;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            textName = view.findViewById(R.id.textName);
            videolayout = view.findViewById(R.id.videolayout);
            duration = view.findViewById(R.id.duration);
            textSort = view.findViewById(R.id.textSort);
            textTitle = view.findViewById(R.id.textTitle);
            workPlayer = view.findViewById(R.id.workPlayer);
            line = view.findViewById(R.id.line);
        }

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView adds the row view to the parent itself.
            this(inflater.inflate(R.layout.work_live_item_layout, parent, false));
        }
    }
}
