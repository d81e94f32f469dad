package com.evvidor.usermodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.evvidor.commonlib.util.SPUtil;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import com.evvidor.commonlib.CommonTests;

import standin.backend.StandInBackend;
import standin.backend.UserRoutes;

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

    static void await(BooleanSupplier condition) {
        CommonTests.await(condition);
    }

    static void settle() {
        CommonTests.settle();
    }

    /** Waits until the screen has the code id from the answer to its code request; it sends it with the code. */
    static void awaitCodeId(Object screen) {
        await(() -> org.robolectric.util.ReflectionHelpers.<Integer>getField(screen, "codeId") != 0);
    }

    static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(ApplicationProvider.getApplicationContext(), type));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return CommonTests.open(type, intent);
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

    static String nextStarted() {
        return CommonTests.nextStarted();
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
