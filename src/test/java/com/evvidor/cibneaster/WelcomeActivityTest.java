/*
 * Tests WelcomeActivity's start paths under Robolectric: cancelling the protocol dialog, agreeing
 * to it, and starting with a stored login and refresh token. setUp clears the backend's request
 * log and resets the preferences that pick the path, so each test can both drive the screen and
 * check which requests it made. launch() builds the activity and runs the main looper. await()
 * polls the looper while background calls return and, when it gives up, lists the requested paths
 * in the failure.
 */
package com.evvidor.cibneaster;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.evvidor.cibneaster.activity.AppMainActivity;
import com.evvidor.cibneaster.activity.WelcomeActivity;
import com.evvidor.commonlib.CommonTests;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.usermodule.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.backend.StandInBackend;
import standin.backend.UserRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: the protocol dialog, then the tid registration or the token refresh. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private StandInBackend backend;

    @Before
    public void setUp() {
        backend = StandInBackend.start();
        backend.calls.clear();
        CommonTests.routeFromThisApp();
        // SPUtil keeps the first test's preferences for the whole class: start each test afresh.
        SPUtil.getInstance().setIsFirstEnterApp(true);
        SPUtil.getInstance().setTid("");
        SPUtil.getInstance().setLoginState(0);
        SPUtil.getInstance().setRefreshtokenTime(0);
    }

    private static StandInBackend backend() {
        return StandInBackend.start();
    }

    private static WelcomeActivity launch() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Runs the main looper until the condition holds, as the app's background calls answer. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        // Up to 500 rounds of a 20 ms sleep plus 50 ms of looper time, so at least 10 s of wall
        // time; the condition is checked first, so one already met costs no wait.
        for (int i = 0; i < 500 && !met; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            met = condition.getAsBoolean();
        }
        // On failure the message lists the paths the backend received, which shows how far the
        // start got.
        assertTrue("requests: " + backend().calls.stream().map(c -> c.path).collect(java.util.stream.Collectors.toList()),
                met);
    }

    private static Intent nextStarted() {
        Application app = ApplicationProvider.getApplicationContext();
        // Each call pops one started intent, so the awaits below pass over unrelated screens until
        // the expected one turns up.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void cancelEndsTheAppAndTheDialogShowsAgain() {
        WelcomeActivity first = launch();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        // The dialog is found as the latest one shown, and its text must name the privacy policy.
        assertTrue(content.getText().toString().contains("《隐私政策》"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(first.isFinishing());
        // Cancelling must send no request at all.
        assertTrue(backend.calls.isEmpty());

        launch();
        // Relaunching shows the dialog again and the first-entry flag is still true, so cancelling
        // recorded no agreement.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(SPUtil.getInstance().getIsFirstEnterApp());
    }

    @Test
    public void agreeRegistersTheDeviceAndOpensLogin() throws Exception {
        launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        // The tid is saved only once the registration has answered, and that request must carry
        // termtype "mobile".
        await(() -> !SPUtil.getInstance().getTid().isEmpty());
        assertEquals("mobile", backend.callsTo("/api/v1/terminal/register").get(0).param("termtype"));
        await(() -> {
            Intent next = nextStarted();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
    }

    @Test
    public void aStoredRefreshTokenRefreshesAndOpensTheMainScreen() throws Exception {
        SPUtil.getInstance().setIsFirstEnterApp(false);
        SPUtil.getInstance().setTid("tid-1");
        SPUtil.getInstance().setLoginState(1);
        // issueTokens gives back a pair the backend accepts: index 0 is stored as the token and
        // index 1 as the refresh token.
        String[] tokens = UserRoutes.issueTokens(backend, "13800000000");
        SPUtil.getInstance().setToken(tokens[0]);
        SPUtil.getInstance().setRefreshtoken(tokens[1]);
        launch();
        // A changed token means the refresh answered, and the request must have sent the stored
        // refresh token.
        await(() -> !tokens[0].equals(SPUtil.getInstance().getToken()));
        assertEquals(tokens[1], backend.callsTo("/api/v1/user/token/refresh").get(0).param("refreshtoken"));
        await(() -> {
            Intent next = nextStarted();
            return next != null && next.getComponent().getClassName().equals(AppMainActivity.class.getName());
        });
    }
}
