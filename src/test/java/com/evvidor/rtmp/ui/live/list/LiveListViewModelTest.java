/*
 * Checks that LiveListViewModel returns only the current corp's lives in the state asked for.
 * setUp starts the StandInBackend and posts three lives to the media create route: one on air and
 * one ended for corp 31, and one on air for corp 32. names() observes the view model's LiveData,
 * sets corp 31, requests one list type, and then alternates idling the main looper with short real
 * sleeps until a value arrives. Type 1 must yield only corp 31's live one, and type 2 only its
 * ended one.
 */
package com.evvidor.rtmp.ui.live.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvidor.rtmp.entity.LiveListDataItemNew;
import com.evvidor.commonlib.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.backend.StandInBackend;

/**
 * The live lists' data: the corp's lives on air (type 1) and ended (type 2), as the live list
 * fragments ask the view model for them, from the lives created on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveListViewModelTest {

    @Before
    public void setUp() throws Exception {
        StandInBackend.start();
        // The session corp is 31, matching the corp id names() hands to the view model.
        SPUtil.getInstance().setCorpid(31);
        create("31", "早间新闻", "live");
        create("31", "昨日回放", "end");
        create("32", "别家直播", "live");
    }

    /** A live made the way the push screen makes it (media create). */
    private static void create(String corpid, String name, String state) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://media2.example/api/v2.0/corp/media/create").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // Built by concatenation, so names and states must contain no quote or backslash;
        // livestate under extends marks a live as on air (live) or ended (end).
        String body = "{\"corpid\":\"" + corpid + "\",\"name\":\"" + name + "\",\"mediatype\":\"eventlive\","
                + "\"extends\":{\"livestate\":\"" + state + "\"}}";
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // setUp fails unless the backend accepted the create.
        assertEquals(200, c.getResponseCode());
    }

    private List<String> names(int type) throws InterruptedException {
        LiveListViewModel model = new LiveListViewModel();
        AtomicReference<List<LiveListDataItemNew>> seen = new AtomicReference<>();
        // observeForever needs no lifecycle owner; seen stays null until the first value is
        // posted.
        model.getListLiveData().observeForever(seen::set);
        model.updateCorpId("31");
        model.requestLiveList(type);
        // At most 100 rounds of 100 ms looper time and 50 ms real sleep, about 5 s; if nothing
        // arrives, seen.get() is still null and the loop below throws.
        for (int i = 0; i < 100 && seen.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        List<String> out = new ArrayList<>();
        for (LiveListDataItemNew item : seen.get()) {
            out.add(item.getName());
        }
        return out;
    }

    @Test
    public void onAirListHoldsTheCorpsLivesOnAir() throws Exception {
        List<String> live = names(1);
        assertEquals(true, live.contains("早间新闻"));
        assertEquals(false, live.contains("昨日回放"));
        assertEquals(false, live.contains("别家直播"));
    }

    @Test
    public void endedListHoldsTheCorpsEndedLives() throws Exception {
        List<String> ended = names(2);
        assertEquals(true, ended.contains("昨日回放"));
        assertEquals(false, ended.contains("早间新闻"));
    }
}
