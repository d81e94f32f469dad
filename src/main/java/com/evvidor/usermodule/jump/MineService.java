/*
 * Supplies the mine screen to IMineService callers. It creates a MineFragment, attaches the given
 * bundle as its arguments and queues an add into the container on the caller's transaction, which
 * the caller must commit; it returns the new fragment.
 */
package com.evvidor.usermodule.jump;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evvidor.commonbase.service.IMineService;
import com.evvidor.usermodule.activity.mine.MineFragment;

public class MineService implements IMineService {
    @Override
    public Fragment newMineFragment(Activity activity, int containerViewId, FragmentTransaction transaction, Bundle bundle, String tag) {
        Fragment fragment = new MineFragment();
        fragment.setArguments(bundle);
        transaction.add(containerViewId, fragment, MineFragment.class.getName());
        return fragment;
    }
}
