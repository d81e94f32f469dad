package com.evvidor.usermodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.evvidor.commonlib.util.SPUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.backend.StandInBackend;
import standin.backend.UserRoutes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the user part's tests share: the backend, waiting for answers, toasts and logins. */
final class UserTests {

    static final String ACCOUNT = "13800000000";
    static final String PASSWORD = "123456";

    private UserTests() {
    }

    static StandInBackend backend() {
        StandInBackend backend = StandInBackend.start();
        backend.calls.clear();
        backend.state.remove("user");
        // SPUtil keeps one preferences object for the whole run: start each test logged out.
        SPUtil sp = SPUtil.getInstance();
        sp.setToken("");
        sp.setRefreshtoken("");
        sp.setImToken("");
        sp.setUid("");
        sp.setLastUserName("");
        sp.setUserName("");
        sp.setLoginState(0);
        sp.setCorpid(0);
        sp.setSubid(0);
        sp.setTid("tid-test");
        return backend;
    }

    /** Runs the main looper until the condition holds, as the app's background calls answer. */
    static void await(BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 250 && !met; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    /** Lets answers already on their way reach the main thread. */
    static void settle() {
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(ApplicationProvider.getApplicationContext(), type));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that was started, or null. */
    static Intent nextIntent() {
        return shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
    }

    /** The class name of the next activity that was started, or null. */
    static String nextStarted() {
        Intent next = nextIntent();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** The verification code last sent to an account, as the SMS or mail would carry it. */
    static String codeSentTo(StandInBackend backend, String account) {
        UserRoutes.Code last = null;
        for (UserRoutes.Code c : UserRoutes.store(backend).codes.values()) {
            if (c.account.equals(account) && (last == null || c.codeid > last.codeid)) {
                last = c;
            }
        }
        return last == null ? null : last.code;
    }

    /** Logs the seeded account in on the backend and stores its token as the app does. */
    static UserRoutes.Account loggedIn(StandInBackend backend) {
        String[] tokens = UserRoutes.issueTokens(backend, ACCOUNT);
        SPUtil.getInstance().setToken(tokens[0]);
        SPUtil.getInstance().setRefreshtoken(tokens[1]);
        UserRoutes.Account a = UserRoutes.store(backend).byAccount(ACCOUNT);
        SPUtil.getInstance().setUid(String.valueOf(a.uid));
        SPUtil.getInstance().setLoginState(1);
        return a;
    }
}
