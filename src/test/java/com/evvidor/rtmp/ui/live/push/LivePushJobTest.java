/*
 * Runs LivePushActivity under Robolectric against the StandInBackend, with camera and audio
 * permissions granted, two shadow cameras and a session stored in SPUtil. Tests open the activity
 * with a StartLiveParamBean and watch the /api/term/media/series requests, reading the livestate
 * each one sends. The main looper is advanced by hand to step through the 3-2-1 countdown. Screen
 * state is read from the visibility of the preview, countdown, living and end controllers' root
 * views. One test starts and closes a live, one uses a media id the backend refuses, and one
 * starts with corp 0 and expects the create-failure toast.
 */
package com.evvidor.rtmp.ui.live.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.evvidor.commonlib.base.bean.live.StartLiveParamBean;
import com.evvidor.commonlib.util.SPUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import me.lake.librestreaming.sample.R;
import standin.backend.LiveRoutes;
import standin.backend.StandInBackend;

/**
 * Camera live, as the live detail's "start" opens it: /RtmpModule/RtmpEntranceActivity
 * (LivePushActivity) with the start_live_param_bean of the chosen live. The live is started
 * against the backend, the 3-2-1 countdown runs, the pusher streams, and closing the live ends it
 * on the backend and shows the end screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePushJobTest {

    private StandInBackend backend;

    @Before
    public void setUp() {
        backend = StandInBackend.start();
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The phone's cameras: a back one and a front one, both mounted at 90 degrees.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // Session values in SPUtil; the last test sets the corp to 0 so that creating a live
        // fails.
        SPUtil.getInstance().setUid("1001");
        SPUtil.getInstance().setCorpid(7);
        SPUtil.getInstance().setSubid(3);
        SPUtil.getInstance().setTid("55");
        SPUtil.getInstance().setToken("token-1001");
    }

    private LivePushActivity open(int mediaid) {
        StartLiveParamBean bean = new StartLiveParamBean();
        // The media id also serves as the series id; 4242 is a live the backend accepts, 0 one it
        // refuses.
        bean.setMediaid(mediaid);
        bean.setSeriesid(mediaid);
        bean.setTplid("tpl-1");
        bean.setLiveName("新品发布");
        bean.setDefinition(2);
        bean.setPushtype(0);
        bean.setVideolayout("vertical");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LivePushActivity.class)
                .putExtra("start_live_param_bean", (android.os.Parcelable) bean);
        ActivityController<LivePushActivity> controller = Robolectric.buildActivity(LivePushActivity.class, intent).setup();
        return controller.get();
    }

    /** Runs the main looper on until count requests reached path, for up to 10 s. */
    private List<StandInBackend.Call> awaitCalls(String path, int count) throws InterruptedException {
        // 200 rounds of 100 ms looper time and 50 ms real sleep, so about 10 s of real wait at
        // most; the calls are returned even if fewer than count arrived.
        for (int i = 0; i < 200 && backend.callsTo(path).size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return backend.callsTo(path);
    }

    private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // idle() runs only what is already due and does not move the clock, so delayed steps such
        // as countdown ticks do not run here.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static String livestate(StandInBackend.Call call) {
        JsonObject body = JsonParser.parseString(call.text()).getAsJsonObject();
        // The sent state sits at data.ext.livestate in the request body; a missing key throws.
        return body.getAsJsonObject("data").getAsJsonObject("ext").get("livestate").getAsString();
    }

    @Test
    public void liveStartsAfterTheCountdownAndEndsOnTheBackend() throws Exception {
        LivePushActivity activity = open(4242);
        // Earlier requests are counted so that index before points at this test's first call.
        int before = backend.callsTo("/api/term/media/series").size();

        List<StandInBackend.Call> calls = awaitCalls("/api/term/media/series", before + 1);
        // The first series call after opening reports the live as started.
        assertEquals("live", livestate(calls.get(before)));
        idleUntil(() -> activity.liveTime321Controller.getRootView().getVisibility() == View.VISIBLE);
        TextView countdown = activity.findViewById(R.id.tv_321);
        assertEquals("3", countdown.getText().toString());
        // One second of looper time moves the countdown from 3 to 2; two more seconds end it, and
        // the living screen shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("2", countdown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, activity.livingController.getRootView().getVisibility());
        assertEquals(View.GONE, activity.liveTime321Controller.getRootView().getVisibility());
        // The backend's stored media 4242 now holds livestate live.
        assertEquals("live", LiveRoutes.medias(backend).get("4242").getAsJsonObject("extends").get("livestate").getAsString());

        // Closing the live from the living screen's menu.
        Field exit = LivingController.class.getDeclaredField("exitRunnable");
        // Reflection reads the private exitRunnable so it can be run directly on the test thread.
        exit.setAccessible(true);
        ((Runnable) exit.get(activity.livingController)).run();
        calls = awaitCalls("/api/term/media/series", before + 2);
        // The second series call reports end, after which the end screen replaces the living one.
        assertEquals("end", livestate(calls.get(before + 1)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.liveEndController.getRootView().getVisibility());
        assertEquals(View.GONE, activity.livingController.getRootView().getVisibility());
        assertEquals("end", LiveRoutes.medias(backend).get("4242").getAsJsonObject("extends").get("livestate").getAsString());
    }

    @Test
    public void aLiveThatTheBackendRefusesNeverGoesOnAir() throws Exception {
        // Media id 0 is refused: after its series call and 4 s, longer than the 3 s countdown,
        // neither countdown nor living is shown and the preview stays.
        LivePushActivity activity = open(0);
        int before = backend.callsTo("/api/term/media/series").size();
        awaitCalls("/api/term/media/series", before + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(View.GONE, activity.liveTime321Controller.getRootView().getVisibility());
        assertEquals(View.GONE, activity.livingController.getRootView().getVisibility());
        assertTrue(activity.previewController.getRootView().getVisibility() == View.VISIBLE);
    }

    @Test
    public void startingALiveWithoutACompanyFails() throws Exception {
        SPUtil.getInstance().setCorpid(0);
        // Built without the start_live_param_bean extra, so the live is started here with the
        // start button.
        LivePushActivity activity = Robolectric.buildActivity(LivePushActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), LivePushActivity.class)).setup().get();
        int before = backend.callsTo("/api/v2.0/corp/media/create").size();
        activity.findViewById(R.id.liveStartBtn).performClick();
        awaitCalls("/api/v2.0/corp/media/create", before + 1);
        // Polls until the create-failure toast shows, since it appears only after the create
        // request has come back.
        idleUntil(() -> "创建直播失败,请重试！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("创建直播失败,请重试！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.livingController.getRootView().getVisibility());
    }
}
