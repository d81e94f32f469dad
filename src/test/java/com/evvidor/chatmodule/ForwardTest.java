/*
 * Runs the forward screen under Robolectric with a signed-in user who has already received one
 * message from u1002. The test sends a text to u1001 and opens the forward screen with that
 * message. It finds the u1002 row through the adapter's data and taps it, types a note in the
 * dialog that appears, and confirms. It then reads the u1002 conversation back and expects the
 * earlier message, the forwarded text and the note in that order, and expects the screen to be
 * finishing.
 */
package com.evvidor.chatmodule;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.kit.conversation.forward.ForwardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import static com.evvidor.chatmodule.ChatTests.ME;
import static com.evvidor.chatmodule.ChatTests.idle;
import static com.evvidor.chatmodule.ChatTests.intent;
import static com.evvidor.chatmodule.ChatTests.list;
import static com.evvidor.chatmodule.ChatTests.open;
import static com.evvidor.chatmodule.ChatTests.receive;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Forwarding a message to another conversation from the forward screen. */
@RunWith(RobolectricTestRunner.class)
public class ForwardTest {
    /**
     * Target of the forward; each list row's conversation is compared with it by equals to find
     * the row to tap.
     */
    private Conversation toPeer;

    @Before
    public void setUp() {
        ChatTests.signIn();
        toPeer = new Conversation(Conversation.ConversationType.Single, "u1002", 0);
        // Gives the user a conversation with u1002 before the forward screen opens, and it is the
        // first of the three messages expected there, which is why the count asserted later is 3
        // and not 2.
        receive("u1002", new Conversation(Conversation.ConversationType.Single, ME, 0), new TextMessageContent("在吗"));
    }

    /**
     * The message travels to the screen as the "message" extra of the launch intent, so it must be
     * put in before open starts the activity.
     */
    private ForwardActivity forwardScreen(Message message) {
        Intent i = intent(ForwardActivity.class);
        i.putExtra("message", message);
        return open(ForwardActivity.class, i);
    }

    private static List<Message> messagesWithPeer() {
        // Reads at most 10 messages of the u1002 conversation, with null as the starting point;
        // the assertions below rely on them coming oldest first.
        return ChatManager.Instance().getMessages(new Conversation(Conversation.ConversationType.Single, "u1002", 0), null, 10);
    }

    @Test
    public void theMessageAndTheNoteGoToTheChosenConversation() {
        Message original = ChatManager.Instance().sendMessage(
                new Conversation(Conversation.ConversationType.Single, "u1001", 0), new TextMessageContent("会议改到三点"), null);
        // Lets the send complete so the message passed to the forward screen is the stored one.
        idle();
        ForwardActivity a = forwardScreen(original);
        RecyclerView rows = list(a.getWindow().getDecorView(), R.id.recyclerView);
        // Stays -1 when no row holds toPeer.
        int peerRow = -1;
        // The position comes from the adapter's data rather than from text on screen, because
        // adapter positions are what the layout manager's findViewByPosition takes.
        List<cn.wildfirechat.model.ConversationInfo> infos =
                ((com.evvidor.chatmodule.kit.conversationlist.ConversationListAdapter) rows.getAdapter()).getConversationInfos();
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).conversation.equals(toPeer)) {
                peerRow = i;
            }
        }
        // findViewByPosition returns only rows that are laid out, so the peer's row has to be
        // within the visible part of the list.
        rows.getLayoutManager().findViewByPosition(peerRow).performClick();
        idle();

        // Tapping a row opens a confirmation dialog; getLatestDialog returns the most recently
        // shown one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.editText)).setText("请看");
        // android.R.id.button1 is the positive button of a platform alert dialog.
        dialog.findViewById(android.R.id.button1).performClick();
        idle();

        List<Message> withPeer = messagesWithPeer();
        // 3 = the message received in setUp, the forwarded copy and the note, with the note after
        // the copy.
        assertEquals(3, withPeer.size());
        assertEquals("会议改到三点", ((TextMessageContent) withPeer.get(1).content).getContent());
        assertEquals("请看", ((TextMessageContent) withPeer.get(2).content).getContent());
        assertTrue(a.isFinishing());
    }
}
