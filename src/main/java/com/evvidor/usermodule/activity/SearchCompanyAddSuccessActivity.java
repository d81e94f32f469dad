/*
 * Shows a confirmation after a company is joined, with the company name taken from the
 * ADDSUCCESS_NAME intent extra. The single button just closes the screen.
 */
package com.evvidor.usermodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.usermodule.R;

public class SearchCompanyAddSuccessActivity extends BaseActivity {
    public static final String ADDSUCCESS_NAME = "ADDSUCCESS_NAME";
    private TextView tv_add_account;
    private Button btn_add_login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_addsuccess_activity);
        initView();
        initData();
    }

    private void initView() {
        tv_add_account = findViewById(R.id.tv_add_account);
        btn_add_login = findViewById(R.id.btn_add_login);
        btn_add_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        String companyName = getIntent().getStringExtra(ADDSUCCESS_NAME);
        // With no extra, the layout's default text stays in place.
        if(companyName != null){
            tv_add_account.setText(companyName);
        }
    }
}
