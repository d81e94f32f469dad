/*
 * Screen reached through the /MainModule/LiveDetailActivity route that shows a LiveDetailFragment
 * for the mediaid extra from its intent. It also offers a toolbar search button. onCreate sets up
 * the toolbar before showFragment, but both the fragment and the search route read the mediaid
 * field, which showFragment fills in from the intent.
 */
package com.evvidor.cibneaster.kaibo.homedetail;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.kaibo.search.LiveSearchActivity;
import com.evvidor.commonlib.base.module.BaseActivity;

@Route(path = "/MainModule/LiveDetailActivity")
public class LiveDetailActivity extends BaseActivity {

    private Fragment liveDetailFragment;
    /**
     * Never null once showFragment has run; an absent extra becomes an empty string.
     */
    private String mediaid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_detail);
        initToolBar();
        showFragment();
    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView centerTitle = findViewById(R.id.centerTitle);
        TextView rightButton = findViewById(R.id.toolbar_right_btn);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(R.drawable.ic_search);
        // The lambda reads mediaid when tapped, not when registered, so it sees the value
        // showFragment set after this listener was attached.
        rightButton.setOnClickListener(v -> {
            ARouter.getInstance()
                    .build("/MainModule/LiveSearchActivity")
                    .withInt("search_type", LiveSearchActivity.SEARCH_TYPE_1)
                    .withString("mediaid", mediaid)
                    .navigation();
        });
        initToolBar(toolbar, true, "直播间详情", true, centerTitle);
    }

    /**
     * 显示fragment
     */
    private void showFragment() {
        if (getIntent() != null) mediaid = getIntent().getStringExtra("mediaid");
        // An empty string instead of null is passed to both the fragment and the search route.
        if (mediaid == null) mediaid = "";
        FragmentManager manager = getSupportFragmentManager();
        if (liveDetailFragment == null) {
            // Finds a fragment restored after recreation by its class-name tag, so a second one is
            // not added on top.
            liveDetailFragment = manager.findFragmentByTag(LiveDetailFragment.class.getName());
        }
        FragmentTransaction transaction = manager.beginTransaction();
        hideFragment(transaction);
        if (liveDetailFragment == null) {
            // Only a newly created fragment gets the current mediaid; a restored one keeps the
            // arguments it was first created with.
            liveDetailFragment = LiveDetailFragment.newInstance(0, mediaid);
            transaction.add(R.id.container, liveDetailFragment, LiveDetailFragment.class.getName());
        }
        transaction.show(liveDetailFragment);
        // State loss is tolerated here, so a commit after state saving is dropped rather than
        // throwing.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (liveDetailFragment != null) {
            transaction.hide(liveDetailFragment);
        }

    }
}
