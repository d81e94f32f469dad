/*
 * Edits a summary text and a detail text passed in as the abs and content extras, and returns both
 * as typed with RESULT_OK when the add button is tapped.
 */
package com.evvidor.cibneaster.kaibo.select;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.util.StringUtil;

import me.jessyan.autosize.AutoSizeCompat;

public class SelectAbsContentActivity extends BaseActivity {

    private AppCompatEditText et_abs;
    private AppCompatEditText et_content;
    private TextView tv_add;

    /**
     * Replaced by the extras in initView, so they become null when the caller passed none.
     */
    private String abs = "";
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_abs_content);
        initView();
        initData();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv_tool_text = (TextView)findViewById(R.id.toolbar_center_title);
        abs = getIntent().getStringExtra("abs");
        content = getIntent().getStringExtra("content");
        initToolBar(toolbar,true,"简介/详情",true,tv_tool_text);

        et_abs = (AppCompatEditText)findViewById(R.id.et_abs);
        et_content = (AppCompatEditText)findViewById(R.id.et_content);
        tv_add = (TextView)findViewById(R.id.tv_add);

        // Empty or missing extras leave the fields untouched.
        if(!StringUtil.isEmpty(abs))
            et_abs.setText(abs);
        if(!StringUtil.isEmpty(content))
            et_content.setText(content);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current field text is returned even when empty, so the caller receives empty
                // strings rather than its old values.
                abs = et_abs.getText().toString();
                content = et_content.getText().toString();
                setResultSimple(abs,content);
            }
        });
    }

    /**
     * Repeats the prefill with an explicit null and empty check; both paths put the same values in
     * the same fields.
     */
    private void initData() {

        if(abs != null && !"".equals(abs)){
            et_abs.setText(abs);
        }
        if(content != null && !"".equals(content)){
            et_content.setText(content);
        }
    }

    /**
     * Returns both texts under the same keys they arrived with, then closes the screen.
     */
    private void setResultSimple(String abs,String content) {
        Intent intent = new Intent();
        intent.putExtra("abs", abs);
        intent.putExtra("content", content);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Applies the same width-based AutoSize conversion to a 360-unit design on every resource
     * lookup.
     */
    @Override
    public Resources getResources() {

        Resources resources = super.getResources();
        AutoSizeCompat.autoConvertDensity(resources, 360f, true);
        return resources;
    }

}
