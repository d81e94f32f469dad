/*
 * Hosts one PeopleFaceFragment under a toolbar and passes it the flag and upActicityName extras
 * from the launching Intent. flag defaults to true, and a missing name becomes the empty string.
 * After the fragment is shown, isColsePeopleFace may finish the activity, depending on flag and
 * openPeopleFace.
 */
package com.evvidor.commonlib.kaibo;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.base.module.BaseActivity;

@Route(path = "/CommonLib/kaibo/PeopleFaceActivity")
public class PeopleFaceActivity extends BaseActivity {

    private PeopleFaceFragment liveDetailFragment;

    private final boolean openPeopleFace = true;

    private String upActicityName = "";
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_face);

        // The extras are read before showFragment because newInstance takes them. A fragment
        // reused after recreation keeps the values it was created with.
        if (getIntent() != null) {
            flag = getIntent().getBooleanExtra("flag", true);
            upActicityName = getIntent().getStringExtra("upActicityName");
            if (upActicityName == null) {
                upActicityName = "";
            }
        }

        initToolBar();
        showFragment();
        isColsePeopleFace();
    }


    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView centerTitle = findViewById(R.id.centerTitle);
        initToolBar(toolbar, true, "实名认证", true, centerTitle);
    }

    private void showFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (liveDetailFragment == null) {
            // Reuses the fragment the manager restored under its class-name tag, so recreation
            // does not add a second one.
            liveDetailFragment = (PeopleFaceFragment) getSupportFragmentManager().findFragmentByTag(PeopleFaceFragment.class.getName());
        }
        hideFragment(transaction);
        if (liveDetailFragment == null) {
            liveDetailFragment = PeopleFaceFragment.newInstance(flag,upActicityName);
            transaction.add(R.id.container, liveDetailFragment, PeopleFaceFragment.class.getName());
        }
        transaction.show(liveDetailFragment);
        transaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (liveDetailFragment != null) {
            transaction.hide(liveDetailFragment);
        }
    }

    private void isColsePeopleFace() {
        // Finishes only when both the Intent's flag and openPeopleFace are false.
        if (flag == false && !openPeopleFace) {
            finish();
        }
    }
}
