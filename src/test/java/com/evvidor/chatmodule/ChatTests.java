package com.evvidor.chatmodule;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.evvidor.cibneaster.activity.AppMainActivity;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.util.ClickRepeatUtil;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.materialmodule.music.service.MusicService;


import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.ChatManagerUtils;
import com.evvidor.commonlib.CommonTests;

import standin.backend.StandInBackend;

import static org.robolectric.Shadows.shadowOf;


/** What the chat part's tests share: a signed-in user, a fresh chat client, waiting, lists. */
final class ChatTests {
    static final String ME = "7";

    private ChatTests() {
    }

    /** The state that login leaves, a fresh chat client connected as ME, and the backend. */
    static StandInBackend signIn() {
        if (BaseApplication.AppContext == null) {
            // what the app's Application does first, when the test runs without it
            BaseApplication.AppContext = ApplicationProvider.getApplicationContext();
        }
        StandInBackend backend = StandInBackend.start();
        backend.calls.clear();
        SPUtil.getInstance().setToken("token-1");
        SPUtil.getInstance().setUid(ME);
        SPUtil.getInstance().setCorpid(1);
        SPUtil.getInstance().setSubid(1);
        ChatManager.reset();
        ChatManagerUtils.reset();
        // the tap debounce is static: a tap in the method before would swallow this method's first tap
        ClickRepeatUtil.getInstance().onDestroy();
        ChatManager.Instance().connect(ME, "token-1");
        return backend;
    }

    /** The company's contacts, as the app loads them after login. */
    static void loadContacts() {
        ChatManagerUtils.Instance().getMyFriendListFromRemote(false, "1", "1", null);
        await(() -> ChatManagerUtils.Instance().getCorpidList.contains(1));
    }

    /** A message from another user arrives, as the IM server would push it. */
    static Message receive(String from, Conversation asTheSenderSeesIt, MessageContent content) {
        return receive(from, asTheSenderSeesIt, content, 0);
    }

    /** As receive, with the app's message type (0: the content's). */
    static Message receive(String from, Conversation asTheSenderSeesIt, MessageContent content, int msgtype) {
        Message m = new Message();
        m.msgtype = msgtype;
        m.sender = from;
        m.conversation = asTheSenderSeesIt;
        m.content = content;
        ChatManager.Instance().receiveMessage(m);
        idle();
        return m;
    }

    /** The main screen, which starts the chat client; its music service answers with its own binder. */
    static AppMainActivity home() {
        Application app = ApplicationProvider.getApplicationContext();
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                music.onBind(new Intent(app, MusicService.class)));
        return open(AppMainActivity.class, null);
    }

    static void idle() {
        CommonTests.idle();
    }

    static void await(BooleanSupplier condition) {
        CommonTests.await(condition);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return CommonTests.open(type, intent);
    }

    static Intent intent(Class<?> type) {
        return CommonTests.intent(type);
    }

    /** The first shown RecyclerView under the view with the id, laid out so its rows exist. */
    static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /** Whether a text shows somewhere under the view. */
    static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown()
                && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Types the text into the shown input dialog and confirms it. */
    static android.app.Dialog confirmInput(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(com.evvidor.commonlib.R.id.tv_content)).setText(text);
        dialog.findViewById(com.evvidor.commonlib.R.id.btn_confirm).performClick();
        idle();
        return dialog;
    }
}
