/*
 * Drives the login, registration and forgotten-password screens under Robolectric against an
 * in-process backend that records each request and holds the accounts, codes and companies. setUp
 * gives each test a fresh backend and logged-out preferences. Each test fills fields by view id
 * and clicks. It then waits with await or awaitToast for the asynchronous answer before checking
 * the stored preferences, the toasts and the recorded calls. Robolectric only records started
 * activities, so a test reads the started intent and opens that screen itself.
 */
package com.evvidor.usermodule;

import android.view.View;
import android.widget.CheckBox;

import com.evvidor.commonlib.util.SPUtil;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.usermodule.activity.ChooseCorpActivity;
import com.evvidor.usermodule.activity.CompanyPersonActivity;
import com.evvidor.usermodule.activity.ForgetPassowrdActivity;
import com.evvidor.usermodule.activity.login.LoginActivity;
import com.evvidor.usermodule.activity.register.RegisterActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.StandInBackend;
import standin.backend.UserRoutes;

import static com.evvidor.usermodule.UserTests.ACCOUNT;
import static com.evvidor.usermodule.UserTests.PASSWORD;
import static com.evvidor.usermodule.UserTests.await;
import static com.evvidor.usermodule.UserTests.awaitToast;
import static com.evvidor.usermodule.UserTests.click;
import static com.evvidor.usermodule.UserTests.codeSentTo;
import static com.evvidor.usermodule.UserTests.open;
import static com.evvidor.usermodule.UserTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Login, registration and the forgotten password, each from its own screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StandInBackend backend;

    @Before
    public void setUp() {
        // Clears recorded calls and the "user" state, and resets the shared SPUtil preferences to
        // logged out with tid "tid-test", which the first test expects in the login request.
        backend = UserTests.backend();
    }

    /**
     * Fills the form and submits, then returns, so callers must wait for anything that depends on
     * the server's answer.
     */
    private LoginActivity login(String account, String password, boolean agree) {
        LoginActivity a = open(LoginActivity.class);
        type(a, R.id.accountEditText, account);
        type(a, R.id.passwordEditText, password);
        ((CheckBox) a.findViewById(R.id.checkbox_protocol)).setChecked(agree);
        click(a, R.id.sign_in_button);
        return a;
    }

    @Test
    public void loginWithThePasswordStoresTheTokensAndTheImToken() {
        login(ACCOUNT, PASSWORD, true);
        // A non-empty IM token is the sign this test waits for before checking the request and the
        // other stored values.
        await(() -> !SPUtil.getInstance().getImToken().isEmpty());
        StandInBackend.Call call = backend.callsTo("/api/v1/user/login").get(0);
        assertEquals(ACCOUNT, call.param("account"));
        // "tid-test" is the value stored by UserTests.backend, so this shows the login request
        // carries the stored tid.
        assertEquals("tid-test", call.param("tid"));
        assertTrue(SPUtil.getInstance().getToken().startsWith("tk"));
        assertEquals(ACCOUNT, SPUtil.getInstance().getLastUserName());
    }

    @Test
    public void aUserOfTwoCompaniesChoosesOneAfterLogin() {
        UserRoutes.UserStore store = UserRoutes.store(backend);
        UserRoutes.Account me = store.byAccount(ACCOUNT);
        // With two companies on the account, login is expected to start ChooseCorpActivity.
        store.createCorp(me, "第一公司");
        UserRoutes.Corp second = store.createCorp(me, "第二公司");
        login(ACCOUNT, PASSWORD, true);
        await(() -> ChooseCorpActivity.class.getName().equals(UserTests.nextStarted()));

        // The loop finds the row by its label rather than by position, since row order is not
        // asserted.
        ChooseCorpActivity choose = open(ChooseCorpActivity.class);
        RecyclerView rows = choose.findViewById(R.id.recycler_view);
        await(() -> rows.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            if ("第二公司".equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_item_crop_info)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        // Picking a row stores that company's id and name and closes the chooser.
        assertEquals(second.corpid, SPUtil.getInstance().getCorpid());
        assertEquals("第二公司", SPUtil.getInstance().getCorpName());
        assertTrue(choose.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServerMessageAndTheErrorLine() {
        LoginActivity a = login(ACCOUNT, "wrong-password", true);
        awaitToast("账号或密码错误");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_error_content).getVisibility());
        // Still empty because setUp cleared it and the failed login stored no token.
        assertEquals("", SPUtil.getInstance().getToken());
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() {
        // Each invalid form is rejected before any request is sent, so the latest toast is read
        // without waiting.
        login(ACCOUNT, "", true);
        assertEquals("密码未填写", ShadowToast.getTextOfLatestToast());
        login("", PASSWORD, true);
        assertEquals("账号未填写", ShadowToast.getTextOfLatestToast());
        login(ACCOUNT, PASSWORD, false);
        assertEquals("未勾选用户协议", ShadowToast.getTextOfLatestToast());
        // None of the three attempts reached the login route.
        assertTrue(backend.callsTo("/api/v1/user/login").isEmpty());
    }

    /**
     * tab is the view id of the email or mobile tab; the form comes back complete except for the
     * verification code, so each caller types its own code.
     */
    private RegisterActivityNew fillRegistration(int tab, String account) {
        RegisterActivityNew a = open(RegisterActivityNew.class);
        click(a, tab);
        type(a, R.id.et_nickname, "新用户");
        type(a, R.id.et_account, account);
        click(a, R.id.timebutton);
        // Waits first for the backend to hold a code for the account, then for the fragment in
        // register_container to take codeId from the answer; that id is sent along with the code.
        await(() -> codeSentTo(backend, account) != null);
        UserTests.awaitCodeId(a.getSupportFragmentManager().findFragmentById(R.id.register_container));
        type(a, R.id.et_password, "abcdef");
        ((CheckBox) a.findViewById(R.id.checkbox_protocol)).setChecked(true);
        return a;
    }

    @Test
    public void aRegisteredAccountGoesOnToTheCompanyStepAndCanLogIn() {
        String account = "li@example.com";
        RegisterActivityNew a = fillRegistration(R.id.register_tab_email, account);
        type(a, R.id.et_verification_code, codeSentTo(backend, account));
        click(a, R.id.sign_in_button);
        // The one-element array lets the lambda keep the intent it pulls. Each nextIntent call
        // takes one intent off the queue, so the wait keeps pulling until one targets
        // CompanyPersonActivity.
        android.content.Intent[] next = new android.content.Intent[1];
        await(() -> (next[0] = UserTests.nextIntent()) != null
                && CompanyPersonActivity.class.getName().equals(next[0].getComponent().getClassName()));
        assertEquals("新用户", backend.callsTo("/api/v1/user/register").get(0).param("nickname"));

        // Opened with the captured intent, so the screen gets the extras that registration passed
        // on.
        CompanyPersonActivity done = open(CompanyPersonActivity.class, next[0]);
        click(done, R.id.btn_skip);
        assertEquals(account, ((TextView) done.findViewById(R.id.tv_cur_account)).getText().toString());
        click(done, R.id.btn_go_login);
        await(() -> !SPUtil.getInstance().getImToken().isEmpty());
        assertEquals(account, backend.callsTo("/api/v1/user/login").get(0).param("account"));
    }

    @Test
    public void aWrongCodeIsRefused() {
        String account = "13900000002";
        RegisterActivityNew a = fillRegistration(R.id.register_tab_mobile, account);
        // Prefixing "1" makes the typed code differ from the sent one, e.g. 4821 becomes 14821.
        type(a, R.id.et_verification_code, "1" + codeSentTo(backend, account));
        click(a, R.id.sign_in_button);
        awaitToast("验证码错误");
        // The refused code left no account behind.
        assertEquals(null, UserRoutesView.account(backend, account));
    }

    @Test
    public void aForgottenPasswordIsReplacedWithTheMailedCode() {
        ForgetPassowrdActivity a = open(ForgetPassowrdActivity.class);
        type(a, R.id.et_account, ACCOUNT);
        click(a, R.id.btn_step_one);
        await(() -> a.findViewById(R.id.ll_step_two).getVisibility() == View.VISIBLE);
        click(a, R.id.timebutton);
        await(() -> codeSentTo(backend, ACCOUNT) != null);
        // Here codeId is a field of the activity itself, not of a fragment as in registration.
        UserTests.awaitCodeId(a);
        type(a, R.id.et_verification_code, codeSentTo(backend, ACCOUNT));
        type(a, R.id.et_password, "newpass1");
        click(a, R.id.btn_step_two);
        awaitToast("密码修改成功，请登录");
        assertEquals("newpass1", UserRoutesView.account(backend, ACCOUNT).passwd);
    }

    @Test
    public void anUnknownAccountStaysOnTheFirstStep() {
        ForgetPassowrdActivity a = open(ForgetPassowrdActivity.class);
        // A well-formed but unknown number goes to the server, so its toast is awaited; the
        // malformed account below is refused locally and read at once.
        type(a, R.id.et_account, "13911112222");
        click(a, R.id.btn_step_one);
        awaitToast("账号不存在");
        assertEquals(View.GONE, a.findViewById(R.id.ll_step_two).getVisibility());
        type(a, R.id.et_account, "not-an-account");
        click(a, R.id.btn_step_one);
        assertEquals("账号格式错误", ShadowToast.getTextOfLatestToast());
    }
}
