/*
 * Checks that an admin can hand the company's admin role to a picked member, and cannot hand it to
 * themself. Each test opens ContactListActivity in its all-people mode with an admin company
 * record. It waits for the wanted name to show in the member list and clicks that row. For another
 * member a confirm dialog follows. Confirming sends the change request and ends the screen with
 * the updated company record as its result.
 */
package com.evvidor.chatmodule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.kit.contact.ContactListActivity;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.util.SPUtil;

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
import static com.evvidor.chatmodule.ChatTests.list;
import static com.evvidor.chatmodule.ChatTests.open;
import static com.evvidor.chatmodule.ChatTests.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The admin hands the company's admin role to a member picked from the list, not to themself. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTransferTest {

    private StandInBackend backend;
    private ContactListActivity screen;

    @Before
    public void setUp() {
        backend = ChatTests.signIn();
    }

    /** The admin's member list, with the member of this name picked. */
    private void pick(String name) {
        ResponseCorpInfoBean corpInfo = new ResponseCorpInfoBean();
        corpInfo.setCorpid(1);
        corpInfo.setSubid(1);
        corpInfo.setCorpname("示例公司");
        corpInfo.setIsadmin(1);
        Intent i = intent(ContactListActivity.class);
        i.putExtra("flag", ContactListActivity.TEAM_ALLPEOPLE_TYPE);
        i.putExtra("corpInfo", corpInfo);
        // screen is assigned here rather than in setUp, so a test can change the signed-in uid
        // before the list opens.
        screen = open(ContactListActivity.class, i);
        View root = screen.getWindow().getDecorView();
        // Each poll re-lays out the list, because its rows exist only after layout and after the
        // member list has arrived.
        await(() -> shows(list(root, R.id.usersRecyclerView), name));

        RecyclerView users = list(root, R.id.usersRecyclerView);
        for (int k = 0; k < users.getChildCount(); k++) {
            if (shows(users.getChildAt(k), name)) {
                users.getChildAt(k).performClick();
            }
        }
        idle();
    }

    @Test
    public void thePickedMemberBecomesAdminAndTheScreenReturnsTheCompany() {
        pick("李四");
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.evvidor.commonlib.R.id.btn_confirm).performClick();
        // The screen finishing marks the end of the change, so the recorded request is read only
        // after it.
        await(screen::isFinishing);

        assertEquals("1", backend.callsTo("/api/v1/corp/sub/admin/change").get(0).json().get("corpid").getAsString());
        // 李四 is sent as targetsubid 2, and the company record handed back has isadmin 0, no longer
        // marking the signed-in user as admin.
        assertEquals("2", backend.callsTo("/api/v1/corp/sub/admin/change").get(0).json().get("targetsubid").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ResponseCorpInfoBean back = (ResponseCorpInfoBean) shadowOf(screen).getResultIntent().getSerializableExtra("COMPANY_DATA");
        assertEquals(0, back.getIsadmin());
    }

    @Test
    public void aSecondPickIsAskedAboutAndGetsTheRole() throws InterruptedException {
        pick("李四");
        // Cancelling closes the first confirm dialog and leaves the list open for a second pick.
        ShadowDialog.getLatestDialog().findViewById(com.evvidor.commonlib.R.id.btn_cancle).performClick();
        Thread.sleep(600); // past the list's repeat-click guard
        RecyclerView users = list(screen.getWindow().getDecorView(), R.id.usersRecyclerView);
        for (int k = 0; k < users.getChildCount(); k++) {
            if (shows(users.getChildAt(k), "王五")) {
                users.getChildAt(k).performClick();
            }
        }
        idle();

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The new dialog names 王五, so the second pick replaced the first instead of keeping 李四.
        assertEquals("是否将管理员权限移交给王五",
                ((TextView) confirm.findViewById(com.evvidor.commonlib.R.id.tv_content)).getText().toString());
        confirm.findViewById(com.evvidor.commonlib.R.id.btn_confirm).performClick();
        await(screen::isFinishing);
        // The first recorded change request carries 王五's subid 3, so the cancelled pick of 李四 sent
        // nothing.
        assertEquals("3", backend.callsTo("/api/v1/corp/sub/admin/change").get(0).json().get("targetsubid").getAsString());
    }

    @Test
    public void theAdminCantHandTheRoleToThemself() {
        // The signed-in uid becomes 502 before the list opens, so picking 李四 counts as picking
        // oneself, as the toast below confirms.
        SPUtil.getInstance().setUid("502");
        pick("李四");
        assertEquals("当前用户已经是管理员了", ShadowToast.getTextOfLatestToast());
        // Robolectric clears its record of dialogs between tests, so null means this test opened
        // no confirm dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
