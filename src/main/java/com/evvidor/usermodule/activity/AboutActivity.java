/*
 * Shows the about screen. onCreate inflates the layout, then initView looks up the toolbar, the
 * three clickable rows and the version label, and initData wires them, so initView must run first.
 * The two protocol rows both open ProtocolWebShowActivity and differ only in the
 * "protocol_show_type" extra they pass. The comment row shows only a toast.
 */
package com.evvidor.usermodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.util.AppUtils;
import com.evvidor.usermodule.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView centerTitle;
    private RelativeLayout rl_about_service_protocol,rl_about_privacy_protocol,rl_about_comment;
    private TextView tv_app_version;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
        initData();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        centerTitle = findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar,true,"关于",true,centerTitle);
        rl_about_service_protocol = findViewById(R.id.rl_about_service_protocol);
        rl_about_privacy_protocol = findViewById(R.id.rl_about_privacy_protocol);
        rl_about_comment = findViewById(R.id.rl_about_comment);
        tv_app_version = findViewById(R.id.tv_app_version);
    }

    private void initData() {
        rl_about_service_protocol.setOnClickListener(this);
        rl_about_privacy_protocol.setOnClickListener(this);
        rl_about_comment.setOnClickListener(this);
        // The version name comes from AppUtils at creation time and is appended to a fixed label
        // prefix.
        tv_app_version.setText("当前版本："+ AppUtils.getAppVersionName());
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // These are separate ifs rather than else-if, but a view has a single id, so at most one
        // branch runs per click.
        if (viewId == R.id.rl_about_service_protocol) {
            Intent intent = new Intent(AboutActivity.this, ProtocolWebShowActivity.class);
            // The same key with the value "privacy_protocol" is used for the other row below, so
            // the receiving screen tells the two apart by this string alone.
            intent.putExtra("protocol_show_type","service_protocol");
            startActivity(intent);
        }
        if (viewId == R.id.rl_about_privacy_protocol) {
            Intent intent = new Intent(AboutActivity.this, ProtocolWebShowActivity.class);
            intent.putExtra("protocol_show_type","privacy_protocol");
            startActivity(intent);
        }
        if (viewId == R.id.rl_about_comment) {
            // No navigation happens here; the row only gives feedback.
            Toast.makeText(AboutActivity.this,"暂未开放!!!",Toast.LENGTH_SHORT).show();
        }

    }
}
