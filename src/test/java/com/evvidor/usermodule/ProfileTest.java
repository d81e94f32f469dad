/*
 * Tests the profile screens for a user logged in by setUp: showing the profile, changing the
 * nickname, sex and password, and the local checks that stop bad input. Child screens are not
 * launched. Robolectric records each request for a result, and the test plays back the answer with
 * receiveResult. Saved values are then read from the backend's Account record.
 */
package com.evvidor.usermodule;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evvidor.commonlib.base.api.SingleAPI;
import com.evvidor.commonlib.bean.ConfigUserUrl;
import com.evvidor.usermodule.activity.NickNameActivity;
import com.evvidor.usermodule.activity.UpdatePasswordActivity;
import com.evvidor.usermodule.activity.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.StandInBackend;
import standin.backend.UserRoutes;

import static com.evvidor.usermodule.UserTests.await;
import static com.evvidor.usermodule.UserTests.awaitToast;
import static com.evvidor.usermodule.UserTests.click;
import static com.evvidor.usermodule.UserTests.open;
import static com.evvidor.usermodule.UserTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile: user info, nickname and password, for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private StandInBackend backend;
    private UserRoutes.Account account;

    @Before
    public void setUp() {
        backend = UserTests.backend();
        // The returned Account is the backend's own record, so later assertions see what the app
        // saved.
        account = UserTests.loggedIn(backend);
        ConfigUserUrl config = new ConfigUserUrl();
        config.setVcloudapiurl("http://vcloud.example");
        // Sets the vcloud API base URL in the shared SingleAPI config before any screen opens.
        SingleAPI.getInstance().setConfigUrl(config);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void userInfoShowsTheProfileAndSavesANewNickname() {
        UserInfoActivity a = open(UserInfoActivity.class);
        await(() -> "示例用户".equals(text(a, R.id.tv_nick)));
        assertEquals("男", text(a, R.id.tv_sex));
        assertEquals(UserTests.ACCOUNT, text(a, R.id.tv_account));

        click(a, R.id.rl_change_nick);
        // The nickname screen is only recorded as requested; receiveResult then delivers its
        // answer as if it had finished.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(NickNameActivity.class.getName(), asked.getComponent().getClassName());
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("nickname", "新昵称"));
        await(() -> "新昵称".equals(text(a, R.id.tv_nick)));
        // The backend record took the new nickname as well.
        assertEquals("新昵称", account.nickname);
    }

    @Test
    public void theChosenSexIsSavedToTheProfile() {
        Intent current = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                com.evvidor.usermodule.activity.SexChangeActivity.class).putExtra("sex", "male");
        // Opened with "male" as the current sex. Choosing female and saving puts "female" in the
        // result intent, which is then fed to UserInfoActivity.
        com.evvidor.usermodule.activity.SexChangeActivity sex = open(com.evvidor.usermodule.activity.SexChangeActivity.class, current);
        click(sex, R.id.rl_female);
        click(sex, R.id.tv_save);
        Intent chosen = shadowOf(sex).getResultIntent();
        assertEquals("female", chosen.getStringExtra("sex"));

        UserInfoActivity a = open(UserInfoActivity.class);
        // Waiting for the seeded value first ensures the later change to 女 comes from the
        // delivered result.
        await(() -> "男".equals(text(a, R.id.tv_sex)));
        click(a, R.id.rl_change_sex);
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, chosen);
        await(() -> "女".equals(text(a, R.id.tv_sex)));
        assertEquals("female", account.sex);
    }

    @Test
    public void aNicknameMustHaveTwoToTwentyCharacters() {
        NickNameActivity a = open(NickNameActivity.class);
        // One character is refused and the two-character name below passes.
        type(a, R.id.et_nick_name, "a");
        click(a, R.id.tv_save);
        assertEquals("昵称长度有误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_nick_name, "小明");
        click(a, R.id.tv_save);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("小明", shadowOf(a).getResultIntent().getStringExtra("nickname"));
    }

    private UpdatePasswordActivity changePassword(String old, String first, String second) {
        UpdatePasswordActivity a = open(UpdatePasswordActivity.class);
        type(a, R.id.et_password_old, old);
        type(a, R.id.et_password_new, first);
        type(a, R.id.et_password_new_second, second);
        click(a, R.id.tv_update_password_confirm);
        return a;
    }

    @Test
    public void thePasswordChangesWithTheRightOldPassword() {
        UpdatePasswordActivity a = changePassword(UserTests.PASSWORD, "password8", "password8");
        // The screen finishing is the sign the change went through.
        await(a::isFinishing);
        assertEquals("password8", account.passwd);
    }

    @Test
    public void aWrongOldPasswordOrMismatchKeepsThePassword() {
        changePassword("000000", "password8", "password8");
        // A wrong old password reaches the server, so its toast is awaited. The mismatch and the
        // six-character "short1" are refused locally and read at once.
        awaitToast("原密码错误");
        changePassword(UserTests.PASSWORD, "password8", "password9");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        changePassword(UserTests.PASSWORD, "short1", "short1");
        assertEquals("新密码长度小于8位", ShadowToast.getTextOfLatestToast());
        assertEquals(UserTests.PASSWORD, account.passwd);
        // Only the first attempt sent a request, and the stored password is unchanged.
        assertTrue(backend.callsTo("/api/v1/user/account/repasswd").size() == 1);
    }
}
