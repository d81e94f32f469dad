package com.evvidor.chatmodule.app.jump;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evvidor.chatmodule.kit.contact.ContactListFragment;
import com.evvidor.chatmodule.kit.contact.HomeListFragment;
import com.evvidor.chatmodule.kit.conversationlist.ConversationListFragment;
import com.evvidor.commonbase.IMainViewCallback;
import com.evvidor.commonbase.service.IChatService;

/**
 * Supplies the chat module's main screens to the host. Each method only adds the fragment to the
 * caller's transaction; the caller must commit it.
 */
public class ChatService implements IChatService {
    @Override
    public Fragment newConversationListFragment(Activity activity , int id, FragmentTransaction transaction, Bundle savedInstanceState, String tag, IMainViewCallback iMainViewCallback) {
        Fragment fragment = new ConversationListFragment(iMainViewCallback);
        // The tag is the fragment's class name, so the host can find it again with
        // findFragmentByTag using ConversationListFragment.class.getName().
        transaction.add(id, fragment, ConversationListFragment.class.getName());
        return fragment;
    }

    @Override
    public Fragment newContactListFragment(Activity activity, int id, FragmentTransaction transaction, Bundle savedInstanceState, String tag, IMainViewCallback iMainViewCallback) {
        Fragment fragment = new ContactListFragment(iMainViewCallback);
        transaction.add(id, fragment, ContactListFragment.class.getName());
        return fragment;
    }

    @Override
    public Fragment newHomeListFragment(Activity activity, int id, FragmentTransaction transaction, Bundle savedInstanceState, String tag, IMainViewCallback iMainViewCallback) {
        // Unlike the other two lists, this fragment is built without the main-view callback.
        Fragment fragment = new HomeListFragment();
        transaction.add(id, fragment, HomeListFragment.class.getName());
        return fragment;
    }
}
