package cn.evvidor.mob;

import static cn.evvidor.mob.PortalTestSupport.texts;
import static cn.evvidor.mob.PortalTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.evvidor.mob.ui.home.HomeActivity;
import standin.backend.PortalRoutes;
import standin.backend.StandInBackend;

/** The portal's home: the corp's portal, its tab bar and the Tangram page of the first tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsTheCorpsTabsAndTheRecommendedPage() {
        StandInBackend b = PortalTestSupport.start("corp-1");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertTrue(waitFor(() -> texts(home).contains("两会开幕")));
        assertEquals("corp-1", b.callsTo("/int/page/cltportal").get(0).query.get("cltid"));
        assertEquals(PortalRoutes.EPG_ID, b.callsTo("/int/page/list").get(0).query.get("epgid"));
        assertTrue(texts(home).containsAll(java.util.Arrays.asList("推荐", "新闻", "今日推荐", "山河纪行")));
    }

    @Test
    public void withoutACorpNoPortalPageIsLoaded() {
        StandInBackend b = PortalTestSupport.start(null);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertTrue(waitFor(() -> !b.callsTo("/int/page/list").isEmpty()));
        PortalTestSupport.settle();
        assertTrue(b.callsTo("/int/page/cltportal").isEmpty());
        assertTrue(b.callsTo("/int/page/query").isEmpty());
        assertTrue(!texts(home).contains("推荐"));
    }
}
