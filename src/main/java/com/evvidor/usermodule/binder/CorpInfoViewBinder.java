/*
 * Renders one corp entry as a row in a multitype RecyclerView list. onCreateViewHolder inflates
 * the row and hands the shared click listener to a new ViewHolder, which looks up its views once;
 * onBindViewHolder then fills the logo, name, admin badge, corp ID and staff-size text for each
 * bound item. Row taps reach the listener with the row's layout position.
 */
package com.evvidor.usermodule.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.interfaces.IOnItemClickSelectorListener;
import com.evvidor.commonlib.util.CircleBitmapTarget;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.usermodule.R;

import me.drakeet.multitype.ItemViewBinder;

public class CorpInfoViewBinder extends ItemViewBinder<ResponseCorpInfoBean, CorpInfoViewBinder.ViewHolder> {

    private IOnItemClickSelectorListener iOnItemClickSelectorListener;


    public CorpInfoViewBinder(IOnItemClickSelectorListener iOnItemClickSelectorListener) {
        this.iOnItemClickSelectorListener = iOnItemClickSelectorListener;
    }

    @Override
    protected CorpInfoViewBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself when it lays it out.
        View view = inflater.inflate(R.layout.item_crop_info_list, parent, false);
        return new CorpInfoViewBinder.ViewHolder(view, iOnItemClickSelectorListener);
    }

    @Override
    protected void onBindViewHolder(CorpInfoViewBinder.ViewHolder holder, ResponseCorpInfoBean item) {
        Context context = holder.itemView.getContext();
        holder.responseCorpInfoBean = item;
        // An exception in any step below is printed, and the remaining steps for this row are
        // skipped, so those views keep whatever they last showed.
        try {
            // Shows the company_logo_header drawable while loading and on error, center-crops the
            // image and rounds its corners with a 6 dp radius converted to pixels, then delivers
            // it to a CircleBitmapTarget given the same pixel value.
            GlideApp.with(context)
                    .asBitmap()
                    .load(item.getCorpimgurl())
                    .error(R.drawable.company_logo_header)
                    .placeholder(R.drawable.company_logo_header)
                    .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(context, 6)))
                    .into(new CircleBitmapTarget(holder.ivGroup, Utils.dip2Px(context, 6)));
            holder.corpInfo.setText(item.getCorpname());

            // Only an isadmin of exactly 1 shows the badge; both branches set visibility because a
            // recycled holder may still show the previous item's state.
            if (item.getIsadmin() == 1) {
                holder.tv_attestation.setVisibility(View.VISIBLE);
            } else {
                holder.tv_attestation.setVisibility(View.GONE);
            }
            holder.corpId.setText("企业ID: " + item.getCorpid());
            int index;
            // Clamps the scale to the label array: a scale below the array length is used as is,
            // and any larger value uses the last label. With 5 labels, a scale of 7 gives index 4.
            // A negative scale or an empty array yields an invalid index, which the surrounding
            // catch absorbs.
            if (item.getCorpscale() < SPUtil.getInstance().companyPeopleList.length) {
                index = item.getCorpscale();
            } else {
                index = SPUtil.getInstance().companyPeopleList.length - 1;
            }
            holder.subId.setText("人员规模: " + SPUtil.getInstance().companyPeopleList[index]);
        } catch (Exception e) {
            ErrorAction.print(e);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView subId, tv_attestation, corpInfo, corpId;
        private ImageView ivGroup;
        private ResponseCorpInfoBean responseCorpInfoBean;

        private IOnItemClickSelectorListener iOnItemClickSelectorListener;

        public ViewHolder(View itemView, IOnItemClickSelectorListener iOnItemClickSelectorListener) {
            super(itemView);
            ivGroup = itemView.findViewById(R.id.ivGroup);
            corpInfo = itemView.findViewById(R.id.tv_item_crop_info);
            corpId = itemView.findViewById(R.id.tv_item_crop_id);
            subId = itemView.findViewById(R.id.tv_item_sub_id);
            tv_attestation = itemView.findViewById(R.id.tv_attestation);
            this.iOnItemClickSelectorListener = iOnItemClickSelectorListener;

            itemView.setOnClickListener(this);
            // Set last, this listener replaces the one set just before it, so each row tap reports
            // the layout position with true.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnItemClickSelectorListener != null) {
                        iOnItemClickSelectorListener.onClick(v, getLayoutPosition(), true);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (iOnItemClickSelectorListener != null) {
                iOnItemClickSelectorListener.onClick(v, getLayoutPosition(), false);
            }

        }
    }
}
