/*
 * Runs BaseComponentActivity under Robolectric against a StandInBackend that answers the page
 * query. setUp points Server.epgUrl at the backend path and installs a factory that makes a
 * TitleComponent for every view, plus a type builder that knows only "title". Each test then opens
 * PageActivity with a page id in its intent and polls with waitFor until the asynchronous load has
 * shown something. Server.epgUrl and the Globals hooks are static state shared across tests, and
 * tearDown restores only the URL.
 */
package cn.evvidor.core.common.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.evvidor.core.common.Globals;
import cn.evvidor.core.common.components.ComponentDataModel;
import cn.evvidor.core.common.components.ComponentType;
import cn.evvidor.core.common.components.IComponent;
import cn.evvidor.core.common.conf.Server;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.backend.StandInBackend;

/**
 * A component page: it loads its page from the EPG server, attaches a component for each view of
 * a known type, and carries events between components.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentPageTest {
    /**
     * The only component type. The builder maps view type "title" to it and every other type to
     * null, so the page's "video" view gets no type and the first test expects a single child.
     */
    enum Type implements ComponentType { TITLE }

    /** A component that shows its data and takes a new title from the "rename" event. */
    static final class TitleComponent implements IComponent<Object, String>, IComponent.EventCallback {
        /**
         * The view that build returns, which the test later reads back as mRoot's first child.
         */
        final TextView view;

        /**
         * The cast fails unless the context handed to the factory implements
         * IComponent.EventListener; the registration under "rename" is what lets dispatchEvent
         * reach this component.
         */
        TitleComponent(Context context) {
            view = new TextView(context);
            ((IComponent.EventListener) context).registerEvent("rename", this);
        }

        @Override public View build() { return view; }
        @Override public void updateStyle(Object o) { }
        @Override public void updateData(String title) { view.setText(title); }
        @Override public void recycle() { }
        @Override public String componentName() { return "title"; }
        @Override public void registerEvent(String eventName) { }
        @Override public void unregisterEvent(String eventName) { }
        /**
         * String.valueOf turns the event data into the shown text: "Bye" sent under "rename"
         * replaces "Hello", and null data would show "null".
         */
        @Override public void onEvent(String eventName, Object eventData) { view.setText(String.valueOf(eventData)); }
        @Override public void sendEvent(String eventName, Object eventData) { }
    }

    public static class PageActivity extends BaseComponentActivity<Type> {
        @Override
        public ComponentDataModel parse(Type type, JSONObject view, JSONObject content) {
            // optString yields an empty string when the content has no "title". For view c1 the
            // content is {"title":"Hello"}, so the component's data is "Hello".
            return new ComponentDataModel<>(type, null, content.optString("title"));
        }
    }

    private StandInBackend backend;
    private String epgUrl;

    @Before
    public void setUp() {
        // A fresh backend each test, so the recorded calls start empty.
        backend = StandInBackend.start();
        // Kept so tearDown can put the shared static back for other tests.
        epgUrl = Server.epgUrl;
        Server.epgUrl = "http://epg.evvidor.cn/core-test-epg";
        Globals.setComponentFactory((context, type) -> new TitleComponent(context));
        Globals.setComponentTypeBuilder(type -> "title".equals(type) ? Type.TITLE : null);
        // Only pageid "p7" gets a page: two views whose contentKeys point into contentdata. Every
        // other id gets a 404 with an empty body, which the error-panel test relies on.
        backend.on("GET", "/core-test-epg/int/page/query", call -> "p7".equals(call.param("pageid"))
                ? "{\"data\":{\"views\":[{\"type\":\"title\",\"contentKey\":\"c1\"},{\"type\":\"video\",\"contentKey\":\"c2\"}],"
                + "\"contentdata\":{\"c1\":{\"title\":\"Hello\"},\"c2\":{\"title\":\"skipped\"}}}}"
                : new StandInBackend.Reply(404, "text/plain", new byte[0]));
    }

    @After
    public void tearDown() {
        Server.epgUrl = epgUrl;
    }

    /**
     * Polls up to 200 rounds of 25 ms, about five seconds. Idling the main looper in each round
     * lets work queued on it run while this thread waits; the last check fails with "timed out" if
     * the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static PageActivity open(String pageId) {
        // The page id travels under "cloud_epg_page_id_param".
        Intent intent = new Intent().putExtra("cloud_epg_page_id_param", pageId);
        // setup() moves the activity through create, start and resume before get returns it.
        return Robolectric.buildActivity(PageActivity.class, intent).setup().get();
    }

    @Test
    public void thePageLoadsItsComponentsAndTheyShareEvents() throws Exception {
        PageActivity page = open("p7");
        waitFor(() -> page.mRoot.getChildCount() > 0);

        // The page query for "p7" was sent with hascard "0".
        assertEquals("0", backend.callsTo("/core-test-epg/int/page/query").get(0).param("hascard"));
        // One child, not two: the "video" view had no type, so it got no component.
        assertEquals(1, page.mRoot.getChildCount());
        TextView title = (TextView) page.mRoot.getChildAt(0);
        assertEquals("Hello", title.getText().toString());

        // Idling afterwards lets any delivery the activity posted to the main looper run before
        // the text is checked.
        page.dispatchEvent("rename", "Bye");
        ShadowLooper.idleMainLooper();
        assertEquals("Bye", title.getText().toString());
    }

    @Test
    public void aPageTheServerDoesNotHaveShowsTheErrorPanel() throws Exception {
        // "nope" gets the backend's 404, so no component is attached and only the error panel
        // shows.
        PageActivity page = open("nope");
        waitFor(() -> page.errorRL.getVisibility() == View.VISIBLE);
        assertEquals(0, page.mRoot.getChildCount());
    }
}
