/*
 * Seeds the user store with one account and two companies it created, saves the first as current,
 * and opens the team list. It waits for the company list request and for rows. Only the
 * non-current company must be listed, and tapping it must open its info screen with its corpid,
 * subid and name as extras.
 */
package com.evvidor.chatmodule;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.kit.team.TeamInfoActivity;
import com.evvidor.chatmodule.kit.team.TeamListActivity;
import com.evvidor.commonlib.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInBackend;
import standin.backend.UserRoutes;

import static com.evvidor.chatmodule.ChatTests.await;
import static com.evvidor.chatmodule.ChatTests.intent;
import static com.evvidor.chatmodule.ChatTests.list;
import static com.evvidor.chatmodule.ChatTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's other teams: every company the user belongs to but the current one. */
@RunWith(RobolectricTestRunner.class)
public class TeamListTest {

    @Test
    public void theOtherTeamsAreListedAndATeamOpensItsInfo() {
        StandInBackend backend = ChatTests.signIn();
        UserRoutes.UserStore users = UserRoutes.store(backend);
        UserRoutes.Account me = users.add("13900000007", "mobile", "123456", "我");
        // The backend resolves "token-1" to this account's uid.
        users.tokens.put("token-1", me.uid);
        UserRoutes.Corp current = users.createCorp(me, "当前公司");
        UserRoutes.Corp other = users.createCorp(me, "另一家公司");
        // The saved current company is the one the list must leave out.
        SPUtil.getInstance().setCorpid(current.corpid);

        TeamListActivity screen = open(TeamListActivity.class, intent(TeamListActivity.class));
        await(() -> !backend.callsTo("/api/v1/user/corp/list").isEmpty()
                && list(screen.getWindow().getDecorView(), R.id.recyclerView).getChildCount() > 0);
        RecyclerView teams = list(screen.getWindow().getDecorView(), R.id.recyclerView);
        // Two companies minus the current one leaves one row.
        assertEquals(1, teams.getAdapter().getItemCount());
        assertTrue(ChatTests.shows(teams, "另一家公司"));

        teams.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TeamInfoActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing extra fails unless the id itself is 0.
        assertEquals(other.corpid, next.getIntExtra("corpid", 0));
        assertEquals(other.subid, next.getIntExtra("subid", 0));
        assertEquals("另一家公司", next.getStringExtra("corpcompany"));
    }
}
