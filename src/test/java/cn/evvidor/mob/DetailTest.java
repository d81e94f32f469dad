package cn.evvidor.mob;

import static cn.evvidor.mob.PortalTestSupport.texts;
import static cn.evvidor.mob.PortalTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.AppConfig;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.mob.ui.detail.DetailActivity;
import cn.evvidor.mob.util.Intents;
import standin.backend.PortalRoutes;
import standin.backend.StandInBackend;

/** The play detail page (action "activity_detail") shows a series' brief and its episodes. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /** Starts DetailActivity as Intents does for an "activity_detail" event and returns its intent. */
    static Intent openDetail(String pageId, String mediaId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intents.toActivity(from, new IntentParamData(pageId, mediaId, mediaId, AppConfig.packageId, null, null, null),
                DetailActivity.class, "longvideo");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void playDetailShowsTheSeriesBriefAndItsEpisodes() {
        StandInBackend b = PortalTestSupport.start("corp-1");
        Activity detail = Robolectric.buildActivity(DetailActivity.class, openDetail(PortalRoutes.PLAY_DETAIL_PAGE, "l1")).setup().get();
        assertTrue(waitFor(() -> texts(detail).contains("山河纪行") && texts(detail).contains("3")));
        assertEquals("l1", b.callsTo("/int/media/series").get(0).query.get("mediaid"));
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("1", "2", "3")));
    }

    @Test
    public void detailWithoutAPageIdAsksForNoPage() {
        StandInBackend b = PortalTestSupport.start("corp-1");
        Activity detail = Robolectric.buildActivity(DetailActivity.class, openDetail(null, "l1")).setup().get();
        PortalTestSupport.settle();
        assertTrue(b.callsTo("/int/page/query").isEmpty());
        assertTrue(b.callsTo("/int/media/detail").isEmpty());
        assertTrue(!texts(detail).contains("山河纪行"));
    }
}
