/*
 * Lets a newly registered user create either a company entry (name and web address) or a personal
 * entry (real name and ID number) and send it to the server. The visible form sets isCompanyFlag,
 * which picks the fields and corptype for the request; on errcode 0 the returned corpid and subid
 * go into SPUtil. Then sourceFlag decides the next step: true shows the success panel with the
 * passed account, from which login runs through LoginPresenter; false opens the main module route
 * and closes. The presenter reports back through the ILoginContract.View methods, and
 * finishActivity posts a CloseEvent before closing.
 */
package com.evvidor.usermodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.activity.login.ILoginContract;
import com.evvidor.usermodule.activity.login.LoginPresenter;
import com.evvidor.usermodule.api.UserAPI;
import com.evvidor.usermodule.bean.CorpCountPassBean;
import com.evvidor.usermodule.bean.RequestCompanybean;
import com.evvidor.usermodule.bean.RequestLoginBean;
import com.evvidor.usermodule.bean.RequestPersonBean;
import com.evvidor.usermodule.bean.ResponseCorpBean;
import com.evvidor.usermodule.event.CloseEvent;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 创建个人企业页面
 */
public class CompanyPersonActivity extends BaseActivity implements View.OnClickListener, ILoginContract.View {

    /**
     * Intent extra key for the CorpCountPassBean carrying account, password and nickname; without
     * it the success panel's account fields stay unset and login does nothing.
     */
    public static final String ACCOUNT_PASSWORD = "ACCOUNT_PASSWORD";

    private Toolbar toolbar;
    private TextView centerTitle;
    private Button btn_set, btn_skip, btn_go_login;
    private EditText et_company_name, et_company_weburl, et_person_name, et_person_id;
    private TextView tv_company_change, tv_person_change, tv_cur_account, tv_cur_name;
    private LinearLayout ll_company, ll_person, ll_main, ll_success;

    private ProgressBar progressBar;
    //是否企业
    private boolean isCompanyFlag = true;
    /**
     * True, also the default, means a successful or skipped registration shows the success panel;
     * false opens the main screen after registering and blocks skipping.
     */
    private boolean sourceFlag = true;
    private CorpCountPassBean corpCountPassBean;
    private LoginPresenter loginPresenter;

