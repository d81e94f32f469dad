/*
 * Binds one search-result row, either a company found by search or a person's request, to its
 * views and turns taps on its buttons into state changes. Each onBind variant stores the bean in
 * the companySearchBean field and then fills the labels, the avatar and the right-hand status
 * area. setOnclickListener updates the bean and the row's views first, and only then calls the
 * single CompanyViewClick registered through addCompanyViewClick. That listener must be registered
 * before the user taps, or the change stays local. companyRightAddError reads the stored bean, so
 * it only works after onBind and rolls back a join that the caller reports as failed.
 */
package com.evvidor.usermodule.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.commonlib.bean.CompanySearchBean;
import com.evvidor.commonlib.util.CircleBitmapTarget;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.commonlib.util.YeziUtils;
import com.evvidor.usermodule.R;

public class CompanyViewHolder extends RecyclerView.ViewHolder {

    /**
     * Used for resource colors, the Glide request and the toasts in companyRightAddError.
     */
    protected Context context;
    protected RecyclerView.Adapter adapter;

    private ImageView portraitImageView;
    private TextView nameTextView;
    private TextView companyTextView;
    private TextView companyPeopleTextView;
    private LinearLayout companyRightLL;
    private LinearLayout companyRightBtnLL;
    private TextView companyStat;
    private TextView companyTimeTextView;
    private Button companyRightAdd;
    private Button companyNo;
    private Button companyYes;
    public View line;

    /**
     * Every child view is looked up once here, so binding a recycled row does no further lookups.
     */
    public CompanyViewHolder(Context context, RecyclerView.Adapter adapter, View view) {
        super(view);
        this.context = context;
        this.adapter = adapter;

        portraitImageView = view.findViewById(R.id.portraitImageView);
        nameTextView = view.findViewById(R.id.nameTextView);
        companyTextView = view.findViewById(R.id.companyTextView);
        companyPeopleTextView = view.findViewById(R.id.companyPeopleTextView);
        companyRightLL = view.findViewById(R.id.companyRightLL);
        companyRightBtnLL = view.findViewById(R.id.companyRightBtnLL);
        companyStat = view.findViewById(R.id.companyStat);
        companyTimeTextView = view.findViewById(R.id.companyTimeTextView);
        companyRightAdd = view.findViewById(R.id.companyRightAdd);

        companyNo = view.findViewById(R.id.companyNo);
        companyYes = view.findViewById(R.id.companyYes);

        line = view.findViewById(R.id.line);
    }

