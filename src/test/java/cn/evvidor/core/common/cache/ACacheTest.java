package cn.evvidor.core.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.test.core.app.ApplicationProvider;

import cn.evvidor.core.common.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app-wide cache (Globals.getCache) and the lifetime of its values. */
@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    @Test
    public void valuesStayInTheAppCacheUntilRemoved() {
        // The app's start (Sdk.init) hands Globals the application.
        Globals.initAppContext(ApplicationProvider.getApplicationContext());
        ACache cache = Globals.getCache();
        cache.put("HOST_UPGRADE_KEY", "{\"version\":\"2.0\"}");
        assertEquals("{\"version\":\"2.0\"}", Globals.getCache().getAsString("HOST_UPGRADE_KEY"));
        // A text that happens to start with digits and a dash is still read back whole.
        Globals.getCache().put("time", "1700000000000-x");
        assertEquals("1700000000000-x", Globals.getCache().getAsString("time"));

        Globals.getCache().remove("HOST_UPGRADE_KEY");
        assertNull(cache.getAsString("HOST_UPGRADE_KEY"));
    }

    @Test
    public void aValueWithALifetimeIsGoneOnceItExpired() {
        ACache cache = ACache.get(ApplicationProvider.getApplicationContext(), "lifetimes");
        cache.put("fresh", "kept", 600);
        cache.put("stale", "dropped", -1);
        assertEquals("kept", cache.getAsString("fresh"));
        assertNull(cache.getAsString("stale"));
    }
}
