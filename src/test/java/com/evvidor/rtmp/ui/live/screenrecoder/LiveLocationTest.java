/*
 * Drives the live preview's location path. setUp grants camera, audio and location permissions,
 * stores a uid and corpid, turns on the network provider and only then builds
 * BaseScreenRecorderActivity. One test feeds a network fix and waits for the backend to record the
 * reverse-geocoding request. It then waits for LiveConfigViewModel to hold a city before clicking
 * the location button and reading the popup. The other test clicks the button with no fix and
 * reads the toast.
 */
package com.evvidor.rtmp.ui.live.screenrecoder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.evvidor.commonlib.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import net.brivora.screenrecorder.R;
import standin.backend.StandInBackend;

/**
 * The live preview's location: the phone's network location is turned into a city by the map
 * service, and the location button shows it; before a city is known it says so.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveLocationTest {

    /**
     * Records each request by path; callsTo(path) returns the recorded calls, and the first test
     * reads the query of the geocoding call from it.
     */
    private StandInBackend backend;
    private BaseScreenRecorderActivity activity;

    @Before
    public void setUp() {
        backend = StandInBackend.start();
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SPUtil.getInstance().setUid("1001");
        SPUtil.getInstance().setCorpid(7);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enabled before buildActivity so the network provider is already on when the activity
        // starts; each test gets a fresh activity from this setUp.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        activity = Robolectric.buildActivity(BaseScreenRecorderActivity.class,
                new Intent(app, BaseScreenRecorderActivity.class)).setup().get();
    }

    @Test
    public void theCityOfTheNetworkLocationIsShown() throws Exception {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.20);
        here.setLongitude(121.50);
        LocationManager lm = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(here);
        // Polls for at most 100 rounds. Each round idles the main looper by 100 ms of Robolectric
        // time and then sleeps 50 ms of real time, since the request leaves from another thread.
        // If no call ever arrives, get(0) below throws.
        for (int i = 0; i < 100 && backend.callsTo("/reverse_geocoding/v3/").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The fix at 31.20, 121.50 is sent latitude first as "31.2,121.5", because the doubles
        // print without the trailing zero.
        assertEquals("31.2,121.5", backend.callsTo("/reverse_geocoding/v3/").get(0).query.get("location"));
        // the reply reaches the preview later, on the main thread: wait for its city
        com.evvidor.rtmp.ui.live.push.LiveConfigViewModel config = new androidx.lifecycle.ViewModelProvider(activity)
                .get(com.evvidor.rtmp.ui.live.push.LiveConfigViewModel.class);
        // ViewModelProvider on the activity returns the instance kept in the activity's own store,
        // so getCity() reads the city the preview uses. If it is still empty after the 100 rounds,
        // the popup check fails.
        for (int i = 0; i < 100 && config.getCity().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        activity.findViewById(R.id.location).performClick();
        // Read as the application's latest PopupWindow, whose content view is expected to be a
        // bare TextView with the city name.
        PopupWindow popup = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        assertEquals("上海市", ((TextView) popup.getContentView()).getText().toString());
    }

    @Test
    public void withoutACityTheButtonSaysSo() {
        // No location is simulated here, so the city stays empty and the click shows the toast
        // instead of a popup.
        activity.findViewById(R.id.location).performClick();
        assertEquals("未获取到位置信息！", ShadowToast.getTextOfLatestToast());
    }
}
