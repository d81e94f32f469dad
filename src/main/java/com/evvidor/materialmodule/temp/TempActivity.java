/*
 * Hosts a bottom-navigation screen whose four tabs swap fragments inside R.id.container. A tab tap
 * calls showFragment, which in one transaction hides every fragment created so far, then adds the
 * chosen one on first use or shows the kept instance, so each is built once and kept alive. A
 * child screen can hide or restore the bar's container by posting
 * MaterialOperateParentBottomNavigationEvent on the default EventBus, which this activity joins in
 * initView and leaves in onDestroy.
 */
package com.evvidor.materialmodule.temp;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.event.MaterialOperateParentBottomNavigationEvent;
import com.evvidor.commonlib.widget.BottomNavigationViewEx;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.activity.material.MaterialFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TempActivity extends BaseActivity {



    private BottomNavigationViewEx mainBottomNavigation;

    /**
     * Parent layout of the bottom bar; the EventBus handler toggles this layout's visibility, not
     * the bar's.
     */
    private RelativeLayout bottom_layout;

    private static final int FRAGMENT_A = 0;
    private static final int FRAGMENT_B = 1;
    private static final int FRAGMENT_C = 2;
    private static final int FRAGMENT_D = 3;
    /**
     * Fragments created lazily, null until their tab is first shown; hideFragment checks each for
     * null so it can run before any exists.
     */
    private TempFragment TempFragmentB;
    private TempFragment TempFragmentC;
    private TempFragment TempFragmentD;
    private MaterialFragment materialFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);
        initView();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it the destroyed activity would stay
        // reachable from the bus and keep receiving events.
        EventBus.getDefault().unregister(this);
    }
    private void initView() {
        EventBus.getDefault().register(this);

        bottom_layout = findViewById(R.id.bottom_layout);
        mainBottomNavigation = findViewById(R.id.main_bottom_navigation);
        mainBottomNavigation.enableItemShiftingMode(false);
        mainBottomNavigation.enableShiftingMode(false);
        mainBottomNavigation.enableAnimation(false);
        // Returning true marks the tapped item as selected; the center item and any unknown id
        // fall through to false, so the bar keeps its previous selection and no fragment changes.
        mainBottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                if (itemId == R.id.bottom_navigation_a) {
                    showFragment(FRAGMENT_A);
                    return true;
                }else if (itemId == R.id.bottom_navigation_b) {
                    showFragment(FRAGMENT_B);
                    return true;
                }else if (itemId == R.id.bottom_navigation_c) {
                    showFragment(FRAGMENT_C);
                    return true;
                }else if (itemId == R.id.bottom_navigation_d) {
                    showFragment(FRAGMENT_D);
                    return true;
                }else if (itemId == R.id.bottom_navigation_center) {
                }
                return false;
            }
        });
        // Shows the first tab's fragment at startup; without this the container stays empty until
        // the user taps a tab.
        showFragment(FRAGMENT_A);
    }

    /**
     * Hide-all then show-one leaves at most one fragment visible: hideFragment queues hides for
     * every existing fragment, the switch queues an add or show for the target, and the single
     * commit applies them together. Example: on the first tap of FRAGMENT_B, with only the startup
     * fragment existing, the transaction hides that one and adds a new TempFragmentB.
     */
    private void showFragment(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragment(transaction);
        switch (index) {
            case FRAGMENT_A:
                if (TempFragmentC == null) {
                    TempFragmentC = TempFragment.newInstance("temp Fragment CCCC");
                    transaction.add(R.id.container, TempFragmentC, TempFragment.class.getName());
                } else {
                    transaction.show(TempFragmentC);
                }
                break;
            case FRAGMENT_B:
                if (TempFragmentB == null) {
                    TempFragmentB = TempFragment.newInstance("temp Fragment BBBB");
                    transaction.add(R.id.container, TempFragmentB, TempFragment.class.getName());
                } else {
                    transaction.show(TempFragmentB);
                }
                break;
            case FRAGMENT_C:
                if (materialFragment == null) {
                    materialFragment = MaterialFragment.newInstance("browse_type_normal", "/", false, false);
                    transaction.add(R.id.container, materialFragment, MaterialFragment.class.getName());
                } else {
                    transaction.show(materialFragment);
                }

                break;
            case FRAGMENT_D:
                if (TempFragmentD == null) {
                    TempFragmentD = TempFragment.newInstance("temp Fragment DDDD");
                    transaction.add(R.id.container, TempFragmentD, TempFragment.class.getName());
                } else {
                    transaction.show(TempFragmentD);
                }
                break;

        }
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (materialFragment != null) {
            transaction.hide(materialFragment);
        }
        if (TempFragmentB != null) {
            transaction.hide(TempFragmentB);
        }
        if (TempFragmentC != null) {
            transaction.hide(TempFragmentC);
        }
        if (TempFragmentD != null) {
            transaction.hide(TempFragmentD);
        }
    }



    /**
     * Runs on the main thread, as touching views requires; the event's flag shows the bar's
     * container when true and removes it from layout (GONE) when false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMaterialOperateParentBottomNavigationEvent(MaterialOperateParentBottomNavigationEvent materialOperateParentBottomNavigationEvent) {
        bottom_layout.setVisibility((materialOperateParentBottomNavigationEvent.isShowBottomNavigation) ? View.VISIBLE : View.GONE);
    }

}
