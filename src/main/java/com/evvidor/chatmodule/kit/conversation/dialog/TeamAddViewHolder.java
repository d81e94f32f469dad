/*
 * Binds one company row for TeamAddAdapter: logo, name, company id, staff-size label and a
 * checkbox. onBind fills the views from a CompanySearchBean and installs a click handler for that
 * bean. The handler toggles the checkbox, writes invitestate 1 or 0 back into the bean, and calls
 * the CompanyViewClick set by addCompanyViewClick. matcherSearchText colours the first match of a
 * keyword inside the id, size and name texts.
 */
package com.evvidor.chatmodule.kit.conversation.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.ViewIds;
import com.evvidor.commonlib.bean.CompanySearchBean;
import com.evvidor.commonlib.util.CircleBitmapTarget;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.Utils;

public class TeamAddViewHolder extends RecyclerView.ViewHolder {
    private TextView nameTextView, companyTextView, companyPeopleTextView;
    private ImageView portraitImageView;
    public View line;
    protected Context context;
    private CheckBox checkbox;
    /**
     * TeamAddAdapter passes null here, so this field is not set in that flow.
     */
    protected RecyclerView.Adapter adapter;
    protected CompanySearchBean companySearchBean;
    
    /**
     * May be null; clicks then only update the checkbox and bean.
     */
    private CompanyViewClick companyViewClick;
    
    public TeamAddViewHolder(Context context, RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        
        this.context = context;
        this.adapter = adapter;
        portraitImageView = itemView.findViewById(ViewIds.portraitImageView);
        nameTextView = itemView.findViewById(ViewIds.nameTextView);
        companyTextView = itemView.findViewById(ViewIds.companyTextView);
        companyPeopleTextView = itemView.findViewById(ViewIds.companyPeopleTextView);
        line = itemView.findViewById(ViewIds.line);
        checkbox = itemView.findViewById(ViewIds.checkbox);
    }
    
    /**
     * Installed again on every bind so a recycled row always updates the bean it currently shows.
     */
    private void setOnclickListener(View itemView, CompanySearchBean companySearchBean) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is written from the checkbox's new state, so the two always agree after
                // a tap.
                checkbox.setChecked(!checkbox.isChecked());
                companySearchBean.setInvitestate(checkbox.isChecked() ? 1 : 0);
                if (companyViewClick != null) {
                    companyViewClick.clickView(itemView.getId(), companySearchBean);
                }
            }
        });
    }
    
    public void onBind(String keyword, CompanySearchBean companySearchBean) {
        this.companySearchBean = companySearchBean;
        Log.d("SearchCompanyActivity", "getCorpid---------:::" + companySearchBean.getCorpid());
        
        setOnclickListener(itemView, companySearchBean);
        // Restores the tick from the bean so recycled rows do not keep another company's checkbox
        // state.
        checkbox.setChecked(companySearchBean.getInvitestate() == 1);
        // When corpid is empty this text view is cleared during the bind.
        if (!TextUtils.isEmpty(companySearchBean.getCorpid())) {
            int color = context.getResources().getColor(R.color.Black);
            // A char holding 0 widens to int 0, so the search for the id starts at the beginning
            // of the text.
            char itemName = 0;
            String strCid = "企业ID：" + companySearchBean.getCorpid();
            // Colours only the id part after the label prefix, since the search finds the first
            // occurrence of the id.
            companyTextView.setText(matcherSearchText(color, itemName, strCid, companySearchBean.getCorpid()));
        } else {
            companyTextView.setText("");
        }
        
        //处理规模逻辑
        if (companySearchBean.getCorpscale() >= 0 && companySearchBean.getCorpscale() <= SPUtil.getInstance().companyPeopleList.length) {
            // Because corpscale is at most the array length here, position is simply corpscale,
            // then 1 is subtracted when it is above 0. Example with a 5-entry array: scale 0 and 1
            // both map to index 0, scale 5 maps to index 4.
            int position = companySearchBean.getCorpscale() < SPUtil.getInstance().companyPeopleList.length ?
                    companySearchBean.getCorpscale() : SPUtil.getInstance().companyPeopleList.length;
            if (position > 0) {
                position = position - 1;
            }
            // Outside 0 to the array length, this text is not touched, so a recycled row keeps its
            // previous size text.
            String strCps = SPUtil.getInstance().companyPeopleList[position];
            String strCp = "人员规模：" + strCps;
            companyPeopleTextView.setText(matcherSearchText(context.getResources().getColor(R.color.Black), 0, strCp, strCps));
            
        }
        // A keyword colours its first match in the name blue; a null name shows fixed placeholder
        // text.
        if (companySearchBean.getCorpname() != null) {
            if (keyword != null) {
                nameTextView.setText(matcherSearchText(context.getResources().getColor(R.color.blue), 0, companySearchBean.getCorpname(), keyword));
            } else {
                nameTextView.setText(companySearchBean.getCorpname());
            }
        } else {
            nameTextView.setText("未知");
        }
        
        // Loads the logo as a bitmap, centre-crops it with 6 dp rounded corners, and shows the
        // company logo drawable while loading or on error.
        GlideApp.with(context).asBitmap()
                .load(companySearchBean.getCorpimgurl())
                .error(R.drawable.company_logo_header)
                .placeholder(R.drawable.company_logo_header)
                .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(context, 6)))
                .into(new CircleBitmapTarget(portraitImageView, Utils.dip2Px(context, 6)));
        
    }
    
    public CompanySearchBean getBindContact() {
        return companySearchBean;
    }
    
    /**
     * Colours the first match of keyword found at or after pos. Example: text "abc123", keyword
     * "123", pos 0 gives start 3 and colours characters 3 to 5. Without a match the text is
     * returned with no span.
     */
    public CharSequence matcherSearchText(int color, int pos, String text, String keyword) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        int start = text.indexOf(keyword, pos);
        
        if (start != -1) {
            spannableString.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
    
    /**
     * Called after a row tap with the row view's id and the updated bean.
     */
    public interface CompanyViewClick {
        void clickView(int whichClickViewId, CompanySearchBean companySearchBean);
    }
    
    /**
     * Set by TeamAddAdapter once when the holder is created.
     */
    public void addCompanyViewClick(CompanyViewClick companyViewClick) {
        this.companyViewClick = companyViewClick;
    }
    
    
}
