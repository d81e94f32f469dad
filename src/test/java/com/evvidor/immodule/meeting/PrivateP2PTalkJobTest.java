/*
 * Robolectric tests that open the private call screen from the intent that call(...) builds and
 * then check what the screen shows, what it asks the backend and which call messages it posts.
 * setUp signs in as user 1001, grants the camera and microphone, and registers this test on the
 * default EventBus, so onCallMessage gathers every MsgTypePeopleCallBean posted into sent. The
 * tests read the last entry or search sent for a message type and uid. The screen's /p2plive
 * requests answer off the main thread, so the tests poll backend.callsTo counts through
 * CommonTests.await rather than checking straight away.
 */
package com.evvidor.immodule.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.evvidor.commonlib.CommonTests;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.bean.MsgTypePeopleCallBean;
import com.evvidor.commonlib.im.peoplecall.PeopleCallMsgCallBack;
import com.evvidor.commonlib.temp_ts.RRVideoEvent;
import com.evvidor.commonlib.temp_ts.SpsPpsEvent;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.immodule.R;
import com.evvidor.immodule.ijk.media.IjkVideoView;
import com.garbeto.sopcastsdk.ui.CameraLivingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.backend.StandInBackend;

/**
 * A private call: the caller's screen shows the callee, asks the relay parameters of both sides
 * (/p2plive) and hanging up tells the other side (message 902); an invitation older than 30
 * seconds ends at once.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateP2PTalkJobTest {

    /**
     * The backend the app talks to in these tests; it records each request so a test can count and
     * inspect them by path.
     */
    private StandInBackend backend;
    /**
     * Every call message seen on the bus, in posting order. JUnit 4 builds a new test instance per
     * test method, so each test starts with this list empty.
     */
    private final List<MsgTypePeopleCallBean> sent = new ArrayList<>();

    /**
     * EventBus finds this method by the annotation and calls it for each MsgTypePeopleCallBean
     * posted on the default bus, including the messages the screen sends to the other side.
     */
    @Subscribe
    public void onCallMessage(MsgTypePeopleCallBean message) {
        sent.add(message);
    }

    @Before
    public void setUp() {
        backend = CommonTests.backend();
        Application app = ApplicationProvider.getApplicationContext();
        // The camera and microphone are granted up front, since a call screen may use both.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // This user's uid; it is the one the first /p2plive request carries.
        SPUtil.getInstance().setUid("1001");
        EventBus.getDefault().register(this);
    }

    private Intent call(long sendtime) {
        return call(true, sendtime);
    }

    /** A call with user 1002: made by this user (outgoing) or received from 1002. */
    private Intent call(boolean outgoing, long sendtime) {
        UserInfo other = new UserInfo();
        other.uid = "1002";
        other.displayName = "李四";
        other.portrait = "";
        // from_type tells the direction: true means this user is calling. sendtime is the
        // invitation's time in milliseconds, which the screen compares with the clock. For
        // example, now minus 60_000 is 60 seconds old, past the 30-second limit, so the call ends.
        return CommonTests.intent(PrivateP2PTalkActivity.class).putExtra("from_type", outgoing)
                .putExtra("chattype", 0).putExtra("private_user_info", other).putExtra("sendtime", sendtime);
    }

    @Test
    public void callingAsksBothSidesAndHangingUpTellsTheOther() {
        PrivateP2PTalkActivity activity = CommonTests.open(PrivateP2PTalkActivity.class, call(System.currentTimeMillis()));
        assertEquals("李四", ((TextView) activity.findViewById(R.id.outgoing_nameTextView)).getText().toString());
        // Both sides' relay parameters are asked, the own uid first and then the other's, in the
        // order asserted below.
        CommonTests.await(() -> backend.callsTo("/p2plive").size() == 2);
        assertEquals("1001", backend.callsTo("/p2plive").get(0).query.get("uid"));
        assertEquals("1002", backend.callsTo("/p2plive").get(1).query.get("uid"));

        // Hanging up finishes the screen, and the last message posted is addressed to the other
        // side, 1002.
        activity.findViewById(R.id.outgoingHangupImageView).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("1002", sent.get(sent.size() - 1).getUid());
    }

    @Test
    public void anInvitationOlderThanThirtySecondsEnds() {
        // Finishing in onCreate, the screen is not started (as Android skips onStart then).
        PrivateP2PTalkActivity activity = Robolectric.buildActivity(PrivateP2PTalkActivity.class,
                call(System.currentTimeMillis() - 60_000)).create().get();
        // The screen shows the ended-call toast and finishes before it asks for any relay
        // parameters.
        assertEquals("通话已结束", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(backend.callsTo("/p2plive").isEmpty());
    }

    /** Accepting a received call plays the caller's stream with the timer running; the exit dialog ends it. */
    @Test
    public void acceptingPlaysTheCallerAndTheExitDialogEndsTheCall() {
        // stream_info carries the caller's stream as JSON. Its pushid, 77, must appear in the
        // player's address.
        Intent incoming = call(false, System.currentTimeMillis())
                .putExtra("stream_info", "{\"mliveUrl\":{\"pushid\":77,\"nodeid\":1,\"hasaudio\":1}}");
        PrivateP2PTalkActivity activity = CommonTests.open(PrivateP2PTalkActivity.class, incoming);
        assertEquals("李四", ((TextView) activity.findViewById(R.id.incoming_nameTextView)).getText().toString());
        // An incoming call also asks both sides' parameters before it is accepted.
        CommonTests.await(() -> backend.callsTo("/p2plive").size() == 2);

        activity.findViewById(R.id.acceptLinearLayout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connectedActionContainer).getVisibility());
        IjkVideoView player = activity.findViewById(R.id.ijkVideoView);
        assertTrue(player.isPlaying());
        assertTrue(String.valueOf(player.getVideoUri()).contains("pushid=77"));
        // The pattern matches one to nine seconds only. So it proves the timer has ticked at least
        // once, since 00:00:00 fails.
        CommonTests.await(() -> ((TextView) activity.findViewById(R.id.durationTextView)).getText().toString().matches("00:00:0[1-9]"));

        // Back does not close the screen at once: it opens a dialog, and only its ok button ends
        // the call.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A second call's screen takes the first one's place as the call messages' observer. */
    @Test
    public void aLaterCallScreenReplacesTheEarlierAsObserver() {
        CommonTests.open(PrivateP2PTalkActivity.class, call(System.currentTimeMillis()));
        CommonTests.await(() -> backend.callsTo("/p2plive").size() == 2);
        CommonTests.open(PrivateP2PTalkActivity.class, call(System.currentTimeMillis()));
        // Each screen makes two /p2plive requests, so four in total means the second screen has
        // made its own.
        CommonTests.await(() -> backend.callsTo("/p2plive").size() == 4);
        CommonTests.idle();
        // After the main looper runs, only one observer is left, the later screen.
        assertEquals(1, PeopleCallMsgCallBack.Instance().countObservers());
    }

    /** In a video call a report of lost packets lowers the bitrate a step, and a clean one raises it again. */
    @Test
    public void lossLowersTheVideoBitrateAndACleanReportRaisesIt() {
        // chattype 1 makes a video call; the camera view is the first child of liveView_parent.
        PrivateP2PTalkActivity activity = CommonTests.open(PrivateP2PTalkActivity.class,
                call(System.currentTimeMillis()).putExtra("chattype", 1));
        CameraLivingView camera = (CameraLivingView) ((ViewGroup) activity.findViewById(R.id.liveView_parent)).getChildAt(0);
        // Reports go through the default bus. A report with a nonzero first value drops the rate
        // to 800. A report with zero there brings it back to 1000, so one step is 200.
        EventBus.getDefault().post(new RRVideoEvent(20, 40));
        assertEquals(800, camera.getVideoBps());
        EventBus.getDefault().post(new RRVideoEvent(0, 40));
        assertEquals(1000, camera.getVideoBps());
    }

    /** The call's timer stops with the screen. */
    @Test
    public void theCallTimerStopsWithTheScreen() throws InterruptedException {
        Intent incoming = call(false, System.currentTimeMillis())
                .putExtra("stream_info", "{\"mliveUrl\":{\"pushid\":77,\"nodeid\":1,\"hasaudio\":1}}");
        // The controller is kept so the test can drive pause, stop and destroy itself later.
        ActivityController<PrivateP2PTalkActivity> screen = Robolectric.buildActivity(PrivateP2PTalkActivity.class, incoming).setup();
        CommonTests.await(() -> backend.callsTo("/p2plive").size() == 2);
        screen.get().findViewById(R.id.acceptLinearLayout).performClick();
        TextView duration = screen.get().findViewById(R.id.durationTextView);
        CommonTests.await(() -> duration.getText().toString().matches("00:00:0[1-9]"));

        // The text is read only after the closed screen's pending work has run. Then 1.5 seconds
        // of real time pass, more than one tick of a seconds counter. An unchanged text shows the
        // timer no longer updates it.
        screen.pause().stop().destroy();
        CommonTests.idle();
        String shown = duration.getText().toString();
        Thread.sleep(1500);
        CommonTests.idle();
        assertEquals(shown, duration.getText().toString());
    }

    /** Accepting a video call before the camera's parameter sets exist answers (901) once they have come. */
    @Test
    public void acceptingBeforeTheParameterSetsAnswersOnceTheyCome() {
        PrivateP2PTalkActivity activity = CommonTests.open(PrivateP2PTalkActivity.class,
                call(false, System.currentTimeMillis()).putExtra("chattype", 1));
        activity.findViewById(R.id.acceptLinearLayout).performClick();
        // Two seconds of main-looper time pass after accepting, with no parameter sets yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The camera's parameter sets arrive as an event; the answer to the caller waits on them.
        EventBus.getDefault().post(new SpsPpsEvent("Z0IAKA==", "aM4G4g=="));
        CommonTests.await(() -> backend.callsTo("/p2plive").size() == 2);
        // The answer is message type 901 to the caller, 1002.
        CommonTests.await(() -> sent.stream().anyMatch(m -> m.MsgType_PEOPLE_Call_type == 901 && "1002".equals(m.getUid())));
    }
}
