/*
 * Drives the company address book as an admin, to add a branch and to open the company's card.
 * Each test signs in and opens ContactListActivity in its team mode with a company record marked
 * admin. It then takes the CompanyContactListFragment from the activity's container. Branch
 * creation is checked through the requests the backend records and the latest toast, and the card
 * through the latest dialog Robolectric saw.
 */
package com.evvidor.chatmodule;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evvidor.chatmodule.kit.contact.CompanyContactListFragment;
import com.evvidor.chatmodule.kit.contact.ContactListActivity;
import com.evvidor.chatmodule.kit.conversation.dialog.TeamInfoDialog;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.StandInBackend;

import static com.evvidor.chatmodule.ChatTests.await;
import static com.evvidor.chatmodule.ChatTests.idle;
import static com.evvidor.chatmodule.ChatTests.intent;
import static com.evvidor.chatmodule.ChatTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An admin adds a branch from the company's address book, and opens the company's card. */
@RunWith(RobolectricTestRunner.class)
public class CompanyBranchAddTest {
    private StandInBackend backend;
    private CompanyContactListFragment book;
    private FragmentActivity screen;

    @Before
    public void setUp() {
        // signIn stores the token, uid and company ids and resets the chat client, so it has to
        // run before the activity is opened.
        backend = ChatTests.signIn();
        ResponseCorpInfoBean corpInfo = new ResponseCorpInfoBean();
        corpInfo.setCorpid(1);
        corpInfo.setSubid(1);
        corpInfo.setCorpname("示例公司");
        // The record is marked admin, matching the admin path these tests drive; corpscale 2 is
        // the value the card test expects to read back as "101-200人".
        corpInfo.setIsadmin(1);
        corpInfo.setCorpscale(2);
        android.content.Intent i = intent(ContactListActivity.class);
        i.putExtra("flag", ContactListActivity.TEAM_TYPE);
        i.putExtra("corpInfo", corpInfo);
        screen = open(ContactListActivity.class, i);
        // The fragment is looked up by the container id, so this cast fails if the team mode puts
        // a different fragment in that container.
        book = (CompanyContactListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.containerFrameLayout);
    }

    /**
     * Sends the fragment's ADD_MESSAGE and lets the main looper run so the input dialog appears,
     * then types the name and confirms it. It returns that dialog so a test can check whether it
     * stayed open.
     */
    private Dialog add(String name) {
        // what the admin's "添加部门" item sends
        book.sendMessage(CompanyContactListFragment.ADD_MESSAGE);
        idle();
        return ChatTests.confirmInput(name);
    }

    @Test
    public void aNamedBranchIsCreatedInTheCompany() {
        add("市场部");
        await(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.callsTo("/api/v1/corp/group/create").size());
        assertEquals("1", backend.callsTo("/api/v1/corp/group/create").get(0).json().get("corpid").getAsString());
        assertEquals("市场部", backend.callsTo("/api/v1/corp/group/create").get(0).json().get("groupname").getAsString());
    }

    @Test
    public void aBranchWithoutANameIsRefused() {
        Dialog dialog = add("");
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        // An empty name leaves the dialog showing and sends no create request, so the admin can
        // still correct the input.
        assertTrue(dialog.isShowing());
        assertTrue(backend.callsTo("/api/v1/corp/group/create").isEmpty());
    }

    @Test
    public void theDetailsButtonShowsTheCompanysCard() {
        screen.findViewById(R.id.toolbar_right_sure).performClick();
        idle();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof TeamInfoDialog && card.isShowing());
        assertEquals("示例公司", ((TextView) card.findViewById(R.id.teamName)).getText().toString());
        assertEquals("1", ((TextView) card.findViewById(R.id.teamIDName)).getText().toString());
        assertEquals("101-200人", ((TextView) card.findViewById(R.id.teamPeopleName)).getText().toString());
        // Closing the card is expected to hide it, not leave it showing over the screen.
        card.findViewById(R.id.closeTeamInfo).performClick();
        assertTrue(!card.isShowing());
    }
}
