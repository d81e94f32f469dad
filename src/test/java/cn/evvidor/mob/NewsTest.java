/*
 * Reaches InnerDetailActivity from a real home page. tapOnHome builds HomeActivity, finds the cell
 * with the wanted title through cellTitled, clicks its image and returns the intent the home
 * activity started. Each test then builds the article screen from that intent, either unchanged or
 * with its bundled IntentParamData replaced. It checks the web view's last loaded URL through its
 * Robolectric shadow, along with the backend's page and media-detail calls.
 */
package cn.evvidor.mob;

import static cn.evvidor.mob.PortalTestSupport.texts;
import static cn.evvidor.mob.PortalTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.evvidor.mob.ui.detail.InnerDetailActivity;
import cn.evvidor.mob.ui.home.HomeActivity;
import cn.evvidor.mob.view.common.BaseImageTextView;
import standin.backend.PortalRoutes;
import standin.backend.StandInBackend;

/** A news item tapped on the home page opens its article in the news web view. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Depth-first search that returns the first BaseImageTextView whose texts include the title,
     * or null when there is none. A view is checked before its children, so an outer cell is
     * returned before any cell nested inside it.
     */
    static BaseImageTextView cellTitled(View root, String title) {
        if (root instanceof BaseImageTextView && texts(root).contains(title)) {
            return (BaseImageTextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                BaseImageTextView v = cellTitled(g.getChildAt(i), title);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the home page's cell of the title and returns the screen that the tap started. */
    static Intent tapOnHome(String title) {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home cells arrive asynchronously, so the cell is searched for again after the wait
        // rather than reused from the condition.
        assertTrue(waitFor(() -> cellTitled(home.getWindow().getDecorView(), title) != null));
        cellTitled(home.getWindow().getDecorView(), title).imageView.performClick();
        // Null if the click started no activity.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void tappedNewsOpensItsArticle() {
        StandInBackend b = PortalTestSupport.start("corp-1");
        Intent detail = tapOnHome("两会开幕");
        assertEquals(InnerDetailActivity.class.getName(), detail.getComponent().getClassName());

        Activity news = Robolectric.buildActivity(InnerDetailActivity.class, detail).setup().get();
        // The components attach once the page has come back: wait for the web view, then its page.
        assertTrue(waitFor(() -> PortalTestSupport.find(news.getWindow().getDecorView(), WebView.class) != null));
        WebView web = PortalTestSupport.find(news.getWindow().getDecorView(), WebView.class);
        // The last loaded URL stays null until the web view is asked to load a page.
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertEquals("http://news.portal.example/article/n1.html", shadowOf(web).getLastLoadedUrl());
        // Only the last page query counts, because the home page's own queries were recorded
        // first.
        assertEquals(PortalRoutes.NEWS_DETAIL_PAGE, b.callsTo("/int/page/query").get(b.callsTo("/int/page/query").size() - 1).query.get("pageid"));
        assertTrue(texts(news).contains("两会开幕"));
    }

    @Test
    public void unknownArticleLoadsNoPage() {
        StandInBackend b = PortalTestSupport.start("corp-1");
        Intent detail = tapOnHome("两会开幕");
        // Puts an IntentParamData with media id "gone" under the intent's bundle key, before the
        // activity reads it.
        detail.getBundleExtra("cloud_epg_page_bundle_param").putSerializable("cloud_epg_bundle_intent_param_key",
                new cn.evvidor.core.common.data.IntentParamData(PortalRoutes.NEWS_DETAIL_PAGE, "gone", null, "1", null, null, null));

        Activity news = Robolectric.buildActivity(InnerDetailActivity.class, detail).setup().get();
        // Waits for the media detail request and the web view, then settles, so the null URL is
        // checked after the detail answer has been handled.
        assertTrue(waitFor(() -> !b.callsTo("/int/media/detail").isEmpty()));
        assertTrue(waitFor(() -> PortalTestSupport.find(news.getWindow().getDecorView(), WebView.class) != null));
        PortalTestSupport.settle();
        WebView web = PortalTestSupport.find(news.getWindow().getDecorView(), WebView.class);
        assertNull(shadowOf(web).getLastLoadedUrl());
    }
}
