/*
 * Tests AppMainActivity under Robolectric with a signed-in user, one cached company, and the
 * screen's music binding answered by a real MusicService binder. setUp builds one activity per
 * test. Tests then drive it through views (bottom navigation, the publish button), EventBus posts
 * and messages fed to ChatManager. They check the visible fragment, pop-ups, toasts, dialogs and
 * started routes. tabs() and shown() read the fragment manager to tell which container fragment is
 * visible. signIn replaces the default EventBus before the activity subscribes, so the posts here
 * reach this test's screen and not those of earlier tests.
 */
package com.evvidor.cibneaster;

import android.app.Dialog;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.evvidor.cibneaster.activity.AppMainActivity;
import com.evvidor.chatmodule.kit.conversation.dialog.TeamSearchDialog;
import com.evvidor.commonlib.event.MusicEvent;
import com.evvidor.commonlib.floatview.FloatingView;
import com.evvidor.commonlib.temp_ts.ImConnectEvent;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.widget.BottomNavigationViewEx;
import com.evvidor.materialmodule.activity.material.MaterialFragment;
import com.evvidor.materialmodule.music.service.MusicService;

import cn.evvidor.mob.data.ShareLibEvent;
import com.evvidor.commonlib.event.ShareEvent;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import q.rorbin.badgeview.QBadgeView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.StandInBackend;

