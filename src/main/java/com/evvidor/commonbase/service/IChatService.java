/*
 * Contract for the chat module's three screens. The empty implementation shows each method adding
 * its fragment to containerId through the supplied transaction and returning it. The extra
 * IMainViewCallback parameter carries unread message and friend request counts back to the host.
 */
package com.evvidor.commonbase.service;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evvidor.commonbase.IMainViewCallback;

public interface IChatService {

    Fragment newConversationListFragment(Activity activity, int containerId, FragmentTransaction fragmentTransaction, Bundle savedInstanceState, String key, IMainViewCallback mainViewCallback);

    Fragment newContactListFragment(Activity activity, int containerId, FragmentTransaction fragmentTransaction, Bundle savedInstanceState, String key, IMainViewCallback mainViewCallback);

    Fragment newHomeListFragment(Activity activity, int containerId, FragmentTransaction fragmentTransaction, Bundle savedInstanceState, String key, IMainViewCallback mainViewCallback);

}
