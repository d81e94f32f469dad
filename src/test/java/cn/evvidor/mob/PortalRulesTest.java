/*
 * Checks the rules the portal pages rest on, with no backend running. MobComponentTypeBuilder maps
 * component names to MobComponentType values, and TabType.forName maps tab names.
 * ReplacUtil.replacUrl fills placeholders in addresses, TabListFragment.applyMarginStyle sets the
 * default top margin, and Intents.filterPageId picks a page from target filters. Robolectric
 * supplies the Android classes these use, such as org.json.
 */
package cn.evvidor.mob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.list.TabListFragment;
import app.mob.components.MobComponentTypeBuilder;
import app.ui.tab.TabType;
import cn.evvidor.mob.components.MobComponentType;
import cn.evvidor.mob.data.ListItem;
import cn.evvidor.mob.data.TargetFilterItem;
import cn.evvidor.mob.util.Intents;
import cn.evvidor.mob.util.ReplacUtil;

/** The rules that the portal's pages rest on: component names, tab kinds, addresses, targets. */
@RunWith(RobolectricTestRunner.class)
public class PortalRulesTest {

    @Test
    public void componentNamesMapToTypesAndV2NamesToTheSameType() {
        MobComponentTypeBuilder b = new MobComponentTypeBuilder();
        // assertSame compares by identity, so each name must return the shared constant itself. An
        // unknown name such as "com-pagenavtab" and null both give NONE.
        assertSame(MobComponentType.CHANNEL_LIST_TYPE, b.build("com-channelListV2"));
        assertSame(MobComponentType.COLUMN_LIST_TYPE, b.build("com-columnListV2"));
        assertSame(MobComponentType.DETAIL_PLAYER_TYPE, b.build("com-vodPlayerV2"));
        assertSame(MobComponentType.TVLIVE_DETAIL_TYPE, b.build("com-detailTvLivePlay"));
        assertSame(MobComponentType.NONE, b.build("com-pagenavtab"));
        assertSame(MobComponentType.NONE, b.build(null));
    }

    @Test
    public void onlyFlowListTabsAreFlowLists() {
        // Only "FlowList" gives FLOW_LIST; "tabpage" and null both fall back to TAB_PAGE.
        assertSame(TabType.FLOW_LIST, TabType.forName("FlowList"));
        assertSame(TabType.TAB_PAGE, TabType.forName("tabpage"));
        assertSame(TabType.TAB_PAGE, TabType.forName(null));
    }

    @Test
    public void addressPlaceholdersAreFilledAndMissingValuesLeftEmpty() {
        // Both {mediaid} occurrences become "m1". {mediatype} maps to null and becomes empty,
        // while {pagenum} has no entry and stays literal. A null address returns null.
        Map<String, String> args = new HashMap<>();
        args.put("{mediaid}", "m1");
        args.put("{mediatype}", null);
        assertEquals("/x?id=m1&t=&p={pagenum}&again=m1",
                ReplacUtil.replacUrl("/x?id={mediaid}&t={mediatype}&p={pagenum}&again={mediaid}", args));
        assertNull(ReplacUtil.replacUrl(null, args));
    }

    @Test
    public void firstCardGetsTheDefaultTopMarginOnlyWhenItHasNone() throws Exception {
        // Only the first card lacks a margin, so it gets ["20rp",0,0,0] and the second stays
        // untouched. A first card that already has a margin keeps its own.
        JSONArray cards = new JSONArray("[{\"style\":{}},{\"style\":{}}]");
        new TabListFragment().applyMarginStyle(cards);
        assertEquals("[\"20rp\",0,0,0]", cards.getJSONObject(0).getJSONObject("style").getString("margin"));
        assertFalse(cards.getJSONObject(1).getJSONObject("style").has("margin"));

        JSONArray own = new JSONArray("[{\"style\":{\"margin\":\"[1,1,1,1]\"}}]");
        new TabListFragment().applyMarginStyle(own);
        assertEquals("[1,1,1,1]", own.getJSONObject(0).getJSONObject("style").getString("margin"));
    }

    @Test
    public void itemsOpenThePageMappedToTheirMediaType() {
        TargetFilterItem news = new TargetFilterItem();
        news.setFilterType("mediatype");
        news.setFilterKey("news");
        news.setFilterValue("page-news");
        TargetFilterItem video = new TargetFilterItem();
        video.setFilterType("mediatype");
        video.setFilterKey("shortvideo");
        video.setFilterValue("page-video");
        ListItem item = new ListItem();
        // The item's "ShortVideo" matches the filter key "shortvideo", so the match ignores case.
        // "audio" matches no key and gives null.
        item.setMediatype("ShortVideo");
        assertEquals("page-video", Intents.filterPageId(Arrays.asList(news, video), item));
        item.setMediatype("audio");
        assertNull(Intents.filterPageId(Arrays.asList(news, video), item));
    }
}
