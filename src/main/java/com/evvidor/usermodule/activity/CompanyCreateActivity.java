/*
 * Registers a new company. The user enters a name, may pick a cover image through the
 * picture-selection base class, and chooses a staff-size entry in CompanyPeopleActivity, whose
 * reply comes back under request 54009. Submitting sends a multipart request with the token, the
 * optional image, the name and a 1-based size index. On errcode 0 it sets the SDK corp id, posts a
 * ChangeCompanyEvent, hands the bean back to the caller as RESULT_OK and shows a prompt, and every
 * way out of the prompt finishes the activity. Any failure shows a retry toast and leaves the form
 * open.
 */
package com.evvidor.usermodule.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.evvidor.mob.Sdk;

import com.evvidor.commonlib.activity.BaseSelectPicActivity;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.dialog.PromptButtonDialog;
import com.evvidor.commonlib.event.ChangeCompanyEvent;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.api.UserAPI;
import com.evvidor.usermodule.bean.ResponseCorpBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册企业或组织
 */

@Route(path = "/UserModule/activity/CompanyCreateActivity")
public class CompanyCreateActivity extends BaseSelectPicActivity {

    private static final String TAG = CompanyCreateActivity.class.getSimpleName();

    private RelativeLayout companyNumber;

    private TextView rightText;

    /**
     * Zero-based index into SPUtil's companyPeopleList; it picks the label shown in rightText and
     * is sent to the server as index + 1.
     */
    private int companyPosition = 0;

    private EditText companyCreateEditText;

