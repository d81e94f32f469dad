/*
 * Hosts one PeopleAnchorFragment in R.id.container under a toolbar. onCreate sets the layout, sets
 * up the toolbar, then adds the fragment or reuses an existing one.
 */
package com.evvidor.commonlib.kaibo;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.base.module.BaseActivity;

@Route(path = "/CommonLib/kaibo/PeopleAnchorActivity")
public class PeopleAnchorActivity extends BaseActivity {

    private Fragment liveDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_anchor);
        initToolBar();
        showFragment();
    }


    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView centerTitle = findViewById(R.id.centerTitle);
        initToolBar(toolbar, true, "认证信息", true, centerTitle);
    }

    /**
     * After recreation, the fragment manager already holds the fragment under its class-name tag,
     * so it is looked up and reused instead of added a second time. It is hidden and then shown in
     * the same transaction, so it ends up visible either way.
     */
    private void showFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (liveDetailFragment == null) {
            liveDetailFragment = getSupportFragmentManager().findFragmentByTag(PeopleAnchorFragment.class.getName());
        }
        hideFragment(transaction);
        if (liveDetailFragment == null) {
            // pos 0 is stored in the fragment's arguments.
            liveDetailFragment = PeopleAnchorFragment.newInstance(0);
            transaction.add(R.id.container, liveDetailFragment, PeopleAnchorFragment.class.getName());
        }
        transaction.show(liveDetailFragment);
        // commitAllowingStateLoss lets the commit go through even after the activity state was
        // saved; the change is then lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (liveDetailFragment != null) {
            transaction.hide(liveDetailFragment);
        }
    }

}
