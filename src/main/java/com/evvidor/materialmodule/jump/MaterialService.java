/*
 * Implements IMaterialService by creating the material browsing fragment. It fills the fragment's
 * arguments with the normal browse type and the current path from SPUtil, then adds the fragment
 * to the caller's transaction.
 */
package com.evvidor.materialmodule.jump;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evvidor.commonbase.service.IMaterialService;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.materialmodule.activity.material.MaterialFragment;

public class MaterialService implements IMaterialService {
    /**
     * 素材系统
     */
    @Override
    public Fragment newMaterialFragment(Activity activity, int containerId, FragmentTransaction transaction, Bundle bundle, String tag) {
        Fragment fragment = new MaterialFragment();
        bundle.putString("browse_type", "browse_type_normal");
        bundle.putString("first_path", SPUtil.getInstance().getCurPath());
        fragment.setArguments(bundle);
        // The fragment is only added here, so the caller must commit the transaction. The bundle
        // passed in is changed in place and is not copied.
        transaction.add(containerId, fragment, MaterialFragment.class.getName());
        return fragment;
    }
}
