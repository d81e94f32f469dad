/*
 * Confirmation screen shown after leaving or dissolving a company, which also moves the app off
 * that company. A COMPANY_UI_FLAG above zero switches the title and message to the dissolve
 * wording. initData refreshes the company list and, when a company was passed in, hands it to
 * SignOutCompanyViewModel. If that company is the current one, the first remaining company becomes
 * current once the list arrives; otherwise a ChangeCompanyEvent is posted at once. Both buttons
 * only close the screen.
 */
package com.evvidor.usermodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.evvidor.mob.Sdk;

import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.event.ChangeCompanyEvent;
import com.evvidor.commonlib.helper.corp.CorpManager;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.viewmodel.CompanyViewModel;
import com.evvidor.commonlib.viewmodel.SignOutCompanyViewModel;
import com.evvidor.usermodule.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 退出企业、解散企业
 */
public class CompanyBackSuccessActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Sent as the source in each ChangeCompanyEvent posted here.
     */
    public static final String TAG = "CompanyBackSuccessActivity";
    private Button btnDetermine;
    private ResponseCorpInfoBean responseCorpInfoBean;
    private CompanyViewModel companyViewModel;
    private SignOutCompanyViewModel signOutCompanyViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_backsuccess_activity);
        initView();
        initData();
    }

    private void initData() {
        responseCorpInfoBean = (ResponseCorpInfoBean) getIntent().getSerializableExtra("SLECT_COMPANY");
        companyViewModel = ViewModelProviders.of(this).get(CompanyViewModel.class);
        companyViewModel.updateData();
        if (responseCorpInfoBean != null) {
            signOutCompanyViewModel = ViewModelProviders.of(this).get(SignOutCompanyViewModel.class);
            signOutCompanyViewModel.updateData(responseCorpInfoBean);
            // Compares against the company stored in SPUtil: leaving the active company needs a
            // replacement, while leaving another company does not.
            if (responseCorpInfoBean.getCorpid() == SPUtil.getInstance().getCorpid()) {
                //监听CompanyLiveData列表，选取第一个企业，发送企业更新
                companyViewModel.getCompanyLiveData().observeForever(companyLiveDataObserver);
            } else {
                //发送企业更新监听事件
                EventBus.getDefault().post(new ChangeCompanyEvent(responseCorpInfoBean.getCorpid(),
                        0,"",TAG));
            }
        }
    }

    /**
     * Registered with observeForever only when responseCorpInfoBean is non-null, so its use below
     * never sees null; because it is not tied to the lifecycle, it is removed in onDestroy.
     */
    private Observer<List<ResponseCorpInfoBean>> companyLiveDataObserver = new Observer<List<ResponseCorpInfoBean>>() {
        @Override
        public void onChanged(List<ResponseCorpInfoBean> companys) {
            //该页面无法选择企业，默认选择第一个企业，发送企业更新事件
            if (companys != null && companys.size() > 0) {
                // Skips emissions whose first company is already current, so a repeated update
                // after the switch posts no second event. Example: left corpid 5, SP holds 5, list
                // starts with 8; SP, CorpManager and Sdk move to 8, and the event carries 5 and 8.
                if (SPUtil.getInstance().getCorpid() != companys.get(0).getCorpid()) {
                    //更新SP
                    SPUtil.getInstance().changeSP(companys.get(0));
                    //更新CorpManager
                    CorpManager.getIns().updateCorpId(String.valueOf(companys.get(0).getCorpid()),String.valueOf(companys.get(0).getSubid()));
                    //配置Sdk
                    Sdk.configCorpId(String.valueOf(companys.get(0).getCorpid()));
                    //发送企业更新事件
                    EventBus.getDefault().post(new ChangeCompanyEvent(responseCorpInfoBean.getCorpid(),
                            companys.get(0).getCorpid(), companys.get(0).getCorpname(), TAG));
                }
            }
        }
    };

    private void initView() {
        // Defaults to 0, the leave wording, when the extra is missing.
        int flag = getIntent().getIntExtra("COMPANY_UI_FLAG", 0);
        String titleStr = flag > 0 ? "解散企业" : "退出企业";

        btnDetermine = (Button) findViewById(R.id.btnDetermine);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView centerTitle = findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar, true, titleStr, true, centerTitle);

        TextView titleName = (TextView) findViewById(R.id.titleName);
        if (flag > 0) {
            //解散企业的成功
            titleName.setText("企业解散成功！");
        }
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnDetermine).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel and confirm both only finish, because the company switch already started in
        // initData.
        if (v.getId() == R.id.btnCancel) {
            finish();
        } else if (v.getId() == R.id.btnDetermine) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // companyViewModel is set in initData, so this check covers a destroy that happens before
        // it is assigned.
        if (companyViewModel != null) {
            companyViewModel.getCompanyLiveData().removeObserver(companyLiveDataObserver);
        }
    }
}
