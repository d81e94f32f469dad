/*
 * Checks the conversation list and a single conversation: sending a text, refusing an empty one,
 * receiving messages and clearing unread counts. It also checks how message notices are posted.
 * Messages move through the chat client's ChatManager. receive pushes them in as another user, and
 * unreadOf reads the unread count back from the client's conversation list. Screens are opened
 * with Robolectric, and their RecyclerViews are laid out through list so their rows can be
 * inspected.
 */
package com.evvidor.chatmodule;

import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.kit.conversation.ConversationActivity;
import com.evvidor.chatmodule.kit.conversationlist.ConversationListFragment;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.message.core.MessageDirection;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.ChatManagerCall;

import static com.evvidor.chatmodule.ChatTests.ME;
import static com.evvidor.chatmodule.ChatTests.idle;
import static com.evvidor.chatmodule.ChatTests.intent;
import static com.evvidor.chatmodule.ChatTests.list;
import static com.evvidor.chatmodule.ChatTests.open;
import static com.evvidor.chatmodule.ChatTests.receive;
import static com.evvidor.chatmodule.ChatTests.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conversation list and a conversation: sending, receiving and unread counts. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    /**
     * Single and group conversations, the types unreadOf asks the conversation list for.
     */
    private static final List<Conversation.ConversationType> TYPES =
            Arrays.asList(Conversation.ConversationType.Single, Conversation.ConversationType.Group);

    @Before
    public void setUp() {
        ChatTests.signIn();
    }

    /**
     * Opens a single conversation with the peer, passed to the activity as the "conversation"
     * extra.
     */
    private ConversationActivity openConversation(String peer) {
        Intent i = intent(ConversationActivity.class);
        i.putExtra("conversation", new Conversation(Conversation.ConversationType.Single, peer, 0));
        return open(ConversationActivity.class, i);
    }

    /**
     * Returns the unread count of the conversation whose target is the peer. It returns -1 when no
     * such conversation exists, which tells "no conversation" apart from "zero unread".
     */
    private static int unreadOf(String peer) {
        for (ConversationInfo info : ChatManager.Instance().getConversationList(TYPES, Arrays.asList(0), true)) {
            if (info.conversation.target.equals(peer)) {
                return info.unreadCount.unread;
            }
        }
        return -1;
    }

    @Test
    public void sentTextShowsInTheConversationAndCountsAsUnreadForTheReceiver() {
        ConversationActivity a = openConversation("u1001");
        ((EditText) a.findViewById(R.id.editText)).setText("你好");
        a.findViewById(R.id.sendButton).performClick();
        idle();

        RecyclerView messages = list(a.getWindow().getDecorView(), R.id.msgRecyclerView);
        assertEquals(1, messages.getAdapter().getItemCount());
        assertTrue(shows(messages, "你好"));
        // The input is cleared once the text is sent.
        assertEquals("", ((EditText) a.findViewById(R.id.editText)).getText().toString());
        // The sender's own message leaves its conversation with nothing unread.
        assertEquals(0, unreadOf("u1001"));

        // the receiver sees it in the conversation with the sender, unread
        SPUtil.getInstance().setUid("u1001");
        // The client is not reset before connecting as u1001. The test expects the text sent above
        // to appear for u1001 as one unread message from ME.
        ChatManager.Instance().connect("u1001", "token-2");
        assertEquals(1, unreadOf(ME));
        Message got = ChatManager.Instance().getConversation(new Conversation(Conversation.ConversationType.Single, ME, 0)).lastMessage;
        assertEquals(MessageDirection.Receive, got.direction);
        assertEquals("你好", ((TextMessageContent) got.content).getContent());
    }

    @Test
    public void anEmptyInputSendsNothing() {
        ConversationActivity a = openConversation("u1001");
        ((EditText) a.findViewById(R.id.editText)).setText("");
        a.findViewById(R.id.sendButton).performClick();
        idle();
        // An empty input stores no message at all in the client.
        assertTrue(ChatManager.Instance().allMessages().isEmpty());
    }

    @Test
    public void aReceivedMessageMovesToTheTopOfTheListUnreadUntilItsConversationOpens() {
        // Each conversation is given as the sender sees it, with ME as its target; the list is
        // expected to file the message under the sender.
        receive("u1001", new Conversation(Conversation.ConversationType.Single, ME, 0), new TextMessageContent("早"));
        // This message arrives second, so it is expected to be the newest and to sit at the top of
        // the list.
        receive("u1002", new Conversation(Conversation.ConversationType.Single, ME, 0), new TextMessageContent("晚上好"));

        ConversationListFragment fragment = new ConversationListFragment();
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        RecyclerView rows = list(fragment.requireView(), R.id.recyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        View top = rows.getLayoutManager().findViewByPosition(0);
        assertTrue(shows(top, "晚上好"));
        // The top row also shows its unread count, 1, as text.
        assertTrue(shows(top, "1"));

        top.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        // Opening the started intent, not just checking it, is what clears u1002's unread count,
        // while u1001's stays at 1.
        open(ConversationActivity.class, next);
        assertEquals(0, unreadOf("u1002"));
        assertEquals(1, unreadOf("u1001"));
    }

    @Test
    public void noticesOfReceivedMessagesShareOneChannel() {
        // The home intent is built from the main activity's class name and attached to both
        // notices.
        Intent home = ChatManagerCall.Instance().getIntent("com.evvidor.cibneaster.activity.AppMainActivity");
        ChatManagerCall.Instance().sendNotificationCompat("张三", "早", home);
        ChatManagerCall.Instance().sendNotificationCompat("李四", "晚上好", home);

        NotificationManager nm = BaseApplication.getContext().getSystemService(NotificationManager.class);
        // Both notices stay posted side by side, yet they were placed in a single notification
        // channel.
        assertEquals(2, shadowOf(nm).size());
        assertEquals(1, nm.getNotificationChannels().size());
    }
}
