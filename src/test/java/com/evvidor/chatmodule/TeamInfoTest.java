package com.evvidor.chatmodule;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evvidor.chatmodule.kit.team.TeamInfoActivity;
import com.evvidor.chatmodule.kit.search.SearchPortalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInBackend;

import static com.evvidor.chatmodule.ChatTests.await;
import static com.evvidor.chatmodule.ChatTests.intent;
import static com.evvidor.chatmodule.ChatTests.list;
import static com.evvidor.chatmodule.ChatTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another team's page: its name as the title, the members it asked for, and the contact search. */
@RunWith(RobolectricTestRunner.class)
public class TeamInfoTest {

    @Test
    public void theTeamsMembersAreAskedForAndItsSearchOpens() {
        StandInBackend backend = ChatTests.signIn();
        Intent i = intent(TeamInfoActivity.class);
        i.putExtra("corpcompany", "另一家公司");
        i.putExtra("corpid", 5);
        i.putExtra("subid", 9);
        TeamInfoActivity screen = open(TeamInfoActivity.class, i);
        View root = screen.getWindow().getDecorView();
        // the members come back from the IM transport's contact store, where the answer was recorded
        await(() -> ChatTests.shows(list(root, R.id.usersRecyclerView), "张三"));
        assertEquals("5", backend.callsTo("/api/v1/corp/sub/list").get(0).param("corpid"));
        assertEquals("9", backend.callsTo("/api/v1/corp/sub/list").get(0).param("subid"));
        assertEquals("另一家公司", ((TextView) screen.findViewById(R.id.toolbar_center_title)).getText().toString());

        list(root, R.id.usersRecyclerView).getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchPortalActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isContactSearch", false));
    }
}
