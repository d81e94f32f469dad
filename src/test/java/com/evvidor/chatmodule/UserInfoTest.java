/*
 * Drives UserInfoActivity under Robolectric after ChatTests signs in and loads contacts. Each test
 * opens a card through card(), which puts a UserInfo holding only ids into the "userInfo" extra,
 * then checks the screen or the activity it starts. The video-call test covers both ends of the
 * call in one JVM. It records every message ChatManager reports as sent, starts the meeting screen
 * the click asked for, then reconnects ChatManager as the colleague and feeds the first recorded
 * message back in, expecting it to open the meeting route.
 */
package com.evvidor.chatmodule;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evvidor.chatmodule.kit.conversation.ConversationActivity;
import com.evvidor.chatmodule.kit.user.UserInfoActivity;
import com.evvidor.cibneaster.MainTestSupport;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.immodule.meeting.MeetingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import androidx.test.core.app.ApplicationProvider;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.ChatManagerUtils;
import cn.wildfirechat.remote.OnSendMessageListener;
import standin.backend.MeetingRoutes;
import standin.backend.StandInBackend;

import static com.evvidor.chatmodule.ChatTests.ME;
import static com.evvidor.chatmodule.ChatTests.intent;
import static com.evvidor.chatmodule.ChatTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's card: the person's details, and the chat and call it starts (not on the user's own card). */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    /**
     * Kept from signIn so the call test can read the backend's recorded requests and its meetings.
     */
    private StandInBackend backend;

    @Before
    public void setUp() {
        backend = ChatTests.signIn();
        // The contacts supply the display names the cards are checked against and the friend list
        // the call test searches.
        ChatTests.loadContacts();
    }

    /**
     * Only uid, corpid "1" and subid "2" are set; corpid "1" is the value the chat test later
     * expects on the started conversation.
     */
    private UserInfoActivity card(String uid) {
        UserInfo user = new UserInfo();
        user.uid = uid;
        user.corpid = "1";
        user.subid = "2";
        Intent i = intent(UserInfoActivity.class);
        i.putExtra("userInfo", user);
        return open(UserInfoActivity.class, i);
    }

    @Test
    public void anotherUsersCardShowsThemAndStartsAChat() {
        UserInfoActivity screen = card("502");
        // The name is not in the UserInfo passed in, which carries only ids, so the card shows the
        // contact's display name for uid 502.
        assertEquals("李四", ((TextView) screen.findViewById(R.id.nameTextView)).getText().toString());

        screen.findViewById(R.id.chatButton).performClick();
        // getNextStartedActivity pops the intent the click queued; it must target
        // ConversationActivity, carry a conversation and a title, and the card must finish.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        Conversation c = next.getParcelableExtra("conversation");
        assertEquals("502", c.target);
        assertEquals("1", c.corpid);
        assertEquals("李四", next.getStringExtra("title"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theUsersOwnCardOffersNoChat() {
        // ME is the uid signIn stored, so this is the user's own card; both the chat and the video
        // button must be GONE, not merely disabled.
        UserInfoActivity screen = card(ME);
        assertEquals(View.GONE, screen.findViewById(R.id.chatButton).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.voipChatButton).getVisibility());
    }

    /** A colleague's 视频聊天 opens the meeting and reaches them as the invitation that opens it on their side. */
    @Test
    public void aVideoCallReachesTheColleagueAsAnInvitationToTheMeeting() throws Exception {
        MainTestSupport.routeFromThisApp();
        ChatTests.home();
        // Only successful sends are collected; a failed invitation shows up as the await below
        // never being met.
        List<Message> sent = new ArrayList<>();
        ChatManager.Instance().addOnSendMessageListener(new OnSendMessageListener() {
            public void onSendSuccess(Message message) {
                sent.add(message);
            }

            public void onSendFail(Message message, int errorCode) {
            }
        });
        // The colleague's uid is found by display name in the friend list; get() throws if no
        // friend has that name.
        String colleague = ChatManagerUtils.Instance().getMyFriendListInfo(false, 1, 0).stream()
                .filter(u -> "李四".equals(u.displayName)).findFirst().get().uid;
        card(colleague).findViewById(R.id.voipChatButton).performClick();
        Application app = ApplicationProvider.getApplicationContext();
        // Granted after the click and before MeetingActivity is set up, so the meeting screen
        // finds camera and microphone allowed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The click only queued the intent; nextStarted finds the MeetingActivity one among those
        // started, and setup runs it through to resume.
        Robolectric.buildActivity(MeetingActivity.class, MainTestSupport.nextStarted(MeetingActivity.class.getName())).setup();
        // the invitation goes out a second after the meeting is made, while this user's join may be
        // on its way still: the join's record (kept once handled) is awaited as well
        ChatTests.await(() -> !sent.isEmpty() && backend.callsTo("/meet").stream()
                .anyMatch(c -> "adduser".equals(c.param("act")) && ME.equals(c.param("uid"))));

        // the colleague's app, to which the IM server hands what was sent
        SPUtil.getInstance().setUid(colleague);
        // With SPUtil's uid switched and ChatManager reconnected, the same client now acts as the
        // colleague's app.
        ChatManager.Instance().connect(colleague, "token-2");
        // Only the first recorded message is handed in, as the invitation the IM server would
        // deliver.
        ChatManager.Instance().receiveMessage(sent.get(0));
        Intent invitation = MainTestSupport.awaitStartedRoute("/ImModule/MeetingV2Activity");
        // The meeting id in the invitation must name a backend meeting that already lists ME, so
        // the caller's join arrived before the colleague is asked in.
        assertTrue(MeetingRoutes.meetings(backend).get(invitation.getStringExtra("meeting_id")).containsKey(ME));
    }
}
