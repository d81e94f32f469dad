/*
 * Screen reached through the /MainModule/HomeWorkActivity route that hosts one HomeWorkFragment
 * under a titled toolbar. onCreate sets the layout, then the toolbar, then adds or reuses the
 * fragment in the container.
 */
package com.evvidor.cibneaster.kaibo.homedetail;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.kaibo.hometab.HomeWorkFragment;
import com.evvidor.commonlib.base.module.BaseActivity;

@Route(path = "/MainModule/HomeWorkActivity")
public class HomeWorkActivity extends BaseActivity {

    private Fragment homeLiveFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work);
        initToolBar();
        showFragment();
    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView centerTitle = findViewById(R.id.centerTitle);
        initToolBar(toolbar, true, "任务", true, centerTitle);
    }

    /**
     * 显示fragment
     */
    private void showFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (homeLiveFragment == null) {
            // After recreation the fragment manager may already hold the fragment under its
            // class-name tag; reusing it avoids adding a second copy.
            homeLiveFragment = manager.findFragmentByTag(HomeWorkFragment.class.getName());
        }
        // With one fragment this hides and then shows the same instance in one transaction, so it
        // ends up visible.
        hideFragment(transaction);
        if (homeLiveFragment == null) {
            // The 0 is passed through to newInstance unchanged.
            homeLiveFragment = HomeWorkFragment.newInstance(0);
            transaction.add(R.id.container, homeLiveFragment, HomeWorkFragment.class.getName());
        }
        transaction.show(homeLiveFragment);
        // Commits even if the state has already been saved, accepting that this change can be lost
        // rather than throwing.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (homeLiveFragment != null) {
            transaction.hide(homeLiveFragment);
        }

    }
}
