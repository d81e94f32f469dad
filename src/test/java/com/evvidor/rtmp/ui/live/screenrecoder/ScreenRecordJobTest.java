/*
 * Exercises the screen-recording live flow of BaseScreenRecorderActivity against a backend that
 * records each request by path. setUp stores a user's ids and token, clears the tid and runs
 * LoginActivity until a tid is stored again. Each test opens the activity, either through open()
 * with a prepared StartLiveParamBean or with no extra, and clicks a button. It then answers the
 * launched for-result activities (overlay settings, screen capture, type picker) by hand.
 * idleUntil does the polling, because backend replies arrive off the main thread.
 */
package com.evvidor.rtmp.ui.live.screenrecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.evvidor.commonlib.base.bean.live.StartLiveParamBean;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.rtmp.ui.live.push.OptionItemView;
import com.evvidor.rtmp.ui.live.push.PushParams;
import com.evvidor.rtmp.ui.live.push.PushParamsV2;
import com.evvidor.usermodule.activity.login.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.brivora.screenrecorder.R;
import net.brivora.screenrecorder.task.RtmpStreamingSender;
import standin.backend.LiveRoutes;
import standin.backend.StandInBackend;

/**
 * Screen recording live, as the live detail opens it for a live whose input is the screen:
 * /ScreenRecorderModule/ScreenRecorderEntranceActivity (BaseScreenRecorderActivity) with the
 * live's start_live_param_bean, or from the publish button without one (the live is then created
 * from the typed title). Start asks for the overlay permission, starts the live on the backend,
 * then asks for the screen capture and goes on air.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecordJobTest {

    /**
     * Started anew for each test; the tests compare the size of callsTo(path) before and after an
     * action to count requests.
     */
    private StandInBackend backend;

    @Before
    public void setUp() throws InterruptedException {
        backend = StandInBackend.start();
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SPUtil.getInstance().setUid("1001");
        SPUtil.getInstance().setCorpid(7);
        SPUtil.getInstance().setSubid(3);
        SPUtil.getInstance().setToken("token-1001");
        // The device's tid, as the login screen registers it when there is none.
        SPUtil.getInstance().setTid("");
        Robolectric.buildActivity(LoginActivity.class).setup();
        // idleUntil gives up without failing after its last round, so if no tid gets stored the
        // tests run on with an empty one.
        idleUntil(() -> !SPUtil.getInstance().getTid().isEmpty());
    }

    /**
     * Opens the activity as the live detail does. The bean's mediaid 5151 is the key later looked
     * up in LiveRoutes.medias. setup() takes the activity through create, start, postCreate,
     * resume and visible.
     */
    private BaseScreenRecorderActivity open() {
        StartLiveParamBean bean = new StartLiveParamBean();
        bean.setMediaid(5151);
        bean.setSeriesid(5151);
        bean.setTplid("tpl-1");
        bean.setLiveName("屏幕分享");
        bean.setDefinition(1);
        bean.setPushtype(0);
        bean.setVideolayout("horizontal");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BaseScreenRecorderActivity.class)
                .putExtra("start_live_param_bean", (android.os.Parcelable) bean);
        return Robolectric.buildActivity(BaseScreenRecorderActivity.class, intent).setup().get();
    }

    /**
     * Each of up to 200 rounds advances the main looper by 100 ms and then sleeps 50 ms of real
     * time, so replies from background threads can land and their posted work can run. It returns
     * as soon as done holds, or after the last round, which is about 20 s of looper time and 10 s
     * of sleep. Callers must assert afterwards, since it never fails by itself.
     */
    private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    @Test
    public void startStartsTheLiveAndAsksForTheScreenCapture() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        BaseScreenRecorderActivity activity = open();
        // Counted before the click so the assert can demand exactly one new request to the series
        // path.
        int before = backend.callsTo("/api/term/media/series").size();
        activity.findViewById(R.id.liveStartBtn).performClick();

        ShadowActivity shadow = shadowOf(activity);
        // peek leaves the started intent in place, so the get below returns the same one. By the
        // time it appears, the assert below expects the backend start call to have been made.
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertNotNull("the screen capture is asked for", capture);
        assertEquals(before + 1, backend.callsTo("/api/term/media/series").size());
        // The media keyed 5151, the mediaid from open(), must now carry livestate "live" in its
        // extends object.
        assertEquals("live", LiveRoutes.medias(backend).get("5151").getAsJsonObject("extends").get("livestate").getAsString());

        // Here the user refuses the capture.
        shadow.receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // After the refusal the living controller's view is not shown.
        assertEquals(View.GONE, activity.livingController.getRootView().getVisibility());
    }

    @Test
    public void fromThePublishButtonTheLiveIsCreatedFromTheTitleAndStreams() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // The publish pop-up's 录屏直播 opens the path with no live to start.
        BaseScreenRecorderActivity activity = Robolectric.buildActivity(BaseScreenRecorderActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.liveTitleEdit)).setText("屏幕课堂");
        // With no bean, the typed title becomes the name of the live created on the backend; the
        // stream check below finds that live by this name.
        activity.findViewById(R.id.liveStartBtn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        // findFirst().get() throws if no media has the typed name, so this line also requires that
        // the live was created.
        JsonObject live = LiveRoutes.medias(backend).values().stream()
                .filter(m -> "屏幕课堂".equals(m.get("name").getAsString())).findFirst().get();

        // The user allows the capture: the system hands back its projection.
        Bundle granted = new Bundle();
        // The projection travels as a Binder in the result extras under this key; a plain new
        // Binder fills it.
        granted.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtras(granted));
        // Read by reflection from the activity's streamingSender field. The wait ends once at
        // least one packet has been counted.
        RtmpStreamingSender sender = ReflectionHelpers.getField(activity, "streamingSender");
        idleUntil(() -> sender.getPacketCount() > 0);
        // The sender must push to the pushurl the backend stored in the created live's extends
        // object.
        assertEquals(live.getAsJsonObject("extends").get("pushurl").getAsString(), sender.getRtmpAddr());
        assertEquals(View.VISIBLE, activity.livingController.getRootView().getVisibility());

        // 关闭直播 from the exit menu ends the live: the end screen shows.
        activity.findViewById(R.id.exitBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The exit click shows a framework DialogFragment tagged BottomMenuFragment; the menu list
        // is looked up inside that fragment's view.
        ListView menu = ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("BottomMenuFragment"))
                .getView().findViewById(R.id.bottom_menu_list);
        // getView(0, null, menu) has the adapter build a fresh row for position 0, the close-live
        // entry. Clicking its menu_item runs the listener that row carries.
        menu.getAdapter().getView(0, null, menu).findViewById(R.id.menu_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.liveEndController.getRootView().getVisibility());
    }

    @Test
    public void withoutTheOverlayPermissionItIsAskedForAndNothingStarts() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        BaseScreenRecorderActivity activity = open();
        int before = backend.callsTo("/api/term/media/series").size();
        activity.findViewById(R.id.liveStartBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // With canDrawOverlays false, the first activity started for a result must be the overlay
        // settings screen.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        // Gives any request sent from a background thread 300 ms to reach the backend before the
        // count is compared, so a late start call would still be counted.
        Thread.sleep(300);
        assertEquals(before, backend.callsTo("/api/term/media/series").size());
        // The preview stays visible, so the activity did not move on towards going live.
        assertTrue(activity.previewController.getRootView().getVisibility() == View.VISIBLE);
    }

    /** Backing out of the live-type picker without a choice keeps the screen and its category. */
    @Test
    public void backingOutOfTheLiveTypePickerKeepsTheCategory() throws Exception {
        BaseScreenRecorderActivity activity = open();
        activity.findViewById(R.id.moreBtn).performClick();
        // The type option's description is read before the picker opens, to be compared after the
        // cancel.
        String category = ((OptionItemView) ShadowDialog.getLatestDialog().findViewById(R.id.ov_type)).getDesc();
        ShadowDialog.getLatestDialog().findViewById(R.id.ov_type).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // RESULT_CANCELED with null data is the result a back-out from the picker delivers.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        assertFalse(activity.isFinishing());
        // The latest dialog is looked up again and must show the same description as before.
        assertEquals(category, ((OptionItemView) ShadowDialog.getLatestDialog().findViewById(R.id.ov_type)).getDesc());
    }

    /** A cover is uploaded with the company's sub id, the orientation and the own-upload flag. */
    @Test
    public void theCoverUploadCarriesTheSubIdAndTheOrientation() throws Exception {
        BaseScreenRecorderActivity activity = Robolectric.buildActivity(BaseScreenRecorderActivity.class).setup().get();
        PushParams params = new PushParams();
        params.posterimg = File.createTempFile("cover", ".png").getPath();
        PushParamsV2 live = new PushParamsV2();
        live.setCorpid("7");
        live.setSubid("3");
        live.setName("带封面的直播");
        int before = backend.callsTo("/api/v2.0/corp/image/create").size();
        ((RecorderV2Presenter) ReflectionHelpers.getField(activity, "presenter")).imageCreateV2(params, live);
        idleUntil(() -> backend.callsTo("/api/v2.0/corp/image/create").size() > before);

        // get(before) is the first request made by this call, since the earlier ones sit at lower
        // indexes.
        String body = backend.callsTo("/api/v2.0/corp/image/create").get(before).text();
        // subid "3" comes from live.setSubid. type is expected as "horizontal" and isself as "1",
        // though neither params nor live sets them here.
        assertEquals("3", part(body, "subid"));
        assertEquals("horizontal", part(body, "type"));
        assertEquals("1", part(body, "isself"));
    }

    /**
     * Pulls one text field from a multipart body. After name="X" it skips any further header
     * lines, then the blank line, and returns the value up to the next CR, or null when the part
     * is missing. For a part whose header line with name="subid" is followed by one Content-Type
     * line, a blank line and 3, it returns "3". The name goes into the pattern unescaped, so it is
     * read as regex syntax.
     */
    private static String part(String body, String name) {
        Matcher m = Pattern.compile("name=\"" + name + "\"\r\n(?:[^\r]+\r\n)*\r\n([^\r]*)\r\n").matcher(body);
        return m.find() ? m.group(1) : null;
    }
}
