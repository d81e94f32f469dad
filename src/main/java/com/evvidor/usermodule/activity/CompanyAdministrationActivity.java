/*
 * Shows the management screen for one company: its logo, name, ID and staff-size label, plus rows
 * for members, invites, join requests, join mode and leaving. The company bean comes from the
 * launching intent or saved preferences and is shown at once. It is then replaced by a server copy
 * from getCompanyDetail through updateData, and replaced again when the edit screen or the
 * admin-handover list returns a result under request code 54010. updateAdmin turns the toolbar
 * menu and the admin-only rows on or off from the bean's isadmin flag. The pending-request count
 * is fetched on create and on every resume, and a view-model LiveData observer closes the screen
 * when it receives a non-null company.
 */
package com.evvidor.usermodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.commonlib.base.bean.BottomDialogBean;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.bean.CompanySearchDataBean;
import com.evvidor.commonlib.dialog.BottomDialog;
import com.evvidor.commonlib.dialog.PromptDialog;
import com.evvidor.commonlib.util.CircleBitmapTarget;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.commonlib.util.YeziUtils;
import com.evvidor.commonlib.viewmodel.SignOutCompanyViewModel;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.api.UserAPI;
import com.evvidor.usermodule.bean.ResponseOldUserInfoBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Serves as the click listener for the header, the rows and the toolbar button; onClick dispatches
 * on the view id.
 */
