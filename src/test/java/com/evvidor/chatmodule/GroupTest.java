package com.evvidor.chatmodule;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.kit.conversation.ConversationActivity;
import com.evvidor.chatmodule.kit.conversationlist.groupchatlist.GroupchatListActivity;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManagerUtils;
import standin.backend.StandInBackend;

import static com.evvidor.chatmodule.ChatTests.await;
import static com.evvidor.chatmodule.ChatTests.idle;
import static com.evvidor.chatmodule.ChatTests.intent;
import static com.evvidor.chatmodule.ChatTests.list;
import static com.evvidor.chatmodule.ChatTests.open;
import static com.evvidor.chatmodule.ChatTests.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a group chat from the contacts picked on the group chat screen. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    private StandInBackend backend;
    private GroupchatListActivity screen;

    @Before
    public void setUp() {
        backend = ChatTests.signIn();
        Intent i = intent(GroupchatListActivity.class);
        i.putExtra("flag", 1);
        screen = open(GroupchatListActivity.class, i);
        await(() -> shows(users(), "王五"));
    }

    private RecyclerView users() {
        return list(screen.getWindow().getDecorView(), R.id.usersRecyclerView);
    }

    private void pick(String name) {
        RecyclerView users = users();
        for (int i = 0; i < users.getChildCount(); i++) {
            View row = users.getChildAt(i);
            if (shows(row, name)) {
                row.performClick();
            }
        }
        idle();
    }

    @Test
    public void twoPickedContactsMakeAGroupWhoseConversationOpens() {
        pick("张三");
        pick("王五");
        screen.findViewById(R.id.toolbar_right_add).performClick();
        await(() -> !backend.callsTo("/api/v1/user/group/create").isEmpty()
                && shadowOf(screen).peekNextStartedActivity() != null);

        JsonArray members = backend.callsTo("/api/v1/user/group/create").get(0).json().getAsJsonArray("othermembers");
        java.util.Set<String> uids = new java.util.HashSet<>();
        for (int i = 0; i < members.size(); i++) {
            uids.add(members.get(i).getAsJsonObject().get("uid").getAsString());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("u1001", "u1003")), uids);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        Conversation group = next.getParcelableExtra("conversation");
        assertEquals(Conversation.ConversationType.Group, group.type);
        assertEquals(2, ChatManagerUtils.Instance().getP2pImRecordPeerPerson(group.target).getMemberCount());
    }

    @Test
    public void oneContactIsNoGroup() {
        pick("张三");
        screen.findViewById(R.id.toolbar_right_add).performClick();
        idle();
        assertTrue(backend.callsTo("/api/v1/user/group/create").isEmpty());
    }
}
