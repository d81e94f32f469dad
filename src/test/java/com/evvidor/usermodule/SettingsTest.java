/*
 * Tests the settings screens for a user logged in by setUp. These cover the notification switches,
 * exit and logout with confirm or cancel, the about and protocol pages, clearing the cache and
 * sending feedback. Dialogs are answered by clicking their buttons directly. Outcomes are read
 * from SPUtil, SPUserSettingUtil, toasts, finishing state and the cache folder.
 */
package com.evvidor.usermodule;

import android.app.Activity;
import android.widget.TextView;

import com.evvidor.commonlib.util.SPUserSettingUtil;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.usermodule.activity.AboutActivity;
import com.evvidor.usermodule.activity.FeedBackActivity;
import com.evvidor.usermodule.activity.LogoutActivity;
import com.evvidor.usermodule.activity.MsgNotificationActivity;
import com.evvidor.usermodule.activity.ProtocolWebShowActivity;
import com.evvidor.usermodule.activity.SettingsActivity;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.evvidor.usermodule.UserTests.click;
import static com.evvidor.usermodule.UserTests.open;
import static com.evvidor.usermodule.UserTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings: notifications, logout, about and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        // Login state and user name are set on top of the login; the logout screen shows the user
        // name.
        UserTests.loggedIn(UserTests.backend());
        SPUtil.getInstance().setLoginState(1);
        SPUtil.getInstance().setUserName(UserTests.ACCOUNT);
    }

    /**
     * button1 is the positive button of an AlertDialog, so this confirms the latest dialog.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void notificationSwitchesAreSaved() {
        MsgNotificationActivity a = open(MsgNotificationActivity.class);
        SwitchButton shake = a.findViewById(R.id.sb_shake_switch);
        // Flips whatever value is stored, so the test holds however earlier runs left it; the
        // preference follows the switch at once.
        boolean before = SPUserSettingUtil.getInstance().getShakeSwitchBoolean();
        shake.setChecked(!before);
        assertEquals(!before, SPUserSettingUtil.getInstance().getShakeSwitchBoolean());
    }

    @Test
    public void exitFromSettingsForgetsTheLogin() {
        SettingsActivity a = open(SettingsActivity.class);
        click(a, R.id.rl_exit_options);
        confirm();
        assertTrue(a.isFinishing());
        // Confirming exit resets the login state to 0 and empties the token.
        assertEquals(0, SPUtil.getInstance().getLoginState());
        assertEquals("", SPUtil.getInstance().getToken());
    }

    @Test
    public void logoutShowsTheAccountAndCancelKeepsTheLogin() {
        LogoutActivity a = open(LogoutActivity.class);
        assertEquals("账号：" + UserTests.ACCOUNT, ((TextView) a.findViewById(R.id.tv_account)).getText().toString());
        click(a, R.id.account_logout);
        // button2 is the negative button: cancelling leaves the screen open and the state at 1.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        assertFalse(a.isFinishing());
        assertEquals(1, SPUtil.getInstance().getLoginState());
        click(a, R.id.account_logout);
        confirm();
        // Confirming finishes with RESULT_OK and clears the login state.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(a).getResultCode());
        assertEquals(0, SPUtil.getInstance().getLoginState());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheProtocol() {
        AboutActivity a = open(AboutActivity.class);
        // Only the label prefix is checked, since the version text depends on the build.
        assertTrue(((TextView) a.findViewById(R.id.tv_app_version)).getText().toString().startsWith("当前版本："));
        click(a, R.id.rl_about_service_protocol);
        // The protocol screen is started, not opened; nextStarted reports its class.
        assertEquals(ProtocolWebShowActivity.class.getName(), UserTests.nextStarted());
    }

    @Test
    public void theProtocolPagesShowTheAgreementAndThePolicy() {
        android.content.Intent intent = new android.content.Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                ProtocolWebShowActivity.class).putExtra("protocol_show_type", "privacy_protocol");
        ProtocolWebShowActivity a = open(ProtocolWebShowActivity.class, intent);
        assertEquals("隐私协议", ((TextView) a.findViewById(R.id.toolbar_center_title)).getText().toString());
        // "privacy_protocol" selects the privacy title and the page from the app's assets.
        assertEquals("file:///android_asset/protocol/private_file.html",
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolder() throws Exception {
        java.io.File cached = new java.io.File(androidx.test.core.app.ApplicationProvider.getApplicationContext().getCacheDir(), "page.tmp");
        // A 2048-byte file in the cache folder must be gone after confirming.
        java.nio.file.Files.write(cached.toPath(), new byte[2048]);
        com.evvidor.usermodule.activity.LocalCacheClearActivity a = open(com.evvidor.usermodule.activity.LocalCacheClearActivity.class);
        click(a, R.id.rl_clear_cache);
        confirm();
        assertEquals("缓存已清空", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void feedbackNeedsAMessage() {
        FeedBackActivity a = open(FeedBackActivity.class);
        click(a, R.id.rl_feedback_commit);
        // An empty message is refused and the screen stays; once text is typed, submitting shows
        // success and finishes.
        assertEquals("还未填写评论", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        type(a, R.id.edt_feedback_msg, "很好用");
        click(a, R.id.rl_feedback_commit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
