/*
 * Checks inviting people from the phone's contacts to the company by SMS. A content provider is
 * registered under the contacts authority and answers with one person and one number. Contact and
 * phone permissions are granted before CompanyMailActivity opens. Setup waits until that person's
 * row is shown. The tests then pick rows and press the toolbar's confirm button, and read the SMS
 * intent the screen starts, or the toast when nobody is picked.
 */
package com.evvidor.chatmodule;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.evvidor.chatmodule.kit.contact.CompanyMailActivity;
import com.evvidor.commonlib.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.evvidor.chatmodule.ChatTests.await;
import static com.evvidor.chatmodule.ChatTests.intent;
import static com.evvidor.chatmodule.ChatTests.list;
import static com.evvidor.chatmodule.ChatTests.open;
import static com.evvidor.chatmodule.ChatTests.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inviting people from the phone's contacts to the company by SMS. */
@RunWith(RobolectricTestRunner.class)
public class CompanyMailTest {
    private CompanyMailActivity screen;

    /** The phone's contacts: one person with one number. */
    public static class Phonebook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The contacts URI gets one person with _id 1, and the phone URI gets one number row. Any
         * other URI gets an empty cursor with the same two columns.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor people = new MatrixCursor(new String[]{"_id", "display_name"});
                people.addRow(new Object[]{1, "赵六"});
                return people;
            }
            MatrixCursor data = new MatrixCursor(new String[]{"_id", "data1"});
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                // The number holds a space and a dash, and the SMS test expects both dropped,
                // giving "smsto:13900000001".
                data.addRow(new Object[]{1, "139 0000-0001"});
            }
            return data;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing and report no row or a null URI; only the queries above carry
         * data.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        ChatTests.signIn();
        // The SMS body is later checked to contain this stored company name.
        SPUtil.getInstance().setCorpName("星光传媒");
        // Registering under ContactsContract.AUTHORITY routes the activity's contact queries to
        // Phonebook.
        Robolectric.setupContentProvider(Phonebook.class, ContactsContract.AUTHORITY);
        Application app = ApplicationProvider.getApplicationContext();
        // Both permissions are granted up front, so the permission checks pass without a request
        // being shown.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        screen = open(CompanyMailActivity.class, intent(CompanyMailActivity.class));
        // Rows exist only once the list is laid out, so each poll of the wait re-measures the list
        // through list.
        await(() -> shows(list(screen.getWindow().getDecorView(), R.id.usersRecyclerView), "赵六"));
    }

    @Test
    public void aPickedContactIsInvitedBySms() {
        RecyclerView people = list(screen.getWindow().getDecorView(), R.id.usersRecyclerView);
        // Clicks every laid-out row that shows the name; with the single contact this is one
        // click.
        for (int i = 0; i < people.getChildCount(); i++) {
            if (shows(people.getChildAt(i), "赵六")) {
                people.getChildAt(i).performClick();
            }
        }
        TextView send = screen.findViewById(R.id.toolbar_right_sure);
        // The confirm button's label counts the picked people, here one.
        assertEquals("确定(1)", send.getText().toString());
        send.performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000001", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("星光传媒"));
    }

    @Test
    public void withNobodyPickedNoSmsIsSent() {
        screen.findViewById(R.id.toolbar_right_sure).performClick();
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        // No started activity means no SMS intent went out while nobody was picked.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