public class CompanyAdministrationActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CompanyAdministrationActivity";
    public ImageView ivCover;
    private TextView nameTextView;
    private TextView companyTextView;
    private LinearLayout administrationBottom;
    private TextView companyPeopleTextView;
    /**
     * Zero-based index into SPUtil's companyPeopleList, derived from corpscale in addData(data);
     * see the trace there.
     */
    private int companyPosition = 0;
    private TextView rightNameView4;
    private TextView rightNameView5;
    private TextView toolbarRight;
    private RelativeLayout rl_change_head;
    private View itme4;
    private View itme5;
    /**
     * The company currently shown. It can be null when neither the intent nor preferences supply
     * one, and several paths below check for that.
     */
    private ResponseCorpInfoBean responseCorpInfoBean;
    /**
     * Built lazily on the first toolbar tap and reused after that.
     */
    private BottomDialog bottomDialog;
    private SignOutCompanyViewModel signOutCompanyViewModel;
    /**
     * Registered with observeForever, which is not tied to the lifecycle, so onDestroy has to
     * remove it. Null values are ignored; only a non-null company closes this screen.
     */
    private Observer<ResponseCorpInfoBean> signOutCompanyLiveDataObserver = new Observer<ResponseCorpInfoBean>() {
        @Override
        public void onChanged(ResponseCorpInfoBean responseCorpInfoBean) {
            if (responseCorpInfoBean != null) {
                signOutCompanyViewModel.updateData(null);
                CompanyAdministrationActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_administration_activity);
        // The same SLECT_COMPANY key is used below when this screen passes the bean on to the
        // screens it starts.
        responseCorpInfoBean = (ResponseCorpInfoBean) getIntent().getSerializableExtra("SLECT_COMPANY");
        // Falls back to the company saved in preferences, which can still be null.
        if (responseCorpInfoBean == null)
            responseCorpInfoBean = SPUtil.getInstance().getCompanydata();
        // initView calls updateAdmin, which reads responseCorpInfoBean, so the bean has to be
        // resolved before this call.
        initView();
        // addData writes into the views that initView looks up, so it has to come after it.
        addData();
    }

    /**
     * Sets the inherited corpid that getCompanyDetail sends, shows the local bean at once, starts
     * the detail and pending-count requests, and then registers the sign-out observer.
     */
    private void addData() {
        if (responseCorpInfoBean != null) {
            corpid = responseCorpInfoBean.getCorpid();
        } else {
            corpid = SPUtil.getInstance().getCorpid();
        }
        // Local data is drawn first so the screen is filled before the network reply, which later
        // overwrites it through updateData.
        addData(responseCorpInfoBean);
        getCompanyDetail();
        addPeople();
        // The view model is scoped to this activity; its LiveData is observed forever and released
        // in onDestroy.
        signOutCompanyViewModel = ViewModelProviders.of(this).get(SignOutCompanyViewModel.class);
        signOutCompanyViewModel.getCompanyLiveData().observeForever(signOutCompanyLiveDataObserver);
    }

    private void updateData(ResponseCorpInfoBean responseCorpInfoBean, boolean histroy) {
        // When histroy is true, the admin flag already held by this screen is kept over the
        // incoming one. Subid is carried over. Both are skipped when no current bean is held.
        if (histroy && this.responseCorpInfoBean != null) {
            responseCorpInfoBean.setIsadmin(this.responseCorpInfoBean.getIsadmin());
        }
        if (this.responseCorpInfoBean != null)
            responseCorpInfoBean.setSubid(this.responseCorpInfoBean.getSubid());
        // The incoming object itself is kept after being changed above. Redrawing through addData
        // does not touch the admin views, so callers call updateAdmin when the flag may have
        // changed, as onActivityResult does.
        this.responseCorpInfoBean = responseCorpInfoBean;
        addData(this.responseCorpInfoBean);
    }

    /**
     * Redraws the logo, ID, staff size and name from data; a null bean leaves every view
     * unchanged.
     */
    private void addData(ResponseCorpInfoBean data) {
        if (data != null) {
            // Loads the logo URL as a bitmap, center-cropped with 6 dp rounded corners, into a
            // CircleBitmapTarget on ivCover. The same default drawable covers loading, failure and
            // a null URL.
            GlideApp
                    .with(this)
                    .asBitmap()
                    .load(data.getCorpimgurl())
                    .error(R.drawable.company_logo_header)
                    .placeholder(R.drawable.company_logo_header)
                    .fallback(R.drawable.company_logo_header)
                    .transform(
                            new CenterCrop(),
                            new RoundedCorners(Utils.dip2Px(this, 6)))
                    .into(new CircleBitmapTarget(ivCover, Utils.dip2Px(this, 6)));
            // Turns the one-based corpscale into a zero-based index and clamps it to the list.
            // With five labels, corpscale 3 gives 2, 0 stays 0, and 9 gives 8 and is then clamped
            // to 4. A negative corpscale passes through unchanged.
            companyPosition = data.getCorpscale() > 0 ? data.getCorpscale() - 1 : data.getCorpscale();
            companyPosition = companyPosition >= SPUtil.getInstance().companyPeopleList.length ? SPUtil.getInstance().companyPeopleList.length - 1 : companyPosition;
            String company = String.valueOf(data.getCorpid());
            // The full label and the bare corpid substring are both passed to matcherSearchText,
            // together with the black color.
            String com_company = "企业ID：" + company;
            companyTextView.setText(YeziUtils.matcherSearchText(getResources().getColor(R.color.Black), 0, com_company, company));
            // Staff size is shown only when corpscale lies between 0 and the list length;
            // otherwise the previous text stays. With five labels, corpscale 5 maps to index 4, 1
            // maps to 0, and 0 also maps to 0.
            if (data.getCorpscale() >= 0 && data.getCorpscale() <= SPUtil.getInstance().companyPeopleList.length) {
                int peoplePosition = data.getCorpscale() < SPUtil.getInstance().companyPeopleList.length ? data.getCorpscale() : SPUtil.getInstance().companyPeopleList.length;
                peoplePosition = peoplePosition > 0 ? peoplePosition - 1 : peoplePosition;
                String companyPeople = SPUtil.getInstance().companyPeopleList[peoplePosition];
                String peopleComSize = "人员规模：" + companyPeople;
                companyPeopleTextView.setText(YeziUtils.matcherSearchText(getResources().getColor(R.color.Black), 0, peopleComSize, companyPeople));
            }
            // A missing name shows a fixed placeholder text.
            if (data.getCorpname() != null) {
                nameTextView.setText(data.getCorpname());
            } else {
                nameTextView.setText("未知");
            }
        }
    }

    /**
     * Finds the views and labels the five rows through initItem, keeping the right-hand TextViews
     * of rows 4 and 5 for later updates. The header and rows 2, 3 and 6 always get this as their
     * listener; the toolbar button and rows 4 and 5 are wired in updateAdmin.
     */
    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbar_center_title = findViewById(R.id.toolbar_center_title);
        toolbarRight = toolbar.findViewById(R.id.toolbar_right_sure);
        initToolBar(toolbar, true, "企业管理", true, toolbar_center_title);
        administrationBottom = findViewById(R.id.administrationBottom);
        rl_change_head = findViewById(R.id.rl_change_head);
        ivCover = findViewById(R.id.iv_head);
        View itme2 = findViewById(R.id.itme2);
        View itme3 = findViewById(R.id.itme3);
        itme4 = findViewById(R.id.itme4);
        itme5 = findViewById(R.id.itme5);
        View itme6 = findViewById(R.id.itme6);
        nameTextView = findViewById(R.id.nameTextView);
        companyTextView = findViewById(R.id.companyTextView);
        companyPeopleTextView = findViewById(R.id.companyPeopleTextView);
        initItem(itme2, "团队成员管理", "");
        initItem(itme3, "邀请成员加入", "");
        rightNameView4 = initItem(itme4, "申请加入成员", "");
        rightNameView5 = initItem(itme5, "加入方式", "全部通过");
        initItem(itme6, "退出企业", "");
        updateAdmin();
        rl_change_head.setOnClickListener(this);
        itme6.setOnClickListener(this);
        itme3.setOnClickListener(this);
        itme2.setOnClickListener(this);
    }

    /**
     * Admins (isadmin == 1) get a 20 dp more icon with an 18 dp right margin on the toolbar
     * button, and rows 4 and 5 become clickable. Everyone else, including the case of a null bean,
     * loses the toolbar icon and the click handlers on the toolbar and row 5, and row 4 and the
     * bottom area are hidden.
     */
    private void updateAdmin() {
        if (responseCorpInfoBean != null && responseCorpInfoBean.getIsadmin() == 1) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) toolbarRight.getLayoutParams();
            marginLayoutParams.rightMargin = Utils.dip2Px(this, 18);
            marginLayoutParams.width = Utils.dip2Px(this, 20);
            marginLayoutParams.height = Utils.dip2Px(this, 20);
            toolbarRight.setBackgroundResource(R.drawable.icon_more);
            toolbarRight.setOnClickListener(this);
            itme4.setOnClickListener(this);
            itme5.setOnClickListener(this);
        } else {
            toolbarRight.setBackgroundResource(0);
            toolbarRight.setOnClickListener(null);
            itme5.setOnClickListener(null);
            itme4.setVisibility(View.GONE);
            administrationBottom.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results with request code 54010 are handled; both the company edit screen
        // and the handover list are started with that code.
        if(resultCode == RESULT_OK){
            Log.d(TAG,"RESULT_OK::"+requestCode);
            if(requestCode == 54010){
                // The returned bean is applied only when its update flag is set. histroy is false,
                // so the returned admin flag is kept rather than overwritten by the local one, and
                // updateAdmin then rewires the admin views.
                ResponseCorpInfoBean companyData = (ResponseCorpInfoBean) data.getSerializableExtra("COMPANY_DATA");
                if(companyData != null && companyData.isUpdateFlag()){
                    updateData(companyData,false);
                    updateAdmin();
                }
            }
        }
    }

    /**
     * Each row layout holds leftNameView and rightNameView; the right view is returned so callers
     * can change it later.
     */
    private TextView initItem(View itme, String leftText, String rightText) {
        TextView leftNameView = itme.findViewById(R.id.leftNameView);
        TextView rightNameView = itme.findViewById(R.id.rightNameView);
        leftNameView.setText(leftText);
        rightNameView.setText(rightText);
        return rightNameView;
    }

    @Override
    public void onClick(View v) {
        // Editing the company header waits for a result under 54010.
        if (v.getId() == (R.id.rl_change_head)) {
            Intent intent = new Intent(this, CompanyInformationActivity.class);
            intent.putExtra("SLECT_COMPANY", responseCorpInfoBean);
            startActivityForResult(intent,54010);
        } else if (v.getId() == (R.id.itme2)) {
            // Opens the team member list through ARouter with flag 1; showRemoveDialog opens the
            // same path with flag 11 and waits for a result.
            ARouter.getInstance().build("/ChatModule/kit/contact/ContactListActivity").
                    withInt("flag", 1).
                    withSerializable("corpInfo", responseCorpInfoBean).navigation();
        } else if (v.getId() == (R.id.itme3)) {
            Intent intent = new Intent(this, CompanyAddPeopleActivity.class);
            intent.putExtra("SLECT_COMPANY", responseCorpInfoBean);
            startActivity(intent);
        } else if (v.getId() == (R.id.itme4)) {
            Intent intent = new Intent(this, CompanyApplyActivity.class);
            intent.putExtra("SLECT_COMPANY", responseCorpInfoBean);
            startActivity(intent);
        } else if (v.getId() == (R.id.itme5)) {
            // The join-mode screen receives no company bean, unlike the other rows.
            Intent intent = new Intent(this, CompanyPowerSettingActivity.class);
            startActivity(intent);
        } else if (v.getId() == (R.id.itme6)) {
            // an admin has to hand over the admin role before leaving
            if (responseCorpInfoBean != null)
                if (responseCorpInfoBean.getIsadmin() == 1) {
                    showRemoveDialog();
                } else {
                    Intent intent = new Intent(this, CompanyDissolutionActivity.class);
                    intent.putExtra("SLECT_COMPANY", responseCorpInfoBean);
                    startActivity(intent);
                }

        } else if (v.getId() == (R.id.toolbar_right_sure)) {
            // Only one entry is added, so any position the listener receives leads to
            // showDeletDialog.
            if (bottomDialog == null) {
                bottomDialog = new BottomDialog(true);
                bottomDialog.addDataList(new BottomDialogBean("解散企业", getColor(R.color.red), 0));
                bottomDialog.addBottomDialogItemListener((v1, position) -> {
                    showDeletDialog();
                });
            }
            bottomDialog.showBottomDialog(this);
        }
    }

    /**
     * Fetches the company using the inherited corpid and the token on an IO thread and handles the
     * reply on the main thread. Only errcode 0 with non-null data and base updates the screen,
     * through updateData with histroy true, so the local admin flag replaces the server's. Errors
     * are only printed, and the local data stays on screen.
     */
    private void getCompanyDetail() {
        RetrofitFactory.getRetrofit()
                .create(UserAPI.class)
                .getNewUserInfo(corpid, SPUtil.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseOldUserInfoBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponseOldUserInfoBean> responseOldUserInfoBeanCorpBaseResponseBean) throws Exception {
                        if (responseOldUserInfoBeanCorpBaseResponseBean.getErrcode() == 0
                                && responseOldUserInfoBeanCorpBaseResponseBean.getData() != null) {
                            ResponseCorpInfoBean data = responseOldUserInfoBeanCorpBaseResponseBean.getData().getBase();
                            if (data != null) {
                                updateData(data, true);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                });
    }

    /**
     * Shows the size of getListNot() on row 4, in red, after addMyData() runs on the reply. The
     * company and sub IDs come from the current bean, or from preferences when there is none.
     * Unlike getCompanyDetail, errcode is not checked: any reply with non-null data and a non-null
     * list updates the count.
     */
    private void addPeople() {
        rightNameView4.setTextColor(getResources().getColor(R.color.red));
        String corptemmpid = String.valueOf(SPUtil.getInstance().getCorpid());
        String subtemmpid = String.valueOf(SPUtil.getInstance().getSubid());
        if (responseCorpInfoBean != null) {
            corptemmpid = String.valueOf(responseCorpInfoBean.getCorpid());
            subtemmpid = String.valueOf(responseCorpInfoBean.getSubid());
        }
        RetrofitFactory.getRetrofit()
                .create(UserAPI.class)
                .getCompanyAddInfos(corptemmpid, subtemmpid, 0, SPUtil.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean<CompanySearchDataBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<CompanySearchDataBean> companySearchDataBeanCorpBaseResponseBean) throws Exception {
                        CompanySearchDataBean companySearchDataBean = companySearchDataBeanCorpBaseResponseBean.getData();
                        if (companySearchDataBean != null && companySearchDataBean.getList() != null) {
                            companySearchDataBean.addMyData();
                            if (companySearchDataBean.getListNot() != null) {
                                String not = String.valueOf(companySearchDataBean.getListNot().size());
                                rightNameView4.setText(not);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the pending count each time the screen comes back to the front, such as after
        // a screen started from here closes. On first start it runs here as well as in addData.
        addPeople();
    }

    /**
     * Shown to admins who try to leave the company. The confirm button opens the contact list with
     * flag 11 for a result under 54010, so onActivityResult picks up the returned company.
     */
    public void showRemoveDialog() {
        PromptDialog dialog = new PromptDialog(this, "验证账号信息",
                "当前账号拥有企业管理员权限，请先对管理员权限进行权限移交后，再次操作退出企业。"
                , "取消", "移交管理员");
        dialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/ChatModule/kit/contact/ContactListActivity").
                        withInt("flag", 11).
                        withSerializable("corpInfo", responseCorpInfoBean).
                        navigation(CompanyAdministrationActivity.this, 54010);
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirming opens CompanyDissolutionActivity with COMPANY_UI_FLAG 1, which sets it apart from
     * the non-admin leave path in onClick, where no flag is sent.
     */
    public void showDeletDialog() {
        PromptDialog dialog = new PromptDialog(this, "提示",
                "您的账户有未使用金额：¥0000 元，如需退款请联系：400800800，退款需要3-15个工作日，继续解散请点击“继续解散”，继续解散不影响费用退还。"
                , "取消", "继续解散");
        dialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CompanyAdministrationActivity.this, CompanyDissolutionActivity.class);
                intent.putExtra("SLECT_COMPANY", responseCorpInfoBean);
                intent.putExtra("COMPANY_UI_FLAG",1);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Needed because an observer added with observeForever stays registered after the activity
        // is destroyed.
        signOutCompanyViewModel.getCompanyLiveData().removeObserver(signOutCompanyLiveDataObserver);
    }
}