import static com.evvidor.cibneaster.MainTestSupport.idle;
import static com.evvidor.cibneaster.MainTestSupport.nextStartedRoute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its four tabs from the module services, the publish pop-up, IM events, sharing. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Built in setUp; every test works on this instance except the notification test, which builds
     * a second one.
     */
    private AppMainActivity activity;

    @Before
    public void setUp() throws InterruptedException {
        StandInBackend.start();
        ChatManager.reset();
        MainTestSupport.signInWithCompany();
        // The music service that the main screen binds answers with its own binder.
        android.app.Application app = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        // Robolectric binds no services by itself: the binder of a created MusicService is
        // registered for the component, so bindService hands that binder back.
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, MusicService.class),
                music.onBind(new android.content.Intent(app, MusicService.class)));
        // Built only after the binding is registered, because setup runs onCreate through
        // onResume, where the screen binds the service.
        activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // Runs tasks posted during setup so the tab fragments are in place before any test looks
        // at them.
        idle();
    }

    /** The tab fragments, those that the module services put in the main container. */
    private java.util.List<Fragment> tabs() {
        java.util.List<Fragment> tabs = new java.util.ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments placed in R.id.container count as tabs; any others the manager holds
            // are left out.
            if (f.getId() == R.id.container) {
                tabs.add(f);
            }
        }
        return tabs;
    }

    /**
     * Returns the single non-hidden tab, or null when all are hidden; the assertion fails the test
     * as soon as two tabs are visible together.
     */
    private Fragment shown() {
        Fragment visible = null;
        for (Fragment f : tabs()) {
            if (!f.isHidden()) {
                assertNull("one tab at a time", visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void theTabsShowOneFragmentEach() {
        // Start: the home list shown, the conversations and mine made hidden.
        assertEquals(3, tabs().size());
        // The start tab is remembered to prove later that going back shows this same instance
        // again.
        Fragment home = shown();
        BottomNavigationViewEx nav = activity.findViewById(R.id.main_bottom_navigation);
        // Selecting item c adds MaterialFragment for the first time, which is why the tab count
        // goes from 3 at the start to 4 at the end.
        nav.setSelectedItemId(R.id.bottom_navigation_c);
        idle();
        assertTrue(shown() instanceof MaterialFragment);
        nav.setSelectedItemId(R.id.bottom_navigation_a);
        idle();
        // The same instance comes back, so switching tabs hides and shows fragments rather than
        // replacing them.
        assertEquals(home, shown());
        assertEquals(4, tabs().size());
    }

    private PopupWindow openPublish() {
        activity.findViewById(R.id.fab).performClick();
        // The application shadow's latest PopupWindow is the one the fab just opened, and it must
        // already be showing.
        PopupWindow popup = shadowOf((android.app.Application) androidx.test.core.app.ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void aPublishOptionWithoutACompanyAsksToJoinOne() {
        // Corpid 0 is the no-company case: the live option must close the popup, show
        // TeamSearchDialog and start no route.
        SPUtil.getInstance().setCorpid(0);
        PopupWindow popup = openPublish();
        popup.getContentView().findViewById(R.id.option_rtmp_live).performClick();
        assertFalse(popup.isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TeamSearchDialog);
        // nextStartedRoute resolves the path to its registered class and drains started intents
        // looking for it; null proves the live entrance never opened.
        assertNull(nextStartedRoute("/RtmpModule/RtmpEntranceActivity"));
    }

    @Test
    public void thePublishLiveOptionOpensTheLiveEntrance() throws Exception {
        PopupWindow popup = openPublish();
        popup.getContentView().findViewById(R.id.option_rtmp_live).performClick();
        idle();
        // The live entrance may start only after background work, so awaitStartedRoute polls the
        // looper for up to a minute.
        MainTestSupport.awaitStartedRoute("/RtmpModule/RtmpEntranceActivity");
    }

    @Test
    public void aFailedSignallingConnectionIsToldAndOtherFlagsAreNot() {
        // An ImConnectEvent of 2 must leave no toast at all; only 1 brings up the signalling
        // failure text.
        EventBus.getDefault().post(new ImConnectEvent(2));
        assertNull(ShadowToast.getTextOfLatestToast());
        EventBus.getDefault().post(new ImConnectEvent(1));
        assertEquals("信令服务连接失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadMessagesOfAllConversationsAddUpOnTheMessagesTab() {
        // Three messages from two senders in one conversation: the badge counts messages, not
        // senders, so it must read 3.
        for (String from : new String[]{"9", "9", "11"}) {
            Message m = new Message();
            m.sender = from;
            m.conversation = new Conversation(Conversation.ConversationType.Single, "7");
            m.content = new TextMessageContent("在吗");
            ChatManager.Instance().receiveMessage(m);
        }
        // idle() only runs tasks already due; advancing the looper by 2.1 s of its own clock also
        // runs delayed work before the badge is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The badge is a private field read by reflection, so renaming the field breaks this test.
        QBadgeView badge = ReflectionHelpers.getField(activity, "unreadMessageUnreadBadgeView");
        assertEquals(3, badge.getBadgeNumber());
    }

    @Test
    public void aPortalShareOpensTheShareSheetAndOnlyWithALink() throws Exception {
        // A share event with a null link must start no ShareActivity; the second event, with a
        // URL, must start it with that URL in its ShareEvent extra.
        EventBus.getDefault().post(new ShareLibEvent(ShareLibEvent.SHARE_TYPE_WEIXIN, null, "直播", "来看", null));
        assertNull(MainTestSupport.nextStartedRoute("/MainModule/ShareActivity"));
        EventBus.getDefault().post(new ShareLibEvent(ShareLibEvent.SHARE_TYPE_WEIXIN, "http://live.example/room/9", "直播", "来看", null));
        android.content.Intent sheet = MainTestSupport.awaitStartedRoute("/MainModule/ShareActivity");
        ShareEvent event = sheet.getParcelableExtra("ShareEvent");
        assertEquals("http://live.example/room/9", event.url);
    }

    @Test
    public void theMusicFloatComesWithMusicAndGoesWhenClosed() {
        // Removed first so a float left behind by setUp or by earlier tests cannot make the null
        // checks pass or fail wrongly.
        FloatingView.get().remove();
        // A MusicEvent of 22 must leave the float absent, 11 must create it and 33 must remove it
        // again.
        EventBus.getDefault().post(new MusicEvent(22));
        assertNull(FloatingView.get().getView());
        EventBus.getDefault().post(new MusicEvent(11));
        assertNotNull(FloatingView.get().getView());
        EventBus.getDefault().post(new MusicEvent(33));
        assertNull(FloatingView.get().getView());
    }

    @Test
    public void blockedNotificationsAreAskedForInTheAppsNotificationSettings() {
        // setUp's start, with notifications allowed, asked nothing.
        assertNull(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        // The setting is changed on the NotificationManager and a second AppMainActivity is built,
        // because the check happens while a screen starts.
        android.app.NotificationManager nm = activity.getSystemService(android.app.NotificationManager.class);
        shadowOf(nm).setNotificationsEnabled(false);
        AppMainActivity blocked = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        idle();
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The positive button must open the system app-notification settings for this package.
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        android.content.Intent settings = shadowOf(blocked).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(blocked.getPackageName(), settings.getStringExtra(android.provider.Settings.EXTRA_APP_PACKAGE));
    }
}
