/*
 * Tests the one-key release screen, which lists platform accounts for one medium and publishes it
 * to those the user selects. Each test opens the screen with a medium in the intent and waits for
 * the list to load. It then checks the publications the backend recorded, or, after forced
 * failures and recreations, that the list keeps its rows.
 */
package com.evvidor.usermodule;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.evvidor.usermodule.activity.OnkeySlectActivity;
import com.evvidor.usermodule.bean.MediaplatformBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.backend.StandInBackend;
import standin.backend.UserRoutes;

import static com.evvidor.usermodule.UserTests.await;
import static com.evvidor.usermodule.UserTests.click;
import static com.evvidor.usermodule.UserTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** One-key release: a medium published to every platform account that the user selects. */
@RunWith(RobolectricTestRunner.class)
public class OnkeyTest {

    private StandInBackend backend;

    @Before
    public void setUp() {
        backend = UserTests.backend();
        UserTests.loggedIn(backend);
    }

    /**
     * The medium is identified by the mediaid in the MediaplatformBean extra; returns only once
     * the account list has rows.
     */
    private OnkeySlectActivity openFor(String mediaid) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), OnkeySlectActivity.class)
                .putExtra("SLECT_ONKEY", new MediaplatformBean(0, "企业宣传片", "视频", mediaid, "2021-03-21"));
        OnkeySlectActivity a = open(OnkeySlectActivity.class, intent);
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() > 0);
        return a;
    }

    @Test
    public void selectAllPublishesToEveryAccount() {
        OnkeySlectActivity a = openFor("m1");
        click(a, R.id.onkeyAll);
        click(a, R.id.onkeySet);
        // Publication keys join the medium id and the account's config id, e.g. "m1/cfg1".
        await(() -> UserRoutes.store(backend).publications.size() == 3);
        assertEquals("success", UserRoutes.store(backend).publications.get("m1/cfg1"));
    }

    @Test
    public void nothingSelectedPublishesNothing() {
        OnkeySlectActivity a = openFor("m2");
        click(a, R.id.onkeySet);
        // Waiting for the state call shows the confirm click was handled before the checks that
        // nothing was published.
        UserTests.await(() -> backend.callsTo("/api/v1/corp/mediaplatform/media/publish/state").size() > 0);
        assertTrue(UserRoutes.store(backend).publications.isEmpty());
        assertTrue(backend.callsTo("/api/v1/corp/mediaplatform/media/publish").isEmpty());
    }

    @Test
    public void platformsStayListedWhenReloadsFailAfterRotations() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), OnkeySlectActivity.class)
                .putExtra("SLECT_ONKEY", new MediaplatformBean(0, "企业宣传片", "视频", "m3", "2021-03-21"));
        // Built through a controller instead of open, so the same screen can be recreated.
        ActivityController<OnkeySlectActivity> screen = Robolectric.buildActivity(OnkeySlectActivity.class, intent).setup();
        await(() -> ((RecyclerView) screen.get().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        int listed = ((RecyclerView) screen.get().findViewById(R.id.recyclerView)).getAdapter().getItemCount();

        backend.state.put("user", "down"); // every user route answers 500 from here on
        // Each recreation reloads the config while every user route fails.
        screen.recreate();
        screen.recreate();
        // Three config calls: the first load plus one per recreation.
        await(() -> backend.callsTo("/api/v1/corp/mediaplatform/config").size() == 3);
        // Lets the failed answers be handled fully before the row count is compared.
        UserTests.settle();
        assertEquals(listed, ((RecyclerView) screen.get().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
