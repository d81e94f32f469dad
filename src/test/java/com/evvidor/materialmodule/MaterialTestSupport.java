package com.evvidor.materialmodule;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.helper.corp.CorpManager;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.materialmodule.jump.MaterialService;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.backend.StandInBackend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the material tests share: a signed-in user of one company, the stand-in backend, waiting. */
public final class MaterialTestSupport {

    public static final int CORP = 7001;

    private MaterialTestSupport() {
    }

    public static StandInBackend signIn() {
        Application app = ApplicationProvider.getApplicationContext();
        if (BaseApplication.AppContext == null) {
            BaseApplication.AppContext = app;
        }
        StandInBackend backend = StandInBackend.start();
        backend.calls.clear();
        backend.state.remove("material.stores");
        SPUtil sp = SPUtil.getInstance();
        sp.setCorpid(CORP);
        sp.setSubid(1);
        sp.setUid("42");
        sp.setUserAdmin("1");
        sp.setGroupIds("0");
        sp.setCurPath("/");
        sp.setConfigCloudStorageUrl(backend.url());
        ResponseCorpInfoBean corp = new ResponseCorpInfoBean();
        corp.setCorpid(CORP);
        corp.setSubid(1);
        corp.setCorpname("测试企业");
        sp.setListResponseCorpInfoBean(Collections.singletonList(corp));
        // The company manager posts the current company once, when it is first made, and reads the
        // cached company list on its worker thread; the company spinner must have that list before
        // the current company reaches it, so wait for both before a screen with the spinner opens.
        CorpManager.getIns();
        long end = System.currentTimeMillis() + 60_000;
        while (CorpManager.getIns().getCompanyListSize() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the cached company list never loaded", CorpManager.getIns().getCompanyListSize() > 0);
        return backend;
    }

    /** Runs the main looper until the condition holds, while the app's background calls answer. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Generous: the suite runs several JVMs at once.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Lets the app's pending calls answer for a while (over a second, so the next tap is not taken
     * for a double tap).
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 12; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Whether a view or one inside it shows the text. */
    public static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The row at a position, laid out. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** A screen holding the material tab, as the main screen gets it from the material service. */
    public static FragmentActivity materialTab() {
        // The tab opens at the folder saved last, which an earlier test's late answer may still set.
        SPUtil.getInstance().setCurPath("/");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(R.id.activity_no_toolbar_container);
        host.setContentView(container);
        FragmentTransaction transaction = host.getSupportFragmentManager().beginTransaction();
        new MaterialService().newMaterialFragment(host, container.getId(), transaction, new Bundle(), "material");
        transaction.commitNow();
        return host;
    }
}
