/*
 * Binds one company to a picker row: an id line and a people-scale line, each passed with the
 * Black color to YeziUtils.matcherSearchText, plus the company name and a rounded logo. The row
 * views are looked up once in the constructor and reused every time the adapter binds a new
 * company into this holder.
 */
package com.evvidor.chatmodule.kit.conversation.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.chatmodule.R;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.util.CircleBitmapTarget;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.commonlib.util.YeziUtils;

public class TeamSlectViewHolder extends RecyclerView.ViewHolder{
    public View line;
    protected Context context;

    protected RecyclerView.Adapter adapter;
    protected ResponseCorpInfoBean responseCorpInfoBean;
    private final TextView companyPeopleTextView;
    private ImageView portraitImageView;
    private TextView nameTextView;
    private TextView companyTextView;


    /**
     * The adapter argument is only stored; TeamSlectAdapter passes null.
     */
    public TeamSlectViewHolder(Context context, RecyclerView.Adapter adapter, View itemView){
        super(itemView);
        this.context = context;
        this.adapter = adapter;
        portraitImageView = itemView.findViewById(R.id.portraitImageView);
        nameTextView = itemView.findViewById(R.id.nameTextView);
        companyTextView = itemView.findViewById(R.id.companyTextView);
        companyPeopleTextView = itemView.findViewById(R.id.companyPeopleTextView);
        line = itemView.findViewById(R.id.line);
    }

    public void onBind(final ResponseCorpInfoBean responseCorpInfoBean) {
        this.responseCorpInfoBean = responseCorpInfoBean;
        // Logs each bound company id at debug level under the SearchCompanyActivity tag.
        Log.d("SearchCompanyActivity","getCorpid---------:::"+responseCorpInfoBean.getCorpid());
        // Builds the label from a fixed prefix plus the id, and passes it to matcherSearchText
        // together with the id digits on their own.
        String company = "企业ID：" + responseCorpInfoBean.getCorpid();
        companyTextView.setText(YeziUtils.matcherSearchText(context.getResources().getColor(R.color.Black),0,company, String.valueOf(responseCorpInfoBean.getCorpid())));
        // Accepts scales 0..length inclusive and moves the index down by one except at 0. With 5
        // entries: 0 and 1 show entry 0, 3 shows entry 2, 4 shows entry 3 and 5 shows entry 4. A scale
        // outside that range skips setting the people line, so a recycled row keeps its earlier
        // text.
        if(responseCorpInfoBean.getCorpscale() >= 0 &&responseCorpInfoBean.getCorpscale() <=SPUtil.getInstance().companyPeopleList.length ){
            int index ;
            if(responseCorpInfoBean.getCorpscale() < SPUtil.getInstance().companyPeopleList.length){
                index = responseCorpInfoBean.getCorpscale() ;
            }else {
                index = SPUtil.getInstance().companyPeopleList.length;
            }
            if(index > 0){
                index -=1;
            }
            // The chosen entry is used both inside the label and as the second text passed to
            // matcherSearchText, in the same way as the id line.
            String companyScale = SPUtil.getInstance().companyPeopleList[index];
            String people = "人员规模：" + companyScale;
            companyPeopleTextView.setText(YeziUtils.matcherSearchText(context.getResources().getColor(R.color.Black),0,people, companyScale));
        }
        // A null name shows 未知, so a recycled row never keeps the previous company's name.
        if(responseCorpInfoBean.getCorpname() != null){
            nameTextView.setText(responseCorpInfoBean.getCorpname());
        }else {
            nameTextView.setText("未知");
        }

        // Loads the logo as a bitmap, with company_logo_header as placeholder and error image,
        // cropped to fill with 6 dp corners converted to pixels by Utils.dip2Px.
        // CircleBitmapTarget gets the same radius.
        GlideApp.with(context)
                .asBitmap()
                .load(responseCorpInfoBean.getCorpimgurl())
                .error(R.drawable.company_logo_header)
                .placeholder(R.drawable.company_logo_header)
                .transform(new CenterCrop(),
                        new RoundedCorners(Utils.dip2Px(context,6)))
                .into(new CircleBitmapTarget(portraitImageView,Utils.dip2Px(context,6)));
    }
}
