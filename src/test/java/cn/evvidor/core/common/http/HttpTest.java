/*
 * Each test resets the Http singleton, registers handlers on a local backend and sends requests to
 * it. Results are read through Result, which waits on a latch for a callback. The page handler
 * numbers its answers by the count of earlier calls to the same path, so a repeated number shows
 * an answer came from the cache and a higher number shows the server was asked again.
 */
package cn.evvidor.core.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import standin.backend.StandInBackend;

/** The core's Http: what reaches its callbacks, and its response cache. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private static final String HOST = "http://epg.evvidor.cn";
    private StandInBackend backend;

    /** What a callback was told: the body, or "ERROR". */
    private static final class Result implements StringCallback {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * The atomic reference carries the value from the thread the callback runs on to the test
         * thread.
         */
        final AtomicReference<String> value = new AtomicReference<>();

        @Override
        public void onSuccess(Call call, String responseBody) {
            value.set(responseBody);
            done.countDown();
        }

        @Override
        public void onError(Call call) {
            value.set("ERROR");
            done.countDown();
        }

        String await() throws InterruptedException {
            // Fails the test if no callback arrives within 10 seconds, instead of letting it hang.
            assertTrue("callback not called", done.await(10, TimeUnit.SECONDS));
            return value.get();
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = StandInBackend.start();
        // A fresh client each test, so its cache folder is this test's app cache folder.
        Field ins = Http.class.getDeclaredField("ins");
        ins.setAccessible(true);
        ins.set(null, null);
        // n is the number of earlier calls to this exact path plus one: 1 on the first server hit,
        // 2 on the second.
        backend.on("GET", "/core-test/page/{id}", call -> "{\"page\":\"" + call.vars.get("id") + "\",\"n\":"
                + (backend.callsTo(call.path).size() + 1) + "}");
        // Always answers with status 500 and a plain-text body.
        backend.on("GET", "/core-test/broken", call -> new StandInBackend.Reply(500, "text/plain", "down".getBytes()));
        // Echoes the request body back.
        backend.on("POST", "/core-test/echo", call -> call.text());
    }

    @Test
    public void successDeliversTheBodyAndServerErrorsGoToOnError() throws Exception {
        Result ok = new Result();
        Http.get().get(HOST + "/core-test/page/a1", ok);
        assertEquals("{\"page\":\"a1\",\"n\":1}", ok.await());

        Result failed = new Result();
        Http.get().get(HOST + "/core-test/broken", failed);
        assertEquals("ERROR", failed.await());
        // For the 500 answer the synchronous call returns null rather than a body.
        assertNull(Http.get().syncGet(HOST + "/core-test/broken", 0));
    }

    public static class Page {
        public String page;
        public int n;
    }

    @Test
    public void objectCallbackParsesTheBodyAndTellsEmptyBodiesApart() {
        List<String> seen = new ArrayList<>();
        SimpleObjectCallback<Page> callback = new SimpleObjectCallback<Page>() {
            @Override
            public void onSuccess(Page page) {
                seen.add(page == null ? "null" : page.page + "/" + page.n);
            }

            @Override
            public void onError() {
                seen.add("ERROR");
            }
        };
        // A body that parses reaches onSuccess with its fields, recorded as home/3.
        callback.handleStringResponse("{\"page\":\"home\",\"n\":3}");
        // An empty body goes to onError, not to onSuccess with null.
        callback.handleStringResponse("");
        // A body that is not the object still counts as an answer, with nothing in it.
        callback.handleStringResponse("<html>");
        assertEquals(List.of("home/3", "ERROR", "null"), seen);
    }

    @Test
    public void unreachableServerGoesToOnError() throws Exception {
        int port;
        // Port 0 asks the system for a free port. The socket is closed before the request is sent,
        // so nothing listens there and the connection fails.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Result r = new Result();
        Http.get().get("http://127.0.0.1:" + port + "/nothing", r);
        assertEquals("ERROR", r.await());
    }

    @Test
    public void postSendsTheJsonBody() throws Exception {
        Result r = new Result();
        Http.get().post(HOST + "/core-test/echo", "{\"pageid\":\"42\"}", r);
        assertEquals("{\"pageid\":\"42\"}", r.await());
        assertEquals("application/json;charset=UTF-8",
                backend.callsTo("/core-test/echo").get(0).headers.get("content-type").replace(" ", ""));
    }

    @Test
    public void maxAgeAnswersFromTheCacheUntilAskedForTheNetwork() throws Exception {
        String url = HOST + "/core-test/page/cached";
        Result first = new Result();
        Http.get().get(url, 5, first);
        // On this first call the server answers with n 1, and that answer is kept in the cache.
        assertEquals("{\"page\":\"cached\",\"n\":1}", first.await());

        // Within the 5 minutes the cached copy answers and the server is not asked.
        Result second = new Result();
        Http.get().get(url, 5, second);
        assertEquals("{\"page\":\"cached\",\"n\":1}", second.await());
        // Only one call is recorded, which shows the second answer came from the cache.
        assertEquals(1, backend.callsTo("/core-test/page/cached").size());

        // getByInternet always asks the server; a max-age of 0 does too.
        Result fresh = new Result();
        Http.get().getByInternet(url, fresh);
        assertEquals("{\"page\":\"cached\",\"n\":2}", fresh.await());
        // The numbers 2 and 3 are the server's second and third answers to this path, coming after
        // the single cached answer.
        assertEquals("{\"page\":\"cached\",\"n\":3}", Http.get().syncGet(url, 0));
    }
}
