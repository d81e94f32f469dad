/*
 * Hosts the live class chat fragment in a bare FragmentActivity and joins it to room "900". The
 * fragment gets the room as action id, a listener that collects class control notices, and the
 * room as its edu conversation. Incoming messages are injected with receive. A text must appear in
 * the message list. A control notice, a GoneMessageContent with a JSON body received with 211,
 * must reach the listener instead of showing as an unknown message. The portrait view is set up
 * the same way plus a history listener. The landscape view is given the fragment and fed a
 * UiMessage directly.
 */
package com.evvidor.chatmodule;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.kit.conversation.LiveConversationFragment;
import com.evvidor.chatmodule.kit.conversation.LiveConversationViewH;
import com.evvidor.chatmodule.kit.conversation.LiveConversationViewV;
import com.evvidor.chatmodule.kit.conversation.message.model.UiMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.message.GoneMessageContent;
import cn.wildfirechat.model.ControlClassBean;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import static com.evvidor.chatmodule.ChatTests.idle;
import static com.evvidor.chatmodule.ChatTests.list;
import static com.evvidor.chatmodule.ChatTests.receive;
import static com.evvidor.chatmodule.ChatTests.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The chat of a live class: its room, its messages and the class control notices. */
@RunWith(RobolectricTestRunner.class)
public class LiveConversationTest {
    /**
     * Used both as the fragment's action id and as the chat room target, so notices from this room
     * match and those from "901" do not.
     */
    private static final String ROOM = "900";
    private LiveConversationFragment fragment;
    /**
     * Collects each ControlClassBean the fragment hands to the listener registered in setUp.
     */
    private final List<ControlClassBean> controls = new ArrayList<>();

    @Before
    public void setUp() {
        ChatTests.signIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = LiveConversationFragment.newInstance(null, "", "", null);
        // commitNow attaches the fragment synchronously, so its view exists for the setters below
        // and for requireView in messages().
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setActionID(ROOM);
        fragment.addControlClassInterface(controls::add);
        // The fourth argument "m1" is the same mediaid carried by the start notice in the first
        // test.
        fragment.setEduConversation(new Conversation(Conversation.ConversationType.ChatRoom, ROOM, 0, "m1"));
        idle();
    }

    private RecyclerView messages() {
        return list(fragment.requireView(), R.id.msgRecyclerView);
    }

    @Test
    public void theClassRoomsMessagesShowAndItsControlNoticesGoToTheClass() {
        // Setting the edu conversation in setUp is expected to have joined the room.
        assertTrue(ChatManager.Instance().isInChatRoom(ROOM));
        Conversation room = new Conversation(Conversation.ConversationType.ChatRoom, ROOM, 0);
        receive("u1001", room, new TextMessageContent("老师好"));
        assertTrue(shows(messages(), "老师好"));

        // The JSON body is parsed into a ControlClassBean whose action is "start".
        receive("u1002", room, new GoneMessageContent("{\"action\":\"start\",\"mediaid\":\"m1\"}"), 211);
        assertEquals(1, controls.size());
        assertEquals("start", controls.get(0).getAction());
        // The notice must not be drawn as an unknown-message row.
        assertFalse(shows(messages(), "unknown message"));
    }

    @Test
    public void eachBatchOfTheRoomsHistoryShows() {
        Conversation room = new Conversation(Conversation.ConversationType.ChatRoom, ROOM, 0);
        // Counts rows already present, so the check measures only the 40 added below.
        int before = messages().getAdapter().getItemCount();
        for (int i = 1; i <= 40; i++) {
            receive("u1001", room, new TextMessageContent("历史" + i), 803);
        }
        // Each of the 40 messages received with 803 must add one row.
        assertEquals(before + 40, messages().getAdapter().getItemCount());
    }

    @Test
    public void anotherClassesControlNoticeIsLeftAlone() {
        // Room "901" is not ROOM, so this notice must not reach the listener.
        receive("u1002", new Conversation(Conversation.ConversationType.ChatRoom, "901", 0),
                new GoneMessageContent("{\"action\":\"start\"}"), 211);
        assertTrue(controls.isEmpty());
    }

    @Test
    public void thePortraitViewShowsTheRoomsMessagesAndHandsOnItsNoticesAndHistory() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveConversationViewV v = LiveConversationViewV.newInstance(null, "", "", null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, v).commitNow();
        List<ControlClassBean> notices = new ArrayList<>();
        List<ControlClassBean> history = new ArrayList<>();
        v.setActionID(ROOM);
        v.addControlClassInterface(notices::add);
        v.addControlClassHistory(history::add);
        // The second argument 0 is passed as given; the room here has no mediaid.
        v.setEduConversation(new Conversation(Conversation.ConversationType.ChatRoom, ROOM, 0), 0);
        idle();
        Conversation room = new Conversation(Conversation.ConversationType.ChatRoom, ROOM, 0);
        receive("u1001", room, new TextMessageContent("同学们好"));
        assertTrue(shows(list(v.requireView(), R.id.msgRecyclerView), "同学们好"));
        // Received with 211 the stop notice goes to notices, while the start received with 802
        // goes only to history, which is why notices holds one entry.
        receive("u1002", room, new GoneMessageContent("{\"action\":\"stop\"}"), 211);
        receive("u1002", room, new GoneMessageContent("{\"action\":\"start\"}"), 802);
        assertEquals(1, notices.size());
        assertEquals("stop", notices.get(0).getAction());
        assertEquals("start", history.get(0).getAction());
    }

    @Test
    public void theLandscapeViewShowsTheMessagesItIsHanded() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The landscape view is a View on host, set as the content and given the fragment from
        // setUp and its input for the same room.
        LiveConversationViewH h = new LiveConversationViewH(host);
        host.setContentView(h);
        h.addConversationFragment(fragment);
        h.initInput(host, fragment, new Conversation(Conversation.ConversationType.ChatRoom, ROOM, 0));
        Message m = new Message();
        m.sender = "u1001";
        m.conversation = new Conversation(Conversation.ConversationType.ChatRoom, ROOM, 0);
        m.content = new TextMessageContent("横屏你好");
        // Skips receive and hands the message straight to the view's observer method, then idles
        // so the list draws it.
        h.messageLiveDataObserver(new UiMessage(m));
        idle();
        assertTrue(shows(list(h, R.id.msgRecyclerView), "横屏你好"));
    }
}
