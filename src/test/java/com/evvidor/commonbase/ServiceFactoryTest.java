/*
 * Clears the chat, material and mine services on ServiceFactory's instance and checks that the
 * getters then return placeholders, and that the chat placeholder still puts a fragment into a
 * real container.
 */
package com.evvidor.commonbase;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** A module that is not registered leaves a placeholder where its screens go. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFactoryTest {

    @Test
    public void unregisteredModulesGivePlaceholders() {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(main);
        // The container needs an id inside the activity's content so the fragment transaction can
        // find the view to add into.
        container.setId(0x7f0affff);
        main.setContentView(container);
        ServiceFactory factory = ServiceFactory.getInstance();
        factory.setiChatService(null);
        factory.setiMaterialService(null);
        factory.setiMineService(null);

        FragmentTransaction tx = main.getSupportFragmentManager().beginTransaction();
        Fragment chat = factory.getiChatService().newConversationListFragment(main, container.getId(), tx, new Bundle(), "a", null);
        // commitNow runs the transaction at once, so isAdded is already true when it is checked.
        tx.commitNow();
        assertTrue(chat instanceof EmptyFragment);
        assertTrue(chat.isAdded());
        assertTrue(factory.getiMaterialService() instanceof com.evvidor.commonbase.empty_service.EmptyMaterialService);
        assertTrue(factory.getiMineService() instanceof com.evvidor.commonbase.empty_service.EmptyMineService);
    }
}
