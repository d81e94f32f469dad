/*
 * Shows one person from a people search and lets the user invite them. onBind highlights the
 * keyword in the nickname, name, phone and email, loads the avatar, and styles the invite button
 * from the bean's isinvite flag. A tap while isinvite is 0 sets it to 1, shows the invited style
 * and calls the PeopleViewClick listener. companyRightAddError undoes both when the request fails.
 * The holder keeps the bound bean, so the rollback edits the same object the row was bound to.
 */
package com.evvidor.usermodule.search;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.commonlib.util.CircleBitmapTarget;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.bean.SearchPeopleBean;

public class SearchPeopleViewHolder extends RecyclerView.ViewHolder {
    protected Context context;
    protected RecyclerView.Adapter adapter;
    private ImageView portraitImageView;
    private TextView nameTextView;
    private TextView nameTextView2;
    private TextView peoplePhone;
    private TextView peopleEmall;
    private Button companyRightAdd;
    public View line;
    private PeopleViewClick peopleViewClick;
    /**
     * Set by onBind; companyRightAddError resets this bean, so it needs onBind to have run.
     */
    private SearchPeopleBean searchPeopleBean;

    public SearchPeopleViewHolder(Context context, RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        this.context = context;
        this.adapter = adapter;
        portraitImageView = itemView.findViewById(R.id.portraitImageView);
        nameTextView = itemView.findViewById(R.id.nameTextView);
        nameTextView2 = itemView.findViewById(R.id.nameTextView2);
        peoplePhone = itemView.findViewById(R.id.peoplePhone);
        peopleEmall = itemView.findViewById(R.id.peopleEmall);
        companyRightAdd = itemView.findViewById(R.id.companyRightAdd);
        line = itemView.findViewById(R.id.line);
    }

    public interface PeopleViewClick {
        void clickView(int setId, SearchPeopleBean searchPeopleBean);
    }

    /**
     * Holds one listener; a later call replaces it.
     */
    public void addPeopleViewClick(PeopleViewClick PeopleViewClick) {
        peopleViewClick = PeopleViewClick;
    }

    /**
     * Nickname, name, phone and email are each highlighted against the keyword. Fields that are
     * null clear their view.
     */
    public void onBind(String keyword, SearchPeopleBean searchPeopleBean) {
        this.searchPeopleBean=searchPeopleBean;
        //搜索昵称
        if (searchPeopleBean.getNickname() != null) {

            nameTextView.setText(matcherSearchText(context.getResources().getColor(R.color.blue), 0, searchPeopleBean.getNickname(), keyword));

        } else {
            nameTextView.setText("");
        }

        //搜索姓名
        if (searchPeopleBean.getUname() != null) {

            nameTextView2.setText(matcherSearchText(context.getResources().getColor(R.color.blue), 0, searchPeopleBean.getUname(), keyword));

        } else {
            nameTextView2.setText("");
        }
        //搜索手机号
        if (searchPeopleBean.getMobile() != null) {

            // Start 3 skips the three-character "手机：" prefix, so the keyword is looked for only in
            // the number. For "手机：13800" with keyword "138", the span covers indexes 3 to 6.
            peoplePhone.setText(matcherSearchText(context.getResources().getColor(R.color.blue), 3, "手机：" + searchPeopleBean.getMobile(), keyword));

        } else {
            peoplePhone.setText("");
        }
        //搜索邮箱
        if (searchPeopleBean.getEmail() != null) {

            // The same prefix skip applies to the email label.
            peopleEmall.setText(matcherSearchText(context.getResources().getColor(R.color.blue), 3, "邮箱：" + searchPeopleBean.getEmail(), keyword));

        } else {
            peopleEmall.setText("");
        }
        // Only 1 shows the invited style; any other value shows the invite button.
        setCompanyRightAddColor(searchPeopleBean.getIsinvite() == 1);
        GlideApp.with(context).asBitmap()
                .load(searchPeopleBean.getHeadimgurl())
                .error(R.drawable.default_header)
                .placeholder(R.drawable.default_header)
                .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(context, 6)))
                .into(new CircleBitmapTarget(portraitImageView, Utils.dip2Px(context, 6)));
        // Each bind replaces the previous listener, and the new one acts on the bean bound now.
        companyRightAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps while already invited do nothing until companyRightAddError sets the flag
                // back to 0.
                if (searchPeopleBean.getIsinvite() == 0) {
                    // The flag and style change before the request starts, so the row shows
                    // invited while it is in flight. With no listener set, the flag still changes
                    // but no request is made.
                    searchPeopleBean.setIsinvite(1);
                    setCompanyRightAddColor(true);
                    if (peopleViewClick != null) {
                        peopleViewClick.clickView(companyRightAdd.getId(), searchPeopleBean);


                    }
                }
            }
        });
    }
    /**
     * true gives the invited label on a transparent background; false gives the blue invite label
     * on its shaped background.
     */
    private void setCompanyRightAddColor(boolean b) {
        if (b) {
            companyRightAdd.setText("已邀请");
            companyRightAdd.setTextColor(context.getResources().getColor(R.color.black));
            companyRightAdd.setBackgroundResource(R.color.app_color_transparent);
        } else {
            companyRightAdd.setText("邀请加入");
            companyRightAdd.setTextColor(context.getResources().getColor(R.color.blue));
            companyRightAdd.setBackgroundResource(R.drawable.company_right_add_shape);
        }
    }
    /**
     * Called on a failed invite: shows a toast, restores the invite style and resets isinvite to
     * 0, so the button accepts taps again.
     */
    public void companyRightAddError() {
        Toast.makeText(context, "申请失败请重试", Toast.LENGTH_SHORT).show();
        setCompanyRightAddColor(false);
        searchPeopleBean.setIsinvite(0);
    }
    /**
     * Colours the first occurrence of keyword at or after start and returns the text otherwise
     * unchanged; a null keyword or no match leaves it plain. Matching is case-sensitive. For "张三丰"
     * with keyword "三" and start 0, indexOf gives 1 and the span covers index 1 to 2.
     */
    public CharSequence matcherSearchText(int color, int start, String text, String keyword) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if(keyword == null) {
            return builder;
        }
        int i = text.indexOf(keyword, start);if (i != -1) {
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the match
            // uncoloured.
            builder.setSpan(span, i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