    /**
     * Created on the first successful creation and reused after that.
     */
    private PromptButtonDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so anything the base does with addToolbar during its own
        // onCreate already sees false; this layout has its own Toolbar, which initView sets up.
        addToolbar = false;
        super.onCreate(savedInstanceState);
        // initView binds the views that onClick and showPromptButtonDialog use later, so it runs
        // before any click can arrive.
        initView();
        initData();
    }

    @Override
    protected int contentLayout() {
        return R.layout.company_create_activity;
    }

    private Toolbar toolbar;
    private TextView submitBtn;

    private void initView() {
        companyNumber = (RelativeLayout) findViewById(R.id.companyNumber);
        submitBtn = (TextView) findViewById(R.id.submitBtn);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleTextView = (TextView) findViewById(R.id.toolbar_center_title);
        toolbarRight = (TextView) findViewById(R.id.toolbar_right_sure);
        initToolBar(toolbar,true,"创建企业",true,titleTextView);

        ivCover = (ImageView) findViewById(R.id.tv_upload_cover);
        rightText = (TextView) findViewById(R.id.rightText);
        companyCreateEditText = (EditText) findViewById(R.id.companyCreateEditText);

        // Shows the label for the default index 0 until a size is chosen.
        rightText.setText(SPUtil.getInstance().companyPeopleList[companyPosition]);
        // All three listeners go to this activity's onClick, which first passes the view to the
        // base onClick.
        ivCover.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        companyNumber.setOnClickListener(this);

    }


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void updateViewOnActivityResult() {
        super.updateViewOnActivityResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first for every result, OK or not, so the base class sees each result before
        // the RESULT_OK filter below.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        Log.d(TAG,"RESULT_OK::" + requestCode);
        switch (requestCode) {
            case 54009:
                // 54009 matches the request started for CompanyPeopleActivity in onClick. The
                // chosen index comes back as PEOPLE and falls back to 0 if it is absent; the row
                // is then relabelled and its text turned black.
                companyPosition =data.getIntExtra("PEOPLE",0);
                rightText.setText(SPUtil.getInstance().companyPeopleList[companyPosition]);
                rightText.setTextColor(getResources().getColor(R.color.black));
                break;

            default:

                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_upload_cover){
            showBottomDialog();
        }else if (id == R.id.submitBtn){

            // Null text stays null; otherwise the text passes through Utils.inputJudge. A null or
            // empty result stops here with a toast asking for a company name, so no request is
            // sent.
            String corpname = companyCreateEditText.getText() != null ? companyCreateEditText.getText().toString():null;
            if (corpname != null) {
                corpname = Utils.inputJudge(corpname);
            }
            if (corpname == null || corpname.equals("")){
                Toast.makeText(CompanyCreateActivity.this,"请添加企业名称",Toast.LENGTH_SHORT).show();
                return;
            }
            // corpscale is 1-based: with the third entry chosen, companyPosition is 2 and "3" is
            // sent. getCutPath comes from the base's companyCreateBean and may be null, in which
            // case no image part is built.
            onCreateCompany(companyCreateBean.getCutPath(), corpname,String.valueOf((companyPosition + 1)));

        }else if (id == R.id.companyNumber){
            Intent intent = new Intent(this, CompanyPeopleActivity.class);
            // Passes the current index so the picker can start from it; the reply arrives in
            // onActivityResult under 54009.
            intent.putExtra("companyPosition",companyPosition);
            startActivityForResult(intent, 54009);
        }
    }

    //创建企业
    private void onCreateCompany(String corpimg,String corpname,String corpscale){
        String token = SPUtil.getInstance().getToken();
        // Stays null when there is no image path, and the request then goes out with a null image
        // part.
        MultipartBody.Part body = null;
        if (corpimg != null) {
            File file = new File(corpimg);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            body = MultipartBody.Part.createFormData("corpimg", file.getName(), requestBody);
        }

        // Text fields go as separate plain-text parts; corpname is left out if null, while
        // corpscale is always present.
        Map<String, RequestBody> params = new HashMap<>();
        if (corpname != null) {
            params.put("corpname", RequestBody.create(MediaType.parse("text/plain"), corpname));
        }
        params.put("corpscale", RequestBody.create(MediaType.parse("text/plain"), corpscale));


        // Works on the io scheduler and reports on the main thread; the base's bindAutoDispose
        // ties the subscription to this activity's lifecycle.
        RetrofitFactory.getRetrofit().create(UserAPI.class)
                .registerCompanyOrPersonalNew(token,body,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseCorpBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponseCorpBean> bean) throws Exception {
                        Log.i("TAG","registerCompanyOrPersonalNew: --->>"+bean.toString());
                        // errcode 0 is success, and the entered name is stored on
                        // companyCreateBean before the bean is handed back to the caller. Any
                        // other code, like a thrown error, only shows the retry toast and leaves
                        // the screen open for another try.
                        if (bean.getErrcode() == 0){
                            companyCreateBean.setCompanyName(corpname);
                            showPromptButtonDialog(bean.getData());
                        }else {
                            onCreateError();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        onCreateError();
                    }
                });
    }

    private void showPromptButtonDialog(ResponseCorpBean responseCorpBean){

        // Done before the result and the dialog, so the SDK and any EventBus subscriber already
        // have the new corp id even if the user leaves at once. The event carries the corpid and
        // the current text of the name field.
        Sdk.configCorpId(String.valueOf(responseCorpBean.getCorpid()));
        EventBus.getDefault().post(new ChangeCompanyEvent(responseCorpBean.getCorpid(), companyCreateEditText.getText().toString()));

        Log.d("54007","showPromptButtonDialog getCorpid::" + responseCorpBean.getCorpid());

        // The result is set before the dialog appears, so the caller gets RESULT_OK with
        // COMPANY_CREATE_BEAN whichever way this screen finishes.
        Intent intent = new Intent();
        intent.putExtra("COMPANY_CREATE_BEAN", companyCreateBean);
        setResult(RESULT_OK, intent);

        if (dialog == null){
            dialog = new PromptButtonDialog(this,"企业创建完成，赶快添加成员吧","CompanyCreateActivity","稍后处理","立即添加");
        }
        // The first listener only closes the screen. The second opens CompanyAddPeopleActivity
        // with the server's ResponseCorpBean under ResponseCorp, then closes.
        dialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        },new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent1 = new Intent(CompanyCreateActivity.this,CompanyAddPeopleActivity.class);
                intent1.putExtra("ResponseCorp",responseCorpBean);
                startActivity(intent1);
                finish();
            }
        });

        // Any dismissal, including the dismiss calls in the button handlers, finishes the
        // activity. Inside the callback, dialog means its DialogInterface parameter, not the
        // field.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }
        });
    }

    private void onCreateError(){
        Toast.makeText(CompanyCreateActivity.this,"创建失败请重试",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addCompressPath(int code) {
        // The base's handling of code runs first, and addCompressRun follows it.
        super.addCompressPath(code);
        addCompressRun();
    }
}
