package com.evvidor.cibneaster;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.helper.corp.CorpManager;
import com.evvidor.commonlib.util.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the main part's tests share: a signed-in user, waiting for the backend, finding rows. */
public final class MainTestSupport {
    private MainTestSupport() {
    }

    /** The state that login leaves: a token and a company. */
    public static void signIn() {
        SPUtil.getInstance().setToken("token-1");
        SPUtil.getInstance().setUid("7");
        SPUtil.getInstance().setTid("100");
        SPUtil.getInstance().setCorpid(1);
        SPUtil.getInstance().setSubid(1);
        SPUtil.getInstance().setLoginState(1);
        routeFromThisApp();
        // Screens of earlier tests are never destroyed: a fresh bus keeps their subscribers out.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** signIn, with the company list cached and read by CorpManager (screens with the company spinner). */
    public static void signInWithCompany() throws InterruptedException {
        signIn();
        ResponseCorpInfoBean corp = new ResponseCorpInfoBean();
        corp.setCorpid(1);
        corp.setSubid(1);
        corp.setCorpname("测试企业");
        SPUtil.getInstance().setListResponseCorpInfoBean(java.util.Collections.singletonList(corp));
        await(() -> CorpManager.getIns().getCompanyListSize() > 0);
    }

    /**
     * ARouter is set up once a JVM and keeps the context of the first test's application; each test
     * has its own application, so the router is pointed at the current one (and its main looper).
     */
    public static void routeFromThisApp() {
        Class<?> router = ReflectionHelpers.loadClass(MainTestSupport.class.getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter");
        if (ReflectionHelpers.<Boolean>getStaticField(router, "hasInit")) {
            ReflectionHelpers.setStaticField(router, "mContext", ApplicationProvider.getApplicationContext());
            ReflectionHelpers.setStaticField(router, "mHandler", new Handler(Looper.getMainLooper()));
        }
    }

    /** Runs the main looper until the condition holds, as the app's background calls answer. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Generous: the whole suite runs several JVMs at once.
        for (long end = System.currentTimeMillis() + 60_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets answers that are on their way (the backend's reply, then the main thread) arrive. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    public static Intent nextStarted() {
        Application app = ApplicationProvider.getApplicationContext();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The next started activity whose class name ends so, skipping others; null when none. */
    public static Intent nextStarted(String classEnd) {
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (i.getComponent() != null && i.getComponent().getClassName().endsWith(classEnd)) {
                return i;
            }
        }
        return null;
    }

    /** The next started screen that ARouter's path leads to (the class registered for it); null when none. */
    public static Intent nextStartedRoute(String path) {
        Postcard postcard = ARouter.getInstance().build(path);
        LogisticsCenter.completion(postcard);
        return nextStarted(postcard.getDestination().getName());
    }

    /** Waits, running the main looper, for the screen of the path to be started, and returns its intent. */
    public static Intent awaitStartedRoute(String path) throws InterruptedException {
        Intent started = nextStartedRoute(path);
        for (long end = System.currentTimeMillis() + 60_000; started == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            started = nextStartedRoute(path);
        }
        assertNotNull(path, started);
        return started;
    }

    /** The first shown RecyclerView under the view, laid out so its rows exist. */
    public static RecyclerView list(View root) {
        if (root instanceof RecyclerView && root.isShown()) {
            RecyclerView rv = (RecyclerView) root;
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 4000);
            return rv;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with this id in the list's row at this position. */
    public static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }
}
