/*
 * Robolectric tests of MeetingActivity as opened by WfcUIKit.onCall for a single conversation with
 * user 1002. User 1001 is logged in through SPUtil, and the meeting service is answered by a
 * backend whose MeetingRoutes keep the joined members of each meeting. callIntent captures the
 * started intent so tests can add extras, and call builds the activity from it. The exit dialog
 * and the add-meeting dialog are driven from the test. A later member's arrival is driven by
 * sending that member's own requests over HTTP and then calling MeetingHelper.OnNewSource. Private
 * fields are read with ReflectionHelpers.
 */
package com.evvidor.immodule.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.chatmodule.kit.WfcUIKit;
import com.evvidor.commonlib.CommonTests;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.immodule.R;
import com.evvidor.immodule.ijk.media.IjkVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import cn.wildfirechat.model.Conversation;
import standin.backend.MeetingRoutes;
import standin.backend.StandInBackend;

/**
 * A call from a user's page (WfcUIKit.onCall) opens MeetingActivity as the meeting's creator: the
 * preview and the other member's window show, the meeting is created and joined on the meeting
 * service, and leaving through the exit dialog takes this user out of it. The button panel's
 * "add" asks for a meeting number.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobTest {

    private StandInBackend backend;
    private Application app;

    @Before
    public void setUp() {
        // The backend that the app's HTTP calls reach; callsTo lists its requests by path.
        backend = CommonTests.backend();
        app = ApplicationProvider.getApplicationContext();
        // Granted before any activity starts, so the meeting screen's camera and microphone checks
        // pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Uid 1001 is the caller; aCallerWithoutUidIsRefused overrides it with 0.
        SPUtil.getInstance().setUid("1001");
        SPUtil.getInstance().setToken("token-1001");
        ARouter.getInstance();
        CommonTests.routeFromThisApp();
    }

    private Intent callIntent() {
        // onCall starts the activity from the application context, so the intent is read from the
        // application's shadow rather than from an activity's.
        WfcUIKit.onCall(app, new Conversation(Conversation.ConversationType.Single, "1002"), 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        // Fails early if onCall opens any other screen.
        assertEquals(MeetingActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    private MeetingActivity call() {
        return Robolectric.buildActivity(MeetingActivity.class, callIntent()).setup().get();
    }

    @Test
    public void callingCreatesAndJoinsTheMeetingAndTheExitDialogLeavesIt() {
        MeetingActivity activity = call();
        assertTrue(CommonTests.shows(activity.findViewById(R.id.dynamic_gridLayout), "1002"));
        // Maps a meeting id to its uids and each uid to that member's fields. The await below
        // reads this same instance, so the test relies on it reflecting later joins and leaves.
        Map<String, Map<String, Map<String, Object>>> meetings = MeetingRoutes.meetings(backend);
        // Waits for the first sdpinfo request before checking that 1001 is a member.
        CommonTests.await(() -> !backend.callsTo("/sdpinfo").isEmpty());
        assertTrue(meetings.values().stream().anyMatch(m -> m.containsKey("1001")));

        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // Cancel must keep the meeting; back is then pressed again to get a fresh dialog.
        exit.findViewById(R.id.cancel).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Leaving is asynchronous, so the test waits for 1001 to drop out of every meeting before
        // checking that the screen finishes.
        CommonTests.await(() -> meetings.values().stream().noneMatch(m -> m.containsKey("1001")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCallerWithoutUidIsRefused() {
        // With uid 0, the service's validation-error answer is shown as a toast, and no meeting
        // gains member 0.
        SPUtil.getInstance().setUid("0");
        MeetingActivity activity = call();
        CommonTests.await(() -> "参数验证错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(MeetingRoutes.meetings(backend).values().stream().noneMatch(m -> m.containsKey("0")));
    }

    @Test
    public void addingAMeetingAddressTakesItsNumberAndRefusesAnEmptyOne() {
        // The extra is added to the captured intent before the activity is built; this test needs
        // btn_add on the screen.
        MeetingActivity activity = CommonTests.open(MeetingActivity.class, callIntent().putExtra("show_button", true));
        activity.findViewById(R.id.btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing ok with the field left empty gives the empty-number toast.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("Meeting No. is empty!", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_add).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.meeting_address)).setText("4321");
        dialog.findViewById(R.id.ok).performClick();
        // The typed text ends up as the int field meetId, which is read through reflection.
        assertEquals(4321, (int) ReflectionHelpers.getField(activity, "meetId"));
    }

    /**
     * Sends a request the way another member's app would, straight to the meeting service, and
     * reads the whole answer so the request completes before returning. An error status makes
     * getInputStream throw, which fails the test.
     */
    private static void send(String method, String address, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10:8284" + address).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().readAllBytes();
    }

    /** A member who joins later (the RTP session reports a new source) gets a playing window, and the call timer starts. */
    @Test
    public void aJoiningMembersWindowPlaysAndTheTimerStarts() throws Exception {
        MeetingActivity activity = call();
        CommonTests.await(() -> !backend.callsTo("/sdpinfo").isEmpty());
        // The meeting id is taken from the query of this app's own sdpinfo request.
        String meetid = backend.callsTo("/sdpinfo").get(0).query.get("meetid");
        // The other member's app joins and sends its SDP.
        send("GET", "/meet?act=adduser&uid=1002&role=0&meetid=" + meetid, null);
        // An SDP with audio on port 9000 and video on port 9002, posted as member 1002 would post
        // it.
        send("POST", "/sdpinfo?uid=1002&meetid=" + meetid, "v=0\r\nm=audio 9000 RTP/AVP 97\r\nm=video 9002 RTP/AVP 96\r\n");

        MeetingHelper helper = ReflectionHelpers.getField(activity, "meetingHelper");
        // Calls the callback the RTP session would call for a new source.
        helper.OnNewSource(1);
        Map<Integer, ViewGroup> cells = ReflectionHelpers.getField(activity, "meetingHashMap_Temp");
        // The cells map is keyed by uid, and the video window is the cell's first child.
        IjkVideoView window = (IjkVideoView) cells.get(1002).getChildAt(0);
        CommonTests.await(window::isPlaying);
        // The window plays the SDP file named after the meeting and the member.
        assertTrue(String.valueOf(window.getVideoUri()).endsWith(meetid + "/1002.sdp"));
        // The timer must read between one and nine seconds, which shows it has started and is
        // ticking rather than still at zero.
        CommonTests.await(() -> ((TextView) activity.findViewById(R.id.durationTextView)).getText().toString().matches("00:00:0[1-9]"));
    }
}
