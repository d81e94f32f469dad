/*
 * Exercises HomeActivity, RecActivity and two news cell views against PortalTestSupport's backend,
 * whose start takes a corp id or null. Each test builds its screen with Robolectric, waits with
 * waitFor until the expected texts show, then checks the ids the screen sent in its recorded
 * calls. openRec reaches RecActivity the way the app does: it asks Intents for the class of action
 * "activity_rec", starts it from a throwaway Activity and builds whatever intent was started.
 */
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

import app.cell.CellParser;
import app.config.AppConfig;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.mob.ui.detail.DetailActivity;
import cn.evvidor.mob.ui.home.HomeActivity;
import cn.evvidor.mob.ui.rec.RecActivity;
import cn.evvidor.mob.util.Intents;
import cn.evvidor.mob.view.common.BaseImageTextView;
import cn.evvidor.mob.view.news.ImageAbstractView;
import cn.evvidor.mob.view.news.TitleAbstractView;
import standin.backend.PortalRoutes;
import standin.backend.StandInBackend;

/** The portal's home: the corp's portal, its tab bar, the Tangram page of the first tab, the flow
 * list of the second; a series on it that opens its play detail; and a recommendation page (action
 * "activity_rec"). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsTheCorpsTabsAndTheRecommendedPage() {
        StandInBackend b = PortalTestSupport.start("corp-1");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // The portal, the tab list and the first tab's page arrive over several requests, so
        // nothing is checked until a card's title has shown.
        assertTrue(waitFor(() -> texts(home).contains("两会开幕")));
        // The portal was requested with the corp id given to start.
        assertEquals("corp-1", b.callsTo("/int/page/cltportal").get(0).query.get("cltid"));
        assertEquals(PortalRoutes.EPG_ID, b.callsTo("/int/page/list").get(0).query.get("epgid"));
        assertTrue(texts(home).containsAll(java.util.Arrays.asList("推荐", "新闻", "今日推荐", "山河纪行")));
        // The news tab (CloudEpgFragment) lists the channel's media under the tab's column name.
        assertTrue(waitFor(() -> texts(home).contains("联赛决赛")));
        // R.id.title carries the news tab's column name.
        assertEquals("新闻", ((android.widget.TextView) home.findViewById(R.id.title)).getText().toString());
        assertEquals(PortalRoutes.CHANNEL_ID, b.callsTo("/int/media/list").get(0).query.get("channelid"));

        // The series' card is as tall as its picture and caption, and opens the series' play detail.
        BaseImageTextView card = (BaseImageTextView) PortalTestSupport.findText(home.getWindow().getDecorView(), "山河纪行").getParent();
        // The image has positive height and starts inside the card, and the card extends below the
        // image's bottom, leaving room for the caption.
        assertTrue(card.imageView.getHeight() > 0 && card.imageView.getTop() >= 0 && card.getHeight() > card.imageView.getBottom());
        card.imageView.performClick();
        // The click starts an activity rather than showing anything, so the intent is read from
        // home's shadow.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // Building DetailActivity from that very intent checks that it carries what the detail
        // needs to load the series.
        Activity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> texts(detail).containsAll(java.util.Arrays.asList("山河纪行", "1", "2", "3"))));
    }

    @Test
    public void withoutACorpNoPortalPageIsLoaded() {
        // No corp id.
        StandInBackend b = PortalTestSupport.start(null);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Waits for the tab list request, then settles, so the checks for absent portal and page
        // requests come after the screen has done its loading.
        assertTrue(waitFor(() -> !b.callsTo("/int/page/list").isEmpty()));
        PortalTestSupport.settle();
        assertTrue(b.callsTo("/int/page/cltportal").isEmpty());
        assertTrue(b.callsTo("/int/page/query").isEmpty());
        assertTrue(!texts(home).contains("推荐"));
    }

    @Test
    public void newsCellsShowThePublishTimeWithoutAnAbstract() {
        PortalTestSupport.start("corp-1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only a title and a publish time; the abstract stays unset, which is the case under test.
        CellParser cell = new CellParser();
        cell.title = "两会开幕";
        cell.publishTime = "2020-05-21";

        ImageAbstractView image = new ImageAbstractView(activity);
        image.bind(cell);
        TitleAbstractView title = new TitleAbstractView(activity);
        title.bind(cell);

        // Both cell kinds show the publish time string as given.
        assertEquals("2020-05-21", image.publishTimeView.getText().toString());
        assertEquals("2020-05-21", title.publishTimeView.getText().toString());
    }

    static Activity openRec(String page) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The page id is also passed to getActivityClass, so the class it picks for "activity_rec"
        // may depend on the page.
        Intents.toActivity(from, new IntentParamData(page, null, null, AppConfig.packageId, null, null, null),
                Intents.getActivityClass("activity_rec", page), null);
        return Robolectric.buildActivity(RecActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void recPageShowsItsCards() {
        StandInBackend b = PortalTestSupport.start("corp-1");
        Activity rec = openRec(PortalRoutes.TAB_PAGE);
        assertTrue(waitFor(() -> texts(rec).containsAll(java.util.Arrays.asList("今日推荐", "两会开幕", "山河纪行"))));
        // The rec page's query asked for the page id it was opened with.
        assertEquals(PortalRoutes.TAB_PAGE, b.callsTo("/int/page/query").get(0).query.get("pageid"));
    }

    @Test
    public void unknownRecPageShowsNothing() {
        StandInBackend b = PortalTestSupport.start("corp-1");
        Activity rec = openRec("no-such-page");
        // Waits for the page query to go out, then settles, so the missing card title is checked
        // after the query's answer has been handled.
        assertTrue(waitFor(() -> !b.callsTo("/int/page/query").isEmpty()));
        PortalTestSupport.settle();
        assertTrue(!texts(rec).contains("今日推荐"));
    }
}
