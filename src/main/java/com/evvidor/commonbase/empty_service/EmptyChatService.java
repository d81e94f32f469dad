/*
 * Implements every chat entry point with the same placeholder. Each method creates a new
 * EmptyFragment, adds it to the given container inside the caller's transaction, and returns it.
 * The activity, saved state, key and callback are all ignored, so this class never reports badge
 * counts through the callback.
 */
package com.evvidor.commonbase.empty_service;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evvidor.commonbase.EmptyFragment;
import com.evvidor.commonbase.IMainViewCallback;
import com.evvidor.commonbase.service.IChatService;

public class EmptyChatService implements IChatService {
    @Override
    public Fragment newConversationListFragment(Activity activity, int containerId, FragmentTransaction fragmentTransaction, Bundle savedInstanceState, String key, IMainViewCallback mainViewCallback) {
        Fragment fragment = new EmptyFragment();
        // Only the add is queued here; the caller must still commit the transaction. The tag is
        // the EmptyFragment class name, which is the same for all three placeholders.
        fragmentTransaction.add(containerId, fragment, EmptyFragment.class.getName());
        return fragment;
    }

    @Override
    public Fragment newContactListFragment(Activity activity, int containerId, FragmentTransaction fragmentTransaction, Bundle savedInstanceState, String key, IMainViewCallback mainViewCallback) {
        Fragment fragment = new EmptyFragment();
        fragmentTransaction.add(containerId, fragment, EmptyFragment.class.getName());
        return fragment;
    }

    @Override
    public Fragment newHomeListFragment(Activity activity, int containerId, FragmentTransaction fragmentTransaction, Bundle savedInstanceState, String key, IMainViewCallback mainViewCallback) {
        Fragment fragment = new EmptyFragment();
        fragmentTransaction.add(containerId, fragment, EmptyFragment.class.getName());
        return fragment;
    }
}
