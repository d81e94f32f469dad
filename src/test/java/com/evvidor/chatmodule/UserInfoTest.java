package com.evvidor.chatmodule;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evvidor.chatmodule.kit.conversation.ConversationActivity;
import com.evvidor.chatmodule.kit.user.UserInfoActivity;
import com.evvidor.commonlib.base.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.wildfirechat.model.Conversation;

import static com.evvidor.chatmodule.ChatTests.ME;
import static com.evvidor.chatmodule.ChatTests.intent;
import static com.evvidor.chatmodule.ChatTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's card: the person's details, and the chat it starts (not on the user's own card). */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Before
    public void setUp() {
        ChatTests.signIn();
        ChatTests.loadContacts();
    }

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
        assertEquals("李四", ((TextView) screen.findViewById(R.id.nameTextView)).getText().toString());

        screen.findViewById(R.id.chatButton).performClick();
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
        UserInfoActivity screen = card(ME);
        assertEquals(View.GONE, screen.findViewById(R.id.chatButton).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.voipChatButton).getVisibility());
    }
}