    /**
     * Starts the screen from the application context with only sourceFlag, so no CorpCountPassBean
     * is passed along this path.
     */
    public static void goCompanyPersonActivity(boolean sourceFlag) {
        Intent intent = new Intent(BaseApplication.AppContext, CompanyPersonActivity.class);
        intent.putExtra("sourceFlag", sourceFlag);
        BaseApplication.AppContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);
        initView();
        initData();
    }


    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        centerTitle = findViewById(R.id.toolbar_center_title);
        if (getIntent() != null) {
            // Both extras are read once here; a missing sourceFlag keeps true, a missing bean
            // leaves corpCountPassBean null.
            sourceFlag = getIntent().getBooleanExtra("sourceFlag", true);
            corpCountPassBean = (CorpCountPassBean) getIntent().getSerializableExtra(ACCOUNT_PASSWORD);
        }
        progressBar = findViewById(R.id.progressBar);
        ll_company = findViewById(R.id.ll_company);
        ll_person = findViewById(R.id.ll_person);
        ll_main = findViewById(R.id.ll_main);
        tv_cur_account = findViewById(R.id.tv_cur_account);
        tv_cur_name = findViewById(R.id.tv_cur_name);
        ll_success = findViewById(R.id.ll_success);
        tv_company_change = findViewById(R.id.tv_company_change);
        et_company_name = findViewById(R.id.et_company_name);
        et_company_weburl = findViewById(R.id.et_company_weburl);
        tv_person_change = findViewById(R.id.tv_person_change);
        et_person_name = findViewById(R.id.et_person_name);
        et_person_id = findViewById(R.id.et_person_id);
        btn_set = findViewById(R.id.btn_set);
        btn_skip = findViewById(R.id.btn_skip);
        btn_go_login = findViewById(R.id.btn_go_login);

        btn_set.setOnClickListener(this);
        btn_skip.setOnClickListener(this);
        btn_go_login.setOnClickListener(this);
        tv_company_change.setOnClickListener(this);
        tv_person_change.setOnClickListener(this);

    }

    private void initData() {
        // The screen opens on the ll_main form with the company form, and the success panel hidden.
        ll_main.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        showCompanyView(true);
    }

    /**
     * Exactly one of the two forms is visible, and isCompanyFlag matches the visible one, since
     * registration reads fields by this flag.
     */
    private void showCompanyView(boolean flag) {
        if (flag) {
            ll_company.setVisibility(View.VISIBLE);
            ll_person.setVisibility(View.GONE);
            isCompanyFlag = true;
        } else {
            ll_company.setVisibility(View.GONE);
            ll_person.setVisibility(View.VISIBLE);
            isCompanyFlag = false;
        }

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_set) {
            registerCompanyOrPersonal();

        } else if (id == R.id.btn_skip) {
            // Skipping is allowed only when sourceFlag is true; otherwise the user is told no
            // company is linked or created yet.
            if (sourceFlag) {
                showRegisterSucc();
            } else {
                Toast.makeText(CompanyPersonActivity.this, "还未关联或创建企业", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tv_company_change) {
            // The change link under the company form switches to the personal form, and the one
            // under the personal form switches back.
            showCompanyView(false);
        } else if (id == R.id.tv_person_change) {
            showCompanyView(true);
        } else if (id == R.id.btn_go_login) {
            logingApp();
        }
    }


    /**
     * 登录app
     */
    private void logingApp() {
        // Returns early without credentials, and while the progress bar is visible, which serves
        // as the in-flight marker so a second tap cannot start another login.
        if (corpCountPassBean == null || progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        // Created lazily on the first login, unless setPresenter already created one.
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(this);
        }

        RequestLoginBean requestLoginBean = new RequestLoginBean();
        requestLoginBean.setAccount(corpCountPassBean.getAccount());
        requestLoginBean.setPasswd(corpCountPassBean.getPassword());
        requestLoginBean.setTid(SPUtil.getInstance().getTid());

        loginPresenter.loginGetToken(requestLoginBean);
        // The progress bar is hidden again by showMsg, so a reported message re-enables the login
        // button.
        showProgress(true);
    }

    private void registerCompanyOrPersonal() {
        RequestBody requestBody;
        // Fields are trimmed and checked for blanks in order, so only the first missing field is
        // reported and nothing is sent.
        if (isCompanyFlag) {
            String companyName = et_company_name.getText().toString().trim();
            String companyID = et_company_weburl.getText().toString().trim();
            if (StringUtils.isBlank(companyName)) {
                Toast.makeText(CompanyPersonActivity.this, "未填写企业名称", Toast.LENGTH_SHORT).show();
                return;
            } else if (StringUtils.isBlank(companyID)) {
                Toast.makeText(CompanyPersonActivity.this, "未填写企业web地址", Toast.LENGTH_SHORT).show();
                return;
            }

            RequestCompanybean requestCompanybean = new RequestCompanybean();
            requestCompanybean.setCompanyname(companyName);
            requestCompanybean.setWebsite(companyID);
            requestCompanybean.setCorptype("company");
            requestCompanybean.setUid(SPUtil.getInstance().getUid());
            requestCompanybean.setTid(SPUtil.getInstance().getTid());
            // Both branches serialize their bean with Gson into a UTF-8 JSON body; they differ
            // only in the fields and in corptype, company or personal.
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestCompanybean));
        } else {
            String personName = et_person_name.getText().toString().trim();
            String personID = et_person_id.getText().toString().trim();
            if (StringUtils.isBlank(personName)) {
                Toast.makeText(CompanyPersonActivity.this, "未填写真实身份", Toast.LENGTH_SHORT).show();
                return;
            } else if (StringUtils.isBlank(personID)) {
                Toast.makeText(CompanyPersonActivity.this, "未填写身份号码", Toast.LENGTH_SHORT).show();
                return;
            }
            RequestPersonBean requestPersonBean = new RequestPersonBean();
            requestPersonBean.setFullname(personName);
            requestPersonBean.setIdnumber(personID);
            requestPersonBean.setCorptype("personal");
            requestPersonBean.setUid(SPUtil.getInstance().getUid());
            requestPersonBean.setTid(SPUtil.getInstance().getTid());
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestPersonBean));
        }
        UserAPI userAPI = RetrofitFactory.getRetrofit().create(UserAPI.class);
        userAPI.registerCompanyOrPersonal(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseCorpBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponseCorpBean> corpBaseResponseBean) throws Exception {
                        // On errcode 0 the corp and sub ids are saved before either next step; any
                        // other code shows the server message and leaves the form open.
                        if (corpBaseResponseBean.getErrcode() == 0) {
                            SPUtil.getInstance().setCorpid(corpBaseResponseBean.getData().getCorpid());
                            SPUtil.getInstance().setSubid(corpBaseResponseBean.getData().getSubid());
                            if (sourceFlag) {
                                showRegisterSucc();
                            } else {
                                ARouter.getInstance().build("/MainModule/MainLiveActivity").navigation();
                                finish();
                            }
                        } else {
                            Toast.makeText(CompanyPersonActivity.this, corpBaseResponseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        // Network or parse failures show the throwable's text and keep the form
                        // open.
                        Toast.makeText(CompanyPersonActivity.this, throwable.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 显示注册成功页面
     */
    private void showRegisterSucc() {

        // Hides the whole form and shows the success panel; account and nickname are filled only
        // when a CorpCountPassBean was passed in.
        ll_main.setVisibility(View.GONE);
        ll_success.setVisibility(View.VISIBLE);
        if (corpCountPassBean != null) {
            tv_cur_account.setText(corpCountPassBean.getAccount());
            tv_cur_name.setText(corpCountPassBean.getNickname());
        }

    }

    /**
     * Left empty: this screen takes no action for these presenter callbacks.
     */
    @Override
    public void goNickHeadActivity() {

    }

    @Override
    public void tempGoCompanyPersonActivity() {

    }

    /**
     * Posts CloseEvent before finishing, so any EventBus subscriber to it is notified before this
     * screen closes.
     */
    @Override
    public void finishActivity() {
        EventBus.getDefault().post(new CloseEvent());
        finish();
    }

    @Override
    public void showProgress(boolean show) {

        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the progress bar after the message, which clears the in-flight guard in logingApp.
     */
    @Override
    public void showMsg(String msg) {
        Toast.makeText(CompanyPersonActivity.this, msg, Toast.LENGTH_SHORT).show();

        showProgress(false);
    }

    @Override
    public void setPresenter(ILoginContract.Presenter presenter) {
        // Creates a presenter only when given null; a non-null presenter passed in is not stored.
        if (presenter == null) {
            loginPresenter = new LoginPresenter(this);
        }
    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onHideLoading() {

    }

    @Override
    public void onShowNetError() {

    }

}