    /**
     * One listener serves three buttons and tells them apart by view id. Each branch acts only
     * while the bean is still pending (isapply 0, or state 0), so a second tap on a row that has
     * already changed does not call the callback again. Binding again replaces the listener, so it
     * always holds the latest bean.
     */
    private void setOnclickListener(View view, CompanySearchBean companySearchBean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean flag = false;
                if (view.getId() == R.id.companyRightAdd) {
                    // With jointype 3, flag is still set and the callback still fires, but isapply
                    // stays 0 and the button keeps its "加入" label.
                    if (companySearchBean.getIsapply() == 0) {
                        flag = true;
                        //状态1为申请中
                        if (companySearchBean.getJointype() != 3) {
                            companySearchBean.setIsapply(1);
                            setCompanyRightAddColor(true, companySearchBean.getJointype());
                        }
                    }
                } else if (view.getId() == R.id.companyNo) {
                    // For falg values other than 1 and 3, getState reports 0 and setState changes
                    // nothing, yet the buttons are still hidden and the new label is shown.
                    if (getState(companySearchBean) == 0) {
                        flag = true;
                        setState(2, companySearchBean);
                        companyRightBtnLL.setVisibility(View.GONE);
                        companyStat.setVisibility(View.VISIBLE);
                        companyStatTextColor(2);
                    }
                } else if (view.getId() == R.id.companyYes) {
                    if (getState(companySearchBean) == 0) {
                        flag = true;
                        setState(1, companySearchBean);
                        companyRightBtnLL.setVisibility(View.GONE);
                        companyStat.setVisibility(View.VISIBLE);
                        companyStatTextColor(1);
                    }

                }

                // The callback gets the view id, so one listener can tell the join, reject and
                // accept actions apart.
                if (flag) {
                    if (companyViewClick != null) {
                        companyViewClick.clickView(view.getId(), companySearchBean);
                    }
                }
            }
        });
    }

    /**
     * falg 1 reads the invitation state and falg 3 reads the application state. Any other falg
     * counts as pending (0).
     */
    private int getState(CompanySearchBean companySearchBean) {
        if (companySearchBean.falg == 1) {  //邀请
            return companySearchBean.getInvitestate();
        } else if (companySearchBean.falg == 3) { //申请
            return companySearchBean.getApplystate();
        }
        return 0;
    }

    /**
     * Mirrors getState: only falg 1 and 3 write a field, and other values are ignored.
     */
    private void setState(int state, CompanySearchBean companySearchBean) {
        if (companySearchBean.falg == 1) {
            companySearchBean.setInvitestate(state);
        } else if (companySearchBean.falg == 3) {
            companySearchBean.setApplystate(state);
        }
    }

    /**
     * The most recently bound bean. companyRightAddError and getBindContact read it, so both see
     * null before the first onBind.
     */
    protected CompanySearchBean companySearchBean;

    /**
     * @param category 用于高亮企业名称的搜索文本
     */
    public void onBind(String category, CompanySearchBean companySearchBean) {
        // Company-search binding: the id, the size and the highlighted name first, then the
        // avatar, then the right-hand area chosen by falg. falg 1 is an invitation with
        // accept/reject buttons, falg 2 is a read-only application status, and any other value
        // shows the join button.
        this.companySearchBean = companySearchBean;
        Log.d("SearchCompanyActivity", "getCorpid---------:::" + companySearchBean.getCorpid());
        // Rows are recycled, so an empty corpid clears this text.
        if (!TextUtils.isEmpty(companySearchBean.getCorpid())) {
            String companyId = "企业ID：" + companySearchBean.getCorpid();
            companyTextView.setText(YeziUtils.matcherSearchText(context.getResources().getColor(R.color.Black), 0, companyId, companySearchBean.getCorpid()));
        } else {
            companyTextView.setText("");
        }

        // corpscale 0..length maps to an index, and companyPeopleList must not be empty. With
        // length 5: 0→0, 1→0, 3→2, 4→3, 5→4. Values outside this range leave the
        // previous text.
        if (companySearchBean.getCorpscale() >= 0 && companySearchBean.getCorpscale() <= SPUtil.getInstance().companyPeopleList.length) {
            int position = 0;
            if (companySearchBean.getCorpscale() < SPUtil.getInstance().companyPeopleList.length) {
                position = companySearchBean.getCorpscale();
            } else {
                position = SPUtil.getInstance().companyPeopleList.length;
            }
            if (position > 0) {
                position = position - 1;
            }
            String count = SPUtil.getInstance().companyPeopleList[position];
            String companyPeople = "人员规模：" + count;
            companyPeopleTextView.setText(YeziUtils.matcherSearchText(context.getResources().getColor(R.color.Black), 0, companyPeople, count));
        }

        // A null name shows "未知". A null category shows the name without highlighting.
        if (companySearchBean.getCorpname() != null) {
            if (category != null) {
                nameTextView.setText(YeziUtils.matcherSearchText(context.getResources().getColor(R.color.blue), 0, companySearchBean.getCorpname(), category));
            } else {
                nameTextView.setText(companySearchBean.getCorpname());
            }
        } else {
            nameTextView.setText("未知");
        }

        //头像设置
        GlideApp.with(context)
                .asBitmap().load(companySearchBean.getCorpimgurl())
                .error(R.drawable.company_logo_header)
                .placeholder(R.drawable.company_logo_header)
                .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(context, 6)))
                .into(new CircleBitmapTarget(portraitImageView, Utils.dip2Px(context, 6)));

        // Accept/reject listeners are attached only while the invitation is pending. Otherwise the
        // button container is hidden and a listener from an earlier bind can no longer be reached.
        if (companySearchBean.falg == 1) {  //邀请
            companyRightLL.setVisibility(View.VISIBLE);
            if (companySearchBean.getInvitestate() == 0) {
                companyRightBtnLL.setVisibility(View.VISIBLE);
                companyStat.setVisibility(View.GONE);
                setOnclickListener(companyNo, companySearchBean);
                setOnclickListener(companyYes, companySearchBean);
            } else {
                companyRightBtnLL.setVisibility(View.GONE);
                companyStat.setVisibility(View.VISIBLE);
                companyStatTextColor(companySearchBean.getInvitestate());
            }
            if (companySearchBean.getInvitetime() != null) {
                // Keeps the text before the first space, for example "a b" gives "a". When
                // invitetime is null, the time text keeps whatever the recycled row last showed.
                String[] time = companySearchBean.getInvitetime().split(" ");
                if (time != null && time[0] != null) {
                    companyTimeTextView.setText(time[0]);
                } else {
                    companyTimeTextView.setText(companySearchBean.getInvitetime());
                }
            }
        } else if (companySearchBean.falg == 2) {
            companyRightLL.setVisibility(View.VISIBLE);
            companyRightBtnLL.setVisibility(View.GONE);
            companyStat.setVisibility(View.VISIBLE);
            companyStatTextColor(companySearchBean.getApplystate());
            if (companySearchBean.getApplytime() != null) {
                String[] time = companySearchBean.getApplytime().split(" ");
                companyTimeTextView.setText(time[0]);
            } else {
                // A null applytime reaches setText as null, which a TextView shows as empty text.
                companyTimeTextView.setText(companySearchBean.getApplytime());
            }
        } else {
            // Reached for every falg other than 1 and 2, including 3.
            companyRightAdd.setVisibility(View.VISIBLE);
            //0未申请
            if (companySearchBean.getIsapply() == 0) {
                setCompanyRightAddColor(false, companySearchBean.getJointype());
                // A listener is attached only while no request has been sent (isapply 0).
                setOnclickListener(companyRightAdd, companySearchBean);
            } else {
                setCompanyRightAddColor(true, companySearchBean.getJointype());
                // Clearing the listener stops a recycled row from keeping a join listener that is
                // tied to an older bean.
                companyRightAdd.setOnClickListener(null);
            }
        }
    }

    /**
     * Person-request binding: the people-count line is hidden, and the nickname and username are
     * shown with "未知" as fallbacks. Accept/reject buttons appear while applystate is 0, whatever
     * falg holds.
     */
    public void onBind(CompanySearchBean companySearchBean) {
        this.companySearchBean = companySearchBean;

        companyPeopleTextView.setVisibility(View.GONE);

        if (companySearchBean.getNickname() != null) {
            nameTextView.setText(companySearchBean.getNickname());
        } else {
            nameTextView.setText("未知");
        }

        if (!TextUtils.isEmpty(companySearchBean.getUname())) {
            companyTextView.setText("用户名：" + companySearchBean.getUname());
        } else {
            companyTextView.setText("用户名：未知");
        }
        //头像设置
        GlideApp.with(context)
                .asBitmap().load(companySearchBean.getHeadimgurl())
                .error(R.drawable.company_logo_header)
                .placeholder(R.drawable.company_logo_header)
                .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(context, 6)))
                .into(new CircleBitmapTarget(portraitImageView, Utils.dip2Px(context, 6)));
        companyRightLL.setVisibility(View.VISIBLE);
        // Later taps go through getState and setState, which depend on falg. Here the pending
        // check reads applystate directly.
        if (companySearchBean.getApplystate() == 0) {
            companyRightBtnLL.setVisibility(View.VISIBLE);
            companyStat.setVisibility(View.GONE);
            setOnclickListener(companyNo, companySearchBean);
            setOnclickListener(companyYes, companySearchBean);
        } else {
            companyRightBtnLL.setVisibility(View.GONE);
            companyStat.setVisibility(View.VISIBLE);
            companyStatTextColor(companySearchBean.getApplystate());
        }
        if (companySearchBean.getApplytime() != null) {
            String[] time = companySearchBean.getApplytime().split(" ");
            if (time != null && time[0] != null) {
                companyTimeTextView.setText(time[0]);
            } else {
                companyTimeTextView.setText(companySearchBean.getApplytime());
            }
        }
    }

    /**
     * 申请失败  重新改变状态
     *
     * @param flag
     */
    public void companyRightAddError(int flag) {
        // flag 4 gets its own message, and every other value gets a generic retry message.
        if (flag == 4) {
            Toast.makeText(context, "抱歉，本企业不允许申请加入", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "申请失败请重试", Toast.LENGTH_SHORT).show();
        }
        // Restoring the "加入" look and isapply 0 lets the same row send the request again through
        // its existing listener.
        setCompanyRightAddColor(false, companySearchBean.getJointype());
        companySearchBean.setIsapply(0);
    }

    public void companyStatTextColor(int applyState) {
        // 0, 1 and 2 map to pending, accepted and rejected, each with its own color. Any other
        // value leaves the previous text and color in place.
        switch (applyState) {
            case 0:
                companyStat.setText("申请中");
                companyStat.setTextColor(context.getResources().getColor(R.color.black));
                break;
            case 1:
                companyStat.setText("已通过");
                companyStat.setTextColor(context.getResources().getColor(R.color.blue));
                break;
            case 2:
                companyStat.setText("已拒绝");
                companyStat.setTextColor(context.getResources().getColor(R.color.red));
                break;
        }
    }

    public void setCompanyRightAddColor(boolean isApply, int joinType) {
        // After a request, jointype 2 shows "审核中" and every other jointype shows "已加入", both on a
        // transparent background. Otherwise the styled "加入" button returns.
        if (isApply) {
            if (joinType == 2) {
                companyRightAdd.setText("审核中");
            } else {
                companyRightAdd.setText("已加入");
            }
            companyRightAdd.setTextColor(context.getResources().getColor(R.color.black));
            companyRightAdd.setBackgroundResource(R.color.app_color_transparent);
        } else {
            companyRightAdd.setText("加入");
            companyRightAdd.setTextColor(context.getResources().getColor(R.color.colorAccent));
            companyRightAdd.setBackgroundResource(R.drawable.company_right_add_shape);
        }
    }

    /**
     * Returns the bean from the last onBind call, or null if onBind has not run yet.
     */
    public CompanySearchBean getBindContact() {
        return companySearchBean;
    }

    /**
     * Only one click listener is held. Calling addCompanyViewClick again replaces it.
     */
    private CompanyViewClick companyViewClick;

    public interface CompanyViewClick {
        void clickView(int viewId, CompanySearchBean companySearchBean);
    }

    /**
     * Register this before any tap. With no listener, the local state still changes but nothing is
     * reported.
     */
    public void addCompanyViewClick(CompanyViewClick companyViewClick) {
        this.companyViewClick = companyViewClick;
    }
}
