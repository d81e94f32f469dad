/*
 * Entry screen for joining a company, offering two routes: searching for a company or viewing
 * received invitations. initView looks up the two rows and initData registers this activity as
 * their click listener, so the lookups must come first. Each tap starts a new screen with no
 * extras and leaves this one on the back stack.
 */
package com.evvidor.usermodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.usermodule.R;

public class AddCompanyActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView centerTitle;
    private RelativeLayout rl_company_search, rl_company_receive;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_company);
        initView();
        initData();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        centerTitle = findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar, true, "加入企业", true, centerTitle);
        rl_company_search = findViewById(R.id.rl_company_search);
        rl_company_receive = findViewById(R.id.rl_company_receive);
    }

    private void initData() {
        rl_company_search.setOnClickListener(this);
        rl_company_receive.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        // else-if matches one of the two registered rows; clicks from any other view are ignored.
        if (viewID == R.id.rl_company_search) {
            startActivity(new Intent(this,SearchCompanyActivity.class));
        } else if (viewID == R.id.rl_company_receive) {
            startActivity(new Intent(this,CompanyInvitationActivity.class));
        }
    }
}
