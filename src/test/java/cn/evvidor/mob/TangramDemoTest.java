/*
 * Starts the SDK without a corp id, opens MainActivity and waits until all four expected texts
 * appear somewhere in its view tree.
 */
package cn.evvidor.mob;

import static cn.evvidor.mob.PortalTestSupport.texts;
import static cn.evvidor.mob.PortalTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Tangram demo screen renders the page bundled as data.json. */
@RunWith(RobolectricTestRunner.class)
public class TangramDemoTest {

    @Test
    public void bundledPageIsRendered() {
        PortalTestSupport.start(null);
        Activity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(demo).containsAll(java.util.Arrays.asList("直播", "点播", "山河纪行", "两会开幕"))));
    }
}
