/*
 * Stands in for the material module. newMaterialFragment adds a fresh EmptyFragment to the
 * container in the caller's uncommitted transaction, tagged with its class name, and ignores the
 * remaining arguments.
 */
package com.evvidor.commonbase.empty_service;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evvidor.commonbase.EmptyFragment;
import com.evvidor.commonbase.service.IMaterialService;

public class EmptyMaterialService implements IMaterialService {

    @Override
    public Fragment newMaterialFragment(Activity activity, int containerId, FragmentTransaction fragmentTransaction, Bundle savedInstanceState, String key) {
        Fragment fragment = new EmptyFragment();
        fragmentTransaction.add(containerId, fragment, EmptyFragment.class.getName());
        return fragment;
    }

}
