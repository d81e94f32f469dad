/*
 * Hosts the pay video setting screen, reachable through its ARouter path. It sets up a toolbar
 * with a title and a right-hand text button. It then places a PayVideoSettingFragment, built from
 * the intent's mediaid, in the container view. Fragment lookup by tag keeps a single instance
 * across re-creation.
 */
package com.evvidor.cibneaster.kaibo.homedetail;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.util.Utils;

//付费视频设置
@Route(path = "/MainModule/PayVideoSettingActivity")
public class PayVideoSettingActivity extends BaseActivity {
    private Fragment fragment;
    private String mediaid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_video_setting);
        initToolBar();
        showFragment();
    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView centerTitle = findViewById(R.id.centerTitle);
        TextView rightBtn = findViewById(R.id.toolbar_right_btn);
        // The right button is switched to wrap its text before it is labelled.
        ViewGroup.LayoutParams layoutParams = rightBtn.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rightBtn.setRight(Utils.dip2Px(PayVideoSettingActivity.this, 22));
        rightBtn.setText("取消");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        initToolBar(toolbar, true, "付费视频设置", true, centerTitle);

    }

    private void showFragment() {
        // The "mediaid" extra falls back to an empty string, so the fragment never receives null.
        if (getIntent() != null) {
            mediaid = getIntent().getStringExtra("mediaid");
        }
        if (mediaid == null) {
            mediaid = "";
        }
        // After re-creation, the FragmentManager has already restored the tagged fragment, and
        // finding it here keeps a second copy from being added.
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        if (fragment == null) {
            fragment = supportFragmentManager.findFragmentByTag(PayVideoSettingFragment.class.getName());
        }
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        // A restored fragment is reused; otherwise one is created with position 0. It is tagged
        // with its class name and shown after any current one is hidden.
        if (fragment == null) {
            fragment = PayVideoSettingFragment.newInstance(0, mediaid);
            fragmentTransaction.add(R.id.container, fragment, PayVideoSettingFragment.class.getName());
        }
        fragmentTransaction.show(fragment);
        // Commits even if the activity's state has already been saved; in that case this
        // transaction may not be restored later.
        fragmentTransaction.commitAllowingStateLoss();
    }


    private void hideFragment(
            FragmentTransaction ft) {
        if (fragment != null) {
            ft.hide(fragment);
        }
    }

}
