/*
 * Asks for a new enterprise name and checks it on submit. The typed text goes through
 * Utils.inputJudge. If the result is null or empty, a prompt toast appears. Otherwise a toast is
 * shown and the screen closes, and this class does not pass the name on.
 */
package com.evvidor.usermodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.usermodule.R;

public class CompanyReNameActivity extends BaseActivity {
    private EditText companyNameEditText;
    private TextView submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_rename_activity);
        initView();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView centerTitle = findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar, true, "企业名称", true, centerTitle);
        submitBtn = findViewById(R.id.submitBtn);
        companyNameEditText = findViewById(R.id.companyNameEditText);
        submitBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // companyName stays null when the field has no text object, and the check below
                // treats that the same as an empty name.
                String companyName = null;
                if (companyNameEditText.getText() != null) {
                    companyName = companyNameEditText.getText().toString();
                }

                if (companyName != null) {
                    // The result of inputJudge, not the raw text, decides whether a name counts as
                    // entered.
                    companyName = Utils.inputJudge(companyName);
                }
                if (companyName == null || companyName.equals("")) {
                    Toast.makeText(CompanyReNameActivity.this, "请输入企业名称", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CompanyReNameActivity.this, "暂无接口", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }
}
