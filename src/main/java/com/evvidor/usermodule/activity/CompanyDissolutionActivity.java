/*
 * Confirms leaving or dissolving a company, chosen by the COMPANY_UI_FLAG extra: 0 exits and any
 * other value dissolves. The company comes in the SLECT_COMPANY extra. On confirm, its corp id and
 * the stored token form the JSON body sent to exitCompany or disbandCompany. Success opens
 * CompanyBackSuccessActivity with the same two extras and finishes; a non-zero errcode or a thrown
 * error shows a toast and stays. Six single-character boxes share an array, so their watchers and
 * key listeners can move focus forward on input and back on delete.
 */
package com.evvidor.usermodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.api.UserAPI;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 退出、解散企业
 */

public class CompanyDissolutionActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = CompanyDissolutionActivity.class.getSimpleName();

    private EditText editText1,editText2,editText3,editText4,editText5,editText6;
    private ResponseCorpInfoBean responseCorpInfoBean;
    private int uiFlag = 0;//0:退出企业 1:解散企业
    /**
     * Filled by addTextChangedListener in box order; the watchers and key listeners find
     * neighbouring boxes here by index.
     */
    private final View[] editTextList = new View[6];
    private TextView textTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_dissolution_activity);
        // Must be supplied: removeDissmisCompany reads its corp id when the user confirms, and
        // startSuccessActivity passes it on.
        responseCorpInfoBean = (ResponseCorpInfoBean) getIntent().getSerializableExtra("SLECT_COMPANY");
        initView();

    }

    private void initView() {
        uiFlag = getIntent().getIntExtra("COMPANY_UI_FLAG",0);
        // The toolbar title follows uiFlag, and any non-zero flag counts as dissolve.
        String s = uiFlag == 0 ? "退出企业":"解散企业";
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView center_title = (TextView) findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar,true,s,true,center_title);

        textTop = (TextView) findViewById(R.id.textTop);
        // Only the exit case replaces the top text; for dissolve the layout's own text stays.
        if (uiFlag == 0) {
            textTop.setText(getString(R.string.company_dissolution_11));
        }
        findViewById(R.id.btnDetermine).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);

        editText1 = (EditText) findViewById(R.id.editText1);
        editText2 = (EditText) findViewById(R.id.editText2);
        editText3 = (EditText) findViewById(R.id.editText3);
        editText4 = (EditText) findViewById(R.id.editText4);
        editText5 = (EditText) findViewById(R.id.editText5);
        editText6 = (EditText) findViewById(R.id.editText6);
        // All six registrations must come before the setText calls below. Box 0's watcher reads
        // editTextList[1], which is filled only when box 1 is registered.
        addTextChangedListener(editText1,0);
        addTextChangedListener(editText2,1);
        addTextChangedListener(editText3,2);
        addTextChangedListener(editText4,3);
        addTextChangedListener(editText5,4);
        addTextChangedListener(editText6,5);
        // Box 0 gets no key listener, since stepping back from it would index editTextList[-1].
        setOnKeyListener(editText2,1);
        setOnKeyListener(editText3,2);
        setOnKeyListener(editText4,3);
        setOnKeyListener(editText5,4);
        setOnKeyListener(editText6,5);

        // Each setText fires its box's watcher, so focus steps from box 0 through box 5 in turn
        // and ends on the last box.
        editText1.setText("8");
        editText2.setText("8");
        editText3.setText("8");
        editText4.setText("8");
        editText5.setText("8");
        editText6.setText("8");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnCancel){
            finish();
        }else if(id == R.id.btnDetermine){
            removeDissmisCompany();
        }
    }

    private void removeDissmisCompany(){
        JsonObject params = new JsonObject();
        // Integer.valueOf makes targetcorpid a JSON number, and the token comes from SPUtil. The
        // same body goes to whichever endpoint uiFlag selects.
        params.addProperty("targetcorpid", Integer.valueOf(responseCorpInfoBean.getCorpid()));
        params.addProperty("token",SPUtil.getInstance().getToken());
        String jsonStr = params.toString();
        RequestBody requestBody =RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonStr);

        // Only flag 0 calls exitCompany, and every other value calls disbandCompany. Both
        // subscriptions run on io and report on the main thread.
        if (uiFlag == 0) {
            RetrofitFactory.getRetrofit().create(UserAPI.class)
                    .exitCompany(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CorpBaseResponseBean>() {
                        @Override
                        public void accept(CorpBaseResponseBean bean) throws Exception {
                            // errcode 0 moves on to the success screen. Any other code appears in
                            // the toast after the dash; for example, errcode 3 shows 退出失败-3.
                            if (bean.getErrcode() == 0) {
                                Log.d(TAG, "退出---成功");
                                startSuccessActivity();
                            } else {
                                Log.d(TAG, "退出---失败");
                                Toast.makeText(CompanyDissolutionActivity.this, "退出失败-"+bean.getErrcode(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ErrorAction.print(throwable);
                            Log.d(TAG, "退出---接口异常");
                            Toast.makeText(CompanyDissolutionActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    });
        }else {
            RetrofitFactory.getRetrofit().create(UserAPI.class)
                    .disbandCompany(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CorpBaseResponseBean>() {
                        @Override
                        public void accept(CorpBaseResponseBean bean) throws Exception {
                            if (bean.getErrcode() == 0) {
                                Log.d(TAG, "解散---成功");
                                startSuccessActivity();
                            } else {
                                Log.d(TAG, "解散---失败");
                                Toast.makeText(CompanyDissolutionActivity.this, "解散失败-"+bean.getErrcode(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ErrorAction.print(throwable);
                            Log.d(TAG, "解散---接口异常");
                            Toast.makeText(CompanyDissolutionActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

    /**
     * Passes on the same COMPANY_UI_FLAG and SLECT_COMPANY keys this screen received, then
     * finishes so that back does not return to the confirmation.
     */
    private void startSuccessActivity(){
        Intent intent = new Intent(this, CompanyBackSuccessActivity.class);
        intent.putExtra("COMPANY_UI_FLAG",uiFlag);
        intent.putExtra("SLECT_COMPANY",responseCorpInfoBean);
        startActivity(intent);
        finish();
    }

    private void addTextChangedListener(EditText editText,int position){
        editTextList[position] = editText;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // After each change, focus moves to the next box whenever this one holds text,
                // except from box 5, which has no next box; the six values are then joined by
                // backJoinpasswd.
                if (s.length() > 0 && position < 5){
                    editTextList[position+1].requestFocus();
                }
                backJoinpasswd();
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    private void setOnKeyListener(EditText editText,int position){
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a delete key-down on a box that is already empty moves focus back; deleting
                // a character from a filled box keeps focus where it is.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && editText.getText().toString().length() == 0) {
                    editTextList[position -1].requestFocus();
                }
                // Returning false leaves the key event unconsumed, so the EditText still does its
                // normal deletion.
                return false;
            }
        });
    }

    public void backJoinpasswd(){
        // Joins the six boxes in order; with the initial text this gives 888888.
        String code = editText1.getText().toString()
                + editText2.getText().toString()
                + editText3.getText().toString()
                + editText4.getText().toString()
                + editText5.getText().toString()
                + editText6.getText().toString();
        if (code != null){
            code.length();
        }
    }
}
