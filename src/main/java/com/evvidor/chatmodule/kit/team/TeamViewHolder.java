/*
 * Binds one team row by showing the team's name and loading a rounded default company icon with
 * Glide.
 */
package com.evvidor.chatmodule.kit.team;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.util.GlideApp;

public class TeamViewHolder extends RecyclerView.ViewHolder {
    private final TextView tvCompanyname;
    private final ImageView ivIcon;
    public TeamViewHolder(@NonNull View itemView) {
        super(itemView);
        // These ids must exist in the team_item layout inflated by TeamListAdapter.
        tvCompanyname = itemView.findViewById(R.id.tv_companyname);
        ivIcon = itemView.findViewById(R.id.iv_icon);
    }
    public void bind(ResponseCorpInfoBean corpInfoBean) {
        // The name is always set, so a recycled row never keeps the previous team's text.
        tvCompanyname.setText(corpInfoBean.getCorpname());
        // Every row shows the same default company drawable. CenterCrop runs before
        // RoundedCorners, so the corners are cut from the cropped image.
        GlideApp.with(itemView.getContext()).load(R.drawable.default_company).placeholder(R.drawable.default_company).transform( new CenterCrop(), new RoundedCorners(UIUtils.getHeaderCorner())).into(ivIcon);
    }


}
