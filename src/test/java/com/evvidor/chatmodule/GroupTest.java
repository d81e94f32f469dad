/*
 * Covers the group chat screen started with flag 1 to create a group, and with flag 4 in the
 * removal test. The backend from signIn records each request by path, and the tests check what was
 * sent through callsTo. setUp opens the screen and waits until contacts are listed. makeGroup
 * picks two contacts, taps the toolbar add button and waits for both the create request and a
 * started activity. made() then consumes that started intent to build a GroupInfo. The other tests
 * use that group for the member list, the add-member fragment and the removal path, and one checks
 * that a recreated screen keeps a single list fragment.
 */
package com.evvidor.chatmodule;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;
import com.evvidor.chatmodule.kit.contact.pick.PickUserViewModel;
import com.evvidor.chatmodule.kit.conversation.ConversationActivity;
import com.evvidor.chatmodule.kit.group.AddGroupMemberFragment;
import com.evvidor.chatmodule.kit.group.GroupMemberListActivity;
import com.evvidor.chatmodule.kit.user.UserInfoActivity;
import com.evvidor.chatmodule.kit.conversationlist.groupchatlist.GroupchatListActivity;
import com.evvidor.chatmodule.kit.conversationlist.groupchatlist.GroupchatListFragment;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;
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

/** Creating a group chat from the contacts picked on the group chat screen; its members, and adding more. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    /**
     * Returned by signIn; callsTo(path) lists the recorded requests for that path, empty when none
     * were made.
     */
    private StandInBackend backend;
    private GroupchatListActivity screen;

    @Before
    public void setUp() {
        backend = ChatTests.signIn();
        Intent i = intent(GroupchatListActivity.class);
        // Flag 1 is the mode every creation test uses; the removal test opens a second screen with
        // 4 and a conversation.
        i.putExtra("flag", 1);
        screen = open(GroupchatListActivity.class, i);
        // Rows load asynchronously and pick clicks only current children, so picking must wait
        // until the contacts are on screen.
        await(() -> shows(users(), "王五"));
    }

    private RecyclerView users() {
        return list(screen.getWindow().getDecorView(), R.id.usersRecyclerView);
    }

    /**
     * Clicks every attached row whose views show the name: a row scrolled off is not a child and
     * cannot be picked, and a name shown on two rows clicks both.
     */
    private void pick(String name) {
        RecyclerView users = users();
        for (int i = 0; i < users.getChildCount(); i++) {
            View row = users.getChildAt(i);
            if (shows(row, name)) {
                row.performClick();
            }
        }
        // Lets the click's selection settle before the next pick or the toolbar tap.
        idle();
    }

    /** 张三 and 王五 made a group from the screen. */
    private void makeGroup() {
        pick("张三");
        pick("王五");
        screen.findViewById(R.id.toolbar_right_add).performClick();
        // peekNextStartedActivity does not consume the intent, so made() or the test can still
        // take it afterwards.
        await(() -> !backend.callsTo("/api/v1/user/group/create").isEmpty()
                && shadowOf(screen).peekNextStartedActivity() != null);
    }

    private GroupInfo made() {
        // getNextStartedActivity consumes the started intent, so each test calls made() once and
        // only after makeGroup. A second call, or one after the test has taken the intent itself,
        // would read the next intent or null. The target of the opened group conversation becomes
        // the group id, with a fixed name and a null third argument.
        return new GroupInfo(((Conversation) shadowOf(screen).getNextStartedActivity().getParcelableExtra("conversation")).target, "群", null);
    }

    @Test
    public void twoPickedContactsMakeAGroupWhoseConversationOpens() {
        makeGroup();

        // othermembers lists only the picked contacts, so the set holds the two picked uids and
        // not the user's own.
        JsonArray members = backend.callsTo("/api/v1/user/group/create").get(0).json().getAsJsonArray("othermembers");
        java.util.Set<String> uids = new java.util.HashSet<>();
        for (int i = 0; i < members.size(); i++) {
            uids.add(members.get(i).getAsJsonObject().get("uid").getAsString());
        }
        // Compared as sets, so the order of members in the request does not matter.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("501", "503")), uids);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        Conversation group = next.getParcelableExtra("conversation");
        assertEquals(Conversation.ConversationType.Group, group.type);
        // The group's local record reports 2 members, the same two uids sent in the create
        // request.
        assertEquals(2, ChatManagerUtils.Instance().getP2pImRecordPeerPerson(group.target).getMemberCount());
    }

    @Test
    public void oneContactIsNoGroup() {
        // With one contact picked, the toolbar tap must not send a create request.
        pick("张三");
        screen.findViewById(R.id.toolbar_right_add).performClick();
        idle();
        assertTrue(backend.callsTo("/api/v1/user/group/create").isEmpty());
    }

    /**
     * The group reaches the member screen as the "groupInfo" extra.
     */
    private GroupMemberListActivity members(GroupInfo group) {
        Intent i = intent(GroupMemberListActivity.class);
        i.putExtra("groupInfo", group);
        return open(GroupMemberListActivity.class, i);
    }

    @Test
    public void aGroupsMembersAreListedAndOpenTheirCards() {
        makeGroup();
        GroupMemberListActivity a = members(made());
        await(() -> shows(list(a.getWindow().getDecorView(), R.id.usersRecyclerView), "王五"));
        RecyclerView rows = list(a.getWindow().getDecorView(), R.id.usersRecyclerView);
        // Only the two picked contacts belong to the group, so 李四 must be absent.
        assertTrue(shows(rows, "张三") && !shows(rows, "李四"));
        // A member row opens that member's card.
        rows.getChildAt(0).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownGroupListsNobody() {
        // No group was created with id "9999". The test waits for the member list request and then
        // idles, so the empty answer has been applied before the rows are counted.
        GroupMemberListActivity a = members(new GroupInfo("9999", "群", null));
        await(() -> !backend.callsTo("/api/v1/user/group/member/list").isEmpty());
        idle();
        assertEquals(0, list(a.getWindow().getDecorView(), R.id.usersRecyclerView).getChildCount());
    }

    @Test
    public void addingMembersPicksOnlyThoseNotInTheGroup() {
        makeGroup();
        // Hosted in a bare FragmentActivity, so the PickUserViewModel read below is the one scoped
        // to that activity.
        AddGroupMemberFragment add = AddGroupMemberFragment.newInstance(made());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, add).commitNow();
        // Waits for 李四, the one contact not in the group, so the list has loaded.
        await(() -> shows(list(add.requireView(), R.id.usersRecyclerView), "李四"));
        RecyclerView rows = list(add.requireView(), R.id.usersRecyclerView);
        // Every attached row is clicked, yet only 502 ends up checked: the members already in the
        // group, 501 and 503, are either not listed or cannot be checked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).performClick();
        }
        List<UIUserInfo> picked = ViewModelProviders.of(host).get(PickUserViewModel.class).getCheckedUsers();
        assertEquals(1, picked.size());
        assertEquals("502", picked.get(0).getUserInfo().uid);
    }

    @Test
    public void aRecreatedScreenHoldsOneGroupChatList() {
        Intent i = intent(GroupchatListActivity.class);
        i.putExtra("flag", 1);
        // setup() drives create, start and resume. recreate() then destroys the activity and
        // rebuilds it from saved state, which restores the fragments it had.
        ActivityController<GroupchatListActivity> c = Robolectric.buildActivity(GroupchatListActivity.class, i).setup();
        c.recreate();
        idle();
        int lists = 0;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof GroupchatListFragment) {
                lists++;
            }
        }
        // Exactly one list fragment after recreation; two would mean a new one was added on top of
        // the restored one.
        assertEquals(1, lists);
    }

    @Test
    public void removingEveryOtherMemberLeavesTheGroup() {
        makeGroup();
        Intent i = intent(GroupchatListActivity.class);
        i.putExtra("flag", 4);
        // Opens the same group's conversation, whose target comes from the intent started by
        // makeGroup.
        i.putExtra("conversation", new Conversation(Conversation.ConversationType.Group, made().target, 0));
        screen = open(GroupchatListActivity.class, i);
        await(() -> shows(users(), "王五"));
        pick("张三");
        pick("王五");
        screen.findViewById(R.id.toolbar_right_add).performClick();
        // Picking both other members and confirming must end with the screen finishing; nothing
        // else is checked.
        await(() -> screen.isFinishing());
    }
}
