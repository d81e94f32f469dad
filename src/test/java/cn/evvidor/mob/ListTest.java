/*
 * Opens ListActivity with an intent whose bundle Intents.putBundle fills from an IntentParamData.
 * The data names CHANNEL_PAGE, a channel id and a column id. The tests then check the column tabs,
 * the chosen tab and the backend's columns and media-list calls. One test binds a LiveBadgeHolder
 * row on its own. laterPagesOfAColumnAskForTheFirstPagesSize assigns AppConfig.packageId, a static
 * shared with every later test in the run.
 */
package cn.evvidor.mob;

import static cn.evvidor.mob.PortalTestSupport.texts;
import static cn.evvidor.mob.PortalTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cache.epglist.LiveBadgeHolder;
import app.config.AppConfig;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.ui.list.ListActivity;
import cn.evvidor.mob.util.Intents;
import cn.evvidor.mob.widgets.SimpleTabLayout;
import standin.backend.PortalRoutes;
import standin.backend.StandInBackend;

/** A channel's list screen: its columns as tabs, the chosen column's media. */
@RunWith(RobolectricTestRunner.class)
public class ListTest {

    static Activity openChannel(String channel, String column) {
        // Page id CHANNEL_PAGE, two null ids, and "1" as the fourth argument; channel and column
        // are set afterwards.
        IntentParamData param = new IntentParamData(PortalRoutes.CHANNEL_PAGE, null, null, "1", null, null, null);
        param.setChannelid(channel);
        param.setColumnid(column);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ListActivity.class);
        Intents.putBundle(intent, param);
        return Robolectric.buildActivity(ListActivity.class, intent).setup().get();
    }

    @Test
    public void channelShowsItsColumnsAndTheChosenColumnsMedia() {
        StandInBackend b = PortalTestSupport.start("corp-1");
        // The column is given as "SPORTS", while a media list call is expected below with columnid
        // "sports".
        Activity list = openChannel(PortalRoutes.CHANNEL_ID, "SPORTS");

        assertTrue(waitFor(() -> texts(list).contains("联赛决赛")));
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("全部", "时政", "体育", "一分钟看天下")));
        SimpleTabLayout tabs = PortalTestSupport.find(list.getWindow().getDecorView(), SimpleTabLayout.class);
        // titles is indexed by the current tab, so the chosen column must be the one that is
        // selected.
        assertEquals("体育", tabs.titles[tabs.getCurrentTab()]);
        assertEquals(PortalRoutes.CHANNEL_ID, b.callsTo("/int/channel/columns").get(0).query.get("channelid"));
        assertTrue(b.callsTo("/int/media/list").stream().anyMatch(c -> "sports".equals(c.query.get("columnid"))));
    }

    @Test
    public void laterPagesOfAColumnAskForTheFirstPagesSize() {
        StandInBackend b = PortalTestSupport.start("corp-1");
        // Its own package id, so that no page of it is in the HTTP cache from another test.
        AppConfig.packageId = "paging";
        openChannel(PortalRoutes.CHANNEL_ID, "SPORTS");

        // A request for page 2 shows that paging actually happened.
        assertTrue(waitFor(() -> b.callsTo("/int/media/list").stream().anyMatch(c -> "2".equals(c.query.get("pagenum")))));
        // Page 2 at a smaller size than page 1 would list page 1's later items again.
        String size = b.callsTo("/int/media/list").get(0).query.get("pagesize");
        // Every request must use page 1's size. For example, if page 1 holds 20 items at size 20
        // and page 2 asks at size 10, page 2 covers items 11 to 20, which were already listed.
        assertTrue(b.callsTo("/int/media/list").stream().allMatch(c -> size.equals(c.query.get("pagesize"))));
    }

    @Test
    public void badgeRowsShowTheItemsDate() {
        PortalTestSupport.start("corp-1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The row is built against a bare RecyclerView parent with a Glide request manager tied to
        // the activity.
        LiveBadgeHolder row = new LiveBadgeHolder(list, Glide.with(activity));
        ListDataItem item = new ListDataItem();
        item.setName("联赛决赛");
        item.setMtime("2020-05-01");

        // No second argument is given to bindItem; the date must come from the item alone.
        row.bindItem(item, null);

        // The row's date view shows the item's mtime as given.
        assertEquals("2020-05-01", row.date.getText().toString());
    }

    @Test
    public void unknownChannelShowsNoColumns() {
        StandInBackend b = PortalTestSupport.start("corp-1");
        // Unknown channel and an empty column id.
        Activity list = openChannel("no-such-channel", "");

        // Waits for the columns request, then settles, so the missing media-list request and the
        // missing "全部" tab are checked after the columns answer was handled.
        assertTrue(waitFor(() -> !b.callsTo("/int/channel/columns").isEmpty()));
        PortalTestSupport.settle();
        assertTrue(b.callsTo("/int/media/list").isEmpty());
        assertFalse(texts(list).contains("全部"));
    }
}
