/*
 * Opens another team's info screen with its name, corpid 5 and subid 9 as extras. The first test
 * waits for members to be listed, then checks that the sub list request carried 5 and 9 as
 * parameters, that the name became the title, and that the first row opens the contact search. The
 * second finds the banner in the row at adapter position 1 and taps its first page, which must
 * open the portal home.
 */
package com.evvidor.chatmodule;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.kit.team.TeamInfoActivity;
import com.evvidor.chatmodule.kit.search.SearchPortalActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.evvidor.mob.ui.home.HomeActivity;
import standin.backend.StandInBackend;

import static com.evvidor.chatmodule.ChatTests.await;
import static com.evvidor.chatmodule.ChatTests.intent;
import static com.evvidor.chatmodule.ChatTests.list;
import static com.evvidor.chatmodule.ChatTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another team's page: its name as the title, the members it asked for, the contact search and the showcase. */
@RunWith(RobolectricTestRunner.class)
public class TeamInfoTest {

    /**
     * The screen reads the team's name, company id and sub id from these extras; the assertions
     * below expect them back in the request and the title.
     */
    private TeamInfoActivity team() {
        Intent i = intent(TeamInfoActivity.class);
        i.putExtra("corpcompany", "另一家公司");
        i.putExtra("corpid", 5);
        i.putExtra("subid", 9);
        return open(TeamInfoActivity.class, i);
    }

    @Test
    public void theTeamsMembersAreAskedForAndItsSearchOpens() {
        StandInBackend backend = ChatTests.signIn();
        TeamInfoActivity screen = team();
        View root = screen.getWindow().getDecorView();
        // the members come back from the IM transport's contact store, where the answer was recorded
        await(() -> ChatTests.shows(list(root, R.id.usersRecyclerView), "张三"));
        // Both ids are sent as query parameters, so they come back as strings.
        assertEquals("5", backend.callsTo("/api/v1/corp/sub/list").get(0).param("corpid"));
        assertEquals("9", backend.callsTo("/api/v1/corp/sub/list").get(0).param("subid"));
        assertEquals("另一家公司", ((TextView) screen.findViewById(R.id.toolbar_center_title)).getText().toString());

        // Row 0 leads to the contact search, not to a member.
        list(root, R.id.usersRecyclerView).getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchPortalActivity.class.getName(), next.getComponent().getClassName());
        // Default false, so a missing extra fails the check.
        assertTrue(next.getBooleanExtra("isContactSearch", false));
    }

    @Test
    public void theShowcaseBannerOpensThePortalHome() {
        ChatTests.signIn();
        TeamInfoActivity screen = team();
        // findViewHolderForAdapterPosition returns a holder only for a row that is laid out, so
        // the banner row at position 1 must be on screen right after open.
        Banner banner = list(screen.getWindow().getDecorView(), R.id.usersRecyclerView)
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.banner);
        ((RecyclerView) banner.getViewPager2().getChildAt(0)).getChildAt(0).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
