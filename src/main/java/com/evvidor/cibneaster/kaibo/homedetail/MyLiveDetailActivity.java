/*
 * Hosts the My Live list fragment under a toolbar whose right button opens live search. onCreate
 * sets the layout, configures the toolbar, then calls showFragment. showFragment looks the
 * fragment up by its class-name tag before creating one, so a fragment the system restored is
 * reused instead of being added twice.
 */
package com.evvidor.cibneaster.kaibo.homedetail;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.kaibo.search.LiveSearchActivity;
import com.evvidor.commonlib.base.module.BaseActivity;

@Route(path = "/MainModule/MyLiveDetailActivity")
public class MyLiveDetailActivity extends BaseActivity {

    /**
     * Null until showFragment finds the fragment by tag or creates it.
     */
    private Fragment liveDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_live_detail);
        initToolBar();
        showFragment();
    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView centerTitle = findViewById(R.id.centerTitle);

        TextView rightButton = findViewById(R.id.toolbar_right_btn);
        rightButton.setVisibility(View.VISIBLE);
        // The button shows a search icon as its background instead of a text label.
        rightButton.setBackgroundResource(R.drawable.ic_search);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the search screen with search_type set to
                // LiveSearchActivity.SEARCH_TYPE_2; no result is requested back.
                ARouter.getInstance().build("/MainModule/LiveSearchActivity")
                        .withInt("search_type", LiveSearchActivity.SEARCH_TYPE_2)
                        .navigation();
            }
        });

        initToolBar(toolbar, true, "我的直播间",true, centerTitle);
    }

    private void showFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (liveDetailFragment == null) {
            liveDetailFragment = getSupportFragmentManager().findFragmentByTag(MyLiveDetailFragment.class.getName());
        }
        // Hides the found fragment first; the show call later in the same transaction makes it
        // visible again.
        hideFragment(transaction);

        // Only a call with no existing or restored fragment creates and adds it, tagged by class
        // name. Later calls reshow the same instance.
        if (liveDetailFragment == null) {
            // The one-argument newInstance passes a null keyword, so the fragment loads the
            // unfiltered list.
            liveDetailFragment = MyLiveDetailFragment.newInstance(0);
            transaction.add(R.id.container, liveDetailFragment, MyLiveDetailFragment.class.getName());
        }
        transaction.show(liveDetailFragment);
        // commitAllowingStateLoss lets the commit run even after state has been saved, at the cost
        // of the change being lost if the activity is then restored.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (liveDetailFragment != null) {
            transaction.hide(liveDetailFragment);
        }
    }
}
