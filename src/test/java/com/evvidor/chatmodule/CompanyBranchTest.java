/*
 * Checks an admin's branch screen: renaming the branch, and deleting it through its menu. Setup
 * seeds the backend's "chat.branches" state with one branch whose groupid is b1. It then opens
 * CompanyBranchListActivity with a conversation that points at that branch and an admin company
 * record. Each test acts through dialogs, then reads what the backend recorded, the latest toast,
 * and the screen's title or finishing state.
 */
package com.evvidor.chatmodule;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.chatmodule.kit.contact.CompanyBranchListActivity;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.dialog.PromptDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.wildfirechat.model.Conversation;
import standin.backend.StandInBackend;

import static com.evvidor.chatmodule.ChatTests.await;
import static com.evvidor.chatmodule.ChatTests.idle;
import static com.evvidor.chatmodule.ChatTests.intent;
import static com.evvidor.chatmodule.ChatTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A company branch's screen, as an admin opens it from the address book: renaming and deleting the branch. */
@RunWith(RobolectricTestRunner.class)
public class CompanyBranchTest {
    private StandInBackend backend;
    private CompanyBranchListActivity screen;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        backend = ChatTests.signIn();
        // A branch row is built as a map of string fields, then appended to the backend's
        // "chat.branches" list. computeIfAbsent adds the row to an existing list or makes a new
        // one. Seeding happens before the screen opens.
        Map<String, Object> branch = new LinkedHashMap<>();
        branch.put("groupid", "b1");
        branch.put("groupname", "研发部");
        branch.put("imgurl", "");
        branch.put("corpid", "1");
        branch.put("subid", "1");
        ((List<Map<String, Object>>) backend.state.computeIfAbsent("chat.branches", k -> new ArrayList<>())).add(branch);

        Conversation conversation = new Conversation(Conversation.ConversationType.Single, "研发部", "1", "1");
        // The groupid b1 ties this conversation to the seeded branch, and the update and delete
        // requests below are expected to carry it.
        conversation.groupid = "b1";
        ResponseCorpInfoBean corpInfo = new ResponseCorpInfoBean();
        corpInfo.setCorpid(1);
        corpInfo.setIsadmin(1);
        Intent i = intent(CompanyBranchListActivity.class);
        i.putExtra("flag", 2);
        i.putExtra("conversation", conversation);
        i.putExtra("corpInfo", corpInfo);
        screen = open(CompanyBranchListActivity.class, i);
    }

    /**
     * Opens the rename dialog directly and lets the looper run so it shows, then types and
     * confirms the name through the shared input helper.
     */
    private Dialog rename(String name) {
        screen.showModifyDialog();
        idle();
        return ChatTests.confirmInput(name);
    }

    @Test
    public void aNewNameReachesTheServerAndBecomesTheTitle() {
        rename("产品部");
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.callsTo("/api/v1/corp/group/update").size());
        assertEquals("b1", backend.callsTo("/api/v1/corp/group/update").get(0).json().get("groupid").getAsString());
        assertEquals("产品部", backend.callsTo("/api/v1/corp/group/update").get(0).json().get("groupname").getAsString());
        // A successful rename also retitles the toolbar with the new name, not only the record on
        // the server.
        assertEquals("产品部", ((TextView) screen.findViewById(ViewIds.toolbar_center_title)).getText().toString());
    }

    @Test
    public void anEmptyNameIsRefusedWithoutARequest() {
        Dialog dialog = rename("");
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(backend.callsTo("/api/v1/corp/group/update").isEmpty());
    }

    @Test
    public void deletingTheBranchFromItsMenuRemovesItOnTheServer() {
        screen.findViewById(ViewIds.toolbar_right_img).performClick();
        idle();
        LinearLayout rows = ShadowDialog.getLatestDialog().findViewById(com.evvidor.commonlib.R.id.bottomF);
        // The test relies on the fourth child of the menu's bottomF layout being the delete entry;
        // reordering the menu rows changes which action this tap triggers.
        rows.getChildAt(3).performClick();
        idle();
        ((PromptDialog) ShadowDialog.getLatestDialog()).btn_confirm.performClick();
        // The test waits for the toast first, then checks that the delete request carried b1 and
        // that the screen is finishing.
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("b1", backend.callsTo("/api/v1/corp/group/delete").get(0).json().get("groupid").getAsString());
        assertTrue(screen.isFinishing());
    }
}
