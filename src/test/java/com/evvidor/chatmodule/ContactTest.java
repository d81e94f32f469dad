/*
 * Checks the company address book: the contact list grouped by letter, and the contact search. The
 * list test hosts ContactListFragment in a bare FragmentActivity and waits for the member list
 * request and a shown row. It then clicks a row and reads the UserInfoActivity intent that gets
 * started. The search test loads the company's contacts first, then types into
 * SearchPortalActivity and counts the result rows.
 */
package com.evvidor.chatmodule;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.kit.contact.ContactListFragment;
import com.evvidor.chatmodule.kit.search.SearchPortalActivity;
import com.evvidor.chatmodule.kit.user.UserInfoActivity;
import com.evvidor.commonlib.base.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInBackend;

import static com.evvidor.chatmodule.ChatTests.await;
import static com.evvidor.chatmodule.ChatTests.idle;
import static com.evvidor.chatmodule.ChatTests.intent;
import static com.evvidor.chatmodule.ChatTests.list;
import static com.evvidor.chatmodule.ChatTests.open;
import static com.evvidor.chatmodule.ChatTests.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The company's address book: the contact list and the contact search. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {
    private StandInBackend backend;

    @Before
    public void setUp() {
        backend = ChatTests.signIn();
    }

    @Test
    public void theCompanysContactsShowUnderTheirLettersAndOpenTheirCards() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContactListFragment fragment = ContactListFragment.newInstance(0, null);
        // commitNow attaches the fragment at once, so its view already exists for the wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Both conditions matter: the recorded request shows the list was loaded from the server,
        // and the shown row shows it was drawn.
        await(() -> !backend.callsTo("/api/v1/corp/sub/list").isEmpty()
                && shows(list(fragment.requireView(), R.id.usersRecyclerView), "李四"));
        // corpid 1 is the company id that signIn stored.
        assertEquals("1", backend.callsTo("/api/v1/corp/sub/list").get(0).param("corpid"));
        RecyclerView users = list(fragment.requireView(), R.id.usersRecyclerView);
        assertTrue(shows(users, "张三"));
        // A single letter shown among the rows is the section header the contacts sit under.
        assertTrue(shows(users, "L"));

        View row = null;
        // The last laid-out row that shows 王五 is kept. If no row shows it, row stays null and the
        // click below throws.
        for (int i = 0; i < users.getChildCount(); i++) {
            if (shows(users.getChildAt(i), "王五")) {
                row = users.getChildAt(i);
            }
        }
        row.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        // The card opens with a UserInfo parcel carrying 王五's uid, 503.
        assertEquals("503", ((UserInfo) next.getParcelableExtra("userInfo")).uid);
    }

    @Test
    public void theSearchShowsTheContactsWhoseNamesHoldTheText() {
        // The company's contacts are fetched and awaited first, so the search has a loaded list to
        // match against.
        ChatTests.loadContacts();
        SearchPortalActivity a = open(SearchPortalActivity.class, intent(SearchPortalActivity.class));
        ((EditText) a.findViewById(R.id.searchEditText)).setText("李");
        // idle lets work posted by the text change run before the results are read.
        idle();
        RecyclerView found = list(a.getWindow().getDecorView(), R.id.recyclerView);
        assertEquals(1, found.getAdapter().getItemCount());
        assertTrue(shows(found, "李四"));
        ((EditText) a.findViewById(R.id.searchEditText)).setText("赵");
        idle();
        // Text that no contact's name holds empties the results and removes the earlier match from
        // the screen.
        assertEquals(0, list(a.getWindow().getDecorView(), R.id.recyclerView).getAdapter().getItemCount());
        assertFalse(shows(a.getWindow().getDecorView(), "李四"));
    }
}
