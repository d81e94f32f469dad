/*
 * Hosts one goods-list fragment for a media item, under a toolbar whose right text button closes
 * the screen. onCreate sets the layout, configures the toolbar, then calls showFragment.
 * showFragment reads the "mediaid" extra, using an empty string when it is absent. It reuses any
 * fragment already registered under the fragment's class-name tag, and creates and adds one only
 * when none is found, before showing it.
 */
package com.evvidor.cibneaster.kaibo.homedetail;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.util.Utils;

@Route(path = "/MainModule/LiveShowGoodsActivity")
public class LiveShowGoodsActivity extends BaseActivity {

    /**
     * Filled from the fragment manager by tag while null, so a fragment the system restored is
     * reused rather than added a second time.
     */
    private Fragment fragment;
    private String mediaid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_show_goods);
        initToolBar();
        showFragment();
    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView centerTitle = findViewById(R.id.centerTitle);

        TextView rightButton = findViewById(R.id.toolbar_right_btn);
        ViewGroup.LayoutParams params = rightButton.getLayoutParams();
        // The text button sizes itself to its label.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Utils.dip2Px converts a dp value to pixels; 44/2 is integer division, so the value
        // passed is 22.
        rightButton.setRight(Utils.dip2Px(this,44/2));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("取消");
        // The button's only action is to finish the activity; no result is set first.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initToolBar(toolbar, true, "选择弹出商品",true, centerTitle);
    }

    private void showFragment() {
        if (getIntent() != null) {
            mediaid = getIntent().getStringExtra("mediaid");
        }
        // A missing intent or extra both end as an empty string, so the fragment is never given a
        // null id.
        if (mediaid == null)mediaid = "";
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment == null) {
            fragment = getSupportFragmentManager().findFragmentByTag(LiveShowGoodsFragment.class.getName());
        }
        // Hides the found fragment, if any; the show call later in the same transaction makes it
        // visible again, so it ends up shown either way.
        hideFragment(transaction);

        if (fragment == null) {
            fragment = LiveShowGoodsFragment.newInstance(0,mediaid);
            transaction.add(R.id.container, fragment, LiveShowGoodsFragment.class.getName());
        }
        transaction.show(fragment);
        // commitAllowingStateLoss lets the commit run even after state has been saved, at the cost
        // of the change being lost if the activity is then restored.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }
}
