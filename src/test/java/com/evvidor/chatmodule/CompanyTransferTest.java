package com.evvidor.chatmodule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.kit.contact.ContactListActivity;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.StandInBackend;

import static com.evvidor.chatmodule.ChatTests.await;
import static com.evvidor.chatmodule.ChatTests.idle;
import static com.evvidor.chatmodule.ChatTests.intent;
import static com.evvidor.chatmodule.ChatTests.list;
import static com.evvidor.chatmodule.ChatTests.open;
import static com.evvidor.chatmodule.ChatTests.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The admin hands the company's admin role to a member picked from the list. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTransferTest {

    @Test
    public void thePickedMemberBecomesAdminAndTheScreenReturnsTheCompany() {
        StandInBackend backend = ChatTests.signIn();
        ResponseCorpInfoBean corpInfo = new ResponseCorpInfoBean();
        corpInfo.setCorpid(1);
        corpInfo.setSubid(1);
        corpInfo.setCorpname("示例公司");
        corpInfo.setIsadmin(1);
        Intent i = intent(ContactListActivity.class);
        i.putExtra("flag", ContactListActivity.TEAM_ALLPEOPLE_TYPE);
        i.putExtra("corpInfo", corpInfo);
        ContactListActivity screen = open(ContactListActivity.class, i);
        View root = screen.getWindow().getDecorView();
        await(() -> shows(list(root, R.id.usersRecyclerView), "李四"));

        RecyclerView users = list(root, R.id.usersRecyclerView);
        for (int k = 0; k < users.getChildCount(); k++) {
            if (shows(users.getChildAt(k), "李四")) {
                users.getChildAt(k).performClick();
            }
        }
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.evvidor.commonlib.R.id.btn_confirm).performClick();
        await(screen::isFinishing);

        assertEquals("1", backend.callsTo("/api/v1/corp/sub/admin/change").get(0).json().get("corpid").getAsString());
        assertEquals("2", backend.callsTo("/api/v1/corp/sub/admin/change").get(0).json().get("targetsubid").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ResponseCorpInfoBean back = (ResponseCorpInfoBean) shadowOf(screen).getResultIntent().getSerializableExtra("COMPANY_DATA");
        assertEquals(0, back.getIsadmin());
    }
}
