/*
 * Robolectric tests of MeetingV2Activity against a meeting service reached over HTTP.
 * inviterCreatesMeeting plays the other member's app through get: it creates a meeting and joins
 * it as uid 1002. openInvitation builds the activity with that meeting id and two MeetingUserInfo
 * members, 1002 and this user 1001. Tests then press accept and wait with idleUntil, which
 * advances the main looper's clock while giving background threads real time. They check
 * membership through MeetingRoutes, the grid of member windows and the timer text. The leave test
 * posts a UserSSRCV2Bean of type 711 on EventBus, the way a quit notice would arrive.
 */
package com.evvidor.immodule.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.evvidor.commonlib.CommonTests;
import com.evvidor.commonlib.bean.meeting.MeetingUserInfo;
import com.evvidor.commonlib.meeting.api.UserSSRCV2Bean;
import com.evvidor.immodule.ijk.media.IjkVideoView;
import com.evvidor.commonlib.util.SPUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.evvidor.immodule.R;
import standin.backend.MeetingRoutes;
import standin.backend.StandInBackend;

/**
 * A group meeting invitation, as the chat's group call opens it: /ImModule/MeetingV2Activity with
 * the meeting id and its members. Accepting joins the meeting on the meeting service and starts
 * the call; hanging up leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingV2JobTest {

    private StandInBackend backend;

    @Before
    public void setUp() {
        backend = StandInBackend.start();
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        SPUtil.getInstance().setUid("1001");
        // corpid 7 and subid 3 match the corpid set on the members and the subid in the inviter's
        // adduser request.
        SPUtil.getInstance().setCorpid(7);
        SPUtil.getInstance().setSubid(3);
        SPUtil.getInstance().setToken("token-1001");
    }

    /** The inviter's app: creates the meeting and joins it, as uid 1002. */
    private String inviterCreatesMeeting() throws Exception {
        // The creator joins with role 1; the extra joiners added later use role 0.
        JsonObject created = get("http://203.0.113.10:8284/meetv2?act=create&uid=1002&role=1");
        // The new meeting's id is read from the meetid field of the JSON answer.
        String meetid = created.get("meetid").getAsString();
        get("http://203.0.113.10:8284/meetv2?act=adduser&subid=3&uid=1002&role=1&meetid=" + meetid);
        return meetid;
    }

    /**
     * Reads the whole body as UTF-8 and parses it as a JSON object. An error status or an answer
     * that is not an object throws and fails the test.
     */
    private static JsonObject get(String address) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private MeetingV2Activity openInvitation(String meetid) {
        ArrayList<MeetingUserInfo> members = new ArrayList<>();
        // Two members: the inviter 1002, whose display name the invitation shows, and this user
        // 1001.
        for (String[] m : new String[][]{{"1002", "王老师"}, {"1001", "我"}}) {
            MeetingUserInfo info = new MeetingUserInfo();
            info.setUid(m[0]);
            info.setDisplayName(m[1]);
            info.setCorpid("7");
            members.add(info);
        }
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MeetingV2Activity.class)
                .putExtra("chattype", 0)
                .putExtra("from_type", false)
                .putExtra("meeting_id", meetid)
                .putParcelableArrayListExtra("meeting_info_list", members);
        // chattype 0 and from_type false are the values the activity is opened with here, together
        // with the meeting id and the member list.
        return Robolectric.buildActivity(MeetingV2Activity.class, intent).setup().get();
    }

    private void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Runs up to 200 rounds. Each round moves the paused main looper 100 ms ahead, then sleeps
        // 50 ms so network threads can answer. That allows about 20 s of looper time and 10 s of
        // real time before the final assert fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void acceptingJoinsTheMeetingAndHangingUpLeavesIt() throws Exception {
        String meetid = inviterCreatesMeeting();
        MeetingV2Activity activity = openInvitation(meetid);
        assertEquals("王老师", ((TextView) activity.findViewById(R.id.tv_invite_name)).getText().toString());

        activity.findViewById(R.id.acceptImageView).performClick();
        // Waits until 1001 is a member and a streaminfo request has been seen.
        idleUntil(() -> MeetingRoutes.meetings(backend).get(meetid).containsKey("1001")
                && !backend.callsTo("/streaminfo").isEmpty());
        assertTrue(MeetingRoutes.meetings(backend).get(meetid).containsKey("1001"));
        // After accepting, the incoming buttons are hidden and the connected ones are shown.
        assertEquals(View.GONE, activity.findViewById(R.id.incomingActionContainer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connectedActionContainer).getVisibility());

        // The exit dialog's cancel keeps the call.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(activity.isFinishing());
        // The hang-up button, not the dialog's ok, is what ends the call here.
        activity.findViewById(R.id.connectedHangupImageView).performClick();
        idleUntil(() -> !MeetingRoutes.meetings(backend).get(meetid).containsKey("1001"));
        assertFalse(MeetingRoutes.meetings(backend).get(meetid).containsKey("1001"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInvitationToAMeetingThatIsGoneEndsWithAnError() throws Exception {
        // An id the service never created: accepting must show the join-failed toast and finish
        // the screen.
        MeetingV2Activity activity = openInvitation("999999");
        activity.findViewById(R.id.acceptImageView).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && activity.isFinishing());
        assertEquals("加入会议失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** The other member's window plays their stream and the timer runs; when they leave (711) the call ends. */
    @Test
    public void theOtherMembersWindowPlaysWithTheTimerUntilTheyLeave() throws Exception {
        String meetid = inviterCreatesMeeting();
        MeetingV2Activity activity = openInvitation(meetid);
        ViewGroup grid = activity.findViewById(R.id.dynamic_gridLayout);
        assertTrue(CommonTests.shows(grid, "王老师"));
        activity.findViewById(R.id.acceptImageView).performClick();
        // The cell at index 1 holds the other member's window; after they leave, only one cell
        // remains.
        IjkVideoView other = (IjkVideoView) ((ViewGroup) grid.getChildAt(1)).getChildAt(0);
        idleUntil(other::isPlaying);
        // This screen plays an mlive stream rather than an SDP file.
        assertTrue(String.valueOf(other.getVideoUri()).startsWith("mlive://"));
        idleUntil(() -> ((TextView) activity.findViewById(R.id.durationTextView)).getText().toString().matches("00:00:0[1-9]"));

        // The quit notice copies the inviter's pushid and SSRCs from the backend so the activity
        // can match it to that member.
        Map<String, Object> inviter = MeetingRoutes.meetings(backend).get(meetid).get("1002");
        UserSSRCV2Bean quit = new UserSSRCV2Bean();
        quit.setMsgType(711);
        quit.setUid("1002");
        quit.setPushid(String.valueOf(inviter.get("pushid")));
        quit.setNodeid("1");
        quit.setA_ssrc(String.valueOf(inviter.get("a_ssrc")));
        quit.setV_ssrc(String.valueOf(inviter.get("v_ssrc")));
        // Posted on the default EventBus instance, where the activity must receive it for the call
        // to end.
        EventBus.getDefault().post(quit);
        idleUntil(activity::isFinishing);
        assertEquals(1, grid.getChildCount());
        assertTrue(activity.isFinishing());
    }

    /** A meeting with thirteen other members: joining it plays their windows and keeps the call. */
    @Test
    public void joiningAMeetingOfThirteenOthersKeepsTheCall() throws Exception {
        String meetid = inviterCreatesMeeting();
        // Adds uids 1003 through 1014, twelve joiners, which together with the inviter makes
        // thirteen other members.
        for (int uid = 1003; uid <= 1014; uid++) {
            get("http://203.0.113.10:8284/meetv2?act=adduser&subid=3&uid=" + uid + "&role=0&meetid=" + meetid);
        }
        MeetingV2Activity activity = openInvitation(meetid);
        ViewGroup grid = activity.findViewById(R.id.dynamic_gridLayout);
        activity.findViewById(R.id.acceptImageView).performClick();
        IjkVideoView other = (IjkVideoView) ((ViewGroup) grid.getChildAt(1)).getChildAt(0);
        // Stops on either outcome, so a screen that finished fails at the next assert instead of
        // timing out.
        idleUntil(() -> other.isPlaying() || activity.isFinishing());
        assertFalse(activity.isFinishing());
        assertTrue(MeetingRoutes.meetings(backend).get(meetid).containsKey("1001"));
    }

    /** The invitation screen's button panel asks for a meeting number: an empty one is refused. */
    @Test
    public void addingAMeetingAddressTakesItsNumberAndRefusesAnEmptyOne() throws Exception {
        // The invitation is opened without being accepted, so btn_add is used before the call
        // starts.
        MeetingV2Activity activity = openInvitation(inviterCreatesMeeting());
        activity.findViewById(R.id.btn_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("Meeting No. is empty!", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.meeting_address)).setText("4321");
        dialog.findViewById(R.id.ok).performClick();
        // The typed number must end up in the int field meetId, as on the first meeting screen.
        assertEquals(4321, (int) ReflectionHelpers.getField(activity, "meetId"));
    }
}
