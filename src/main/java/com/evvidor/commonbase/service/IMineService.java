/*
 * Contract for building the mine screen's fragment into a container through a caller-supplied
 * transaction.
 */
package com.evvidor.commonbase.service;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public interface IMineService {

    Fragment newMineFragment(Activity activity, int containerId, FragmentTransaction fragmentTransaction, Bundle savedInstanceState, String key);

}
