/*
 * Robolectric tests of which address each kind of live-shopping replay plays. setUp stores media
 * 9001 with a start and end time in the backend. It launches KBVideoActivity with five episodes: a
 * plain one, an own cloud file, an ended live with a review fid, and two time shifts for media
 * 9001 and 9404. Selecting a tab changes what the KbAGVideo's data source plays, and playing()
 * reads it. Time-shift addresses come from a /live/shift request to the backend, so those tests
 * poll rather than check at once.
 */
package com.evvidor.materialmodule.activity.jiaozi.kaibo;

import android.app.Activity;
import android.content.Intent;

import com.evvidor.commonlib.bean.material.KBVideoBean;
import com.evvidor.materialmodule.MaterialTestSupport;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.activity.jiaozi.utils.kaibo.KbAGVideo;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.backend.LiveRoutes;
import standin.backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static standin.backend.StandInBackend.GSON;
import static org.robolectric.Shadows.shadowOf;

/** The live shopping replays: which address each kind of replay plays from. */
@RunWith(RobolectricTestRunner.class)
public class KBVideoActivityTest {

    private KBVideoActivity activity;
    private StandInBackend backend;

    @Before
    public void setUp() {
        backend = MaterialTestSupport.signIn();
        JsonObject live = new JsonObject();
        // Only the extends times are set; their epoch seconds appear in the time-shift address the
        // test expects.
        live.add("extends", GSON.toJsonTree(Map.of("starttime", "2024-05-01 10:00:00", "endtime", "2024-05-01 11:30:00")));
        LiveRoutes.medias(backend).put("9001", live);
        KBVideoBean plain = new KBVideoBean("http://live.example/a.m3u8", "直播一", "s1", 0L, "2024-01-01");
        KBVideoBean own = new KBVideoBean("http://live.example/b.m3u8", "自有素材", "fid-own", 0L, "2024-01-02");
        // Flagged as its own cloud-storage file, it plays from cloud storage by its fid.
        own.setIsself("1");
        own.setSourcefrom("cloudstorage");
        KBVideoBean ended = new KBVideoBean("http://live.example/c.m3u8", "回听", "s3", 0L, "2024-01-03");
        // An ended live with a review fid plays that fid from cloud storage.
        ended.setLivestate("end");
        ended.setReviewfid("fid-review");
        ArrayList<KBVideoBean> videos = new ArrayList<>();
        videos.add(plain);
        videos.add(own);
        videos.add(ended);
        // Only 9001 is stored in the backend, so the 9404 shift names a live the backend does not
        // know.
        for (String id : new String[]{"9001", "9404"}) {
            KBVideoBean shift = new KBVideoBean("http://live.example/d.m3u8", "时移", "s4", 0L, "2024-05-01");
            shift.setLivestate("end");
            shift.setShifturl("http://live.example/live/shift?mediaid=" + id + "&token=t");
            videos.add(shift);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        KBVideoActivity.launch(caller, videos, 0, false);
        activity = Robolectric.buildActivity(KBVideoActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private String playing() {
        return ((KbAGVideo) activity.findViewById(R.id.ag_player)).jzDataSource.getCurrentUrl().toString();
    }

    @Test
    public void ownCloudFilesAndEndedLivesPlayFromTheCloudStorage() {
        assertEquals("http://live.example/a.m3u8", playing());
        TabLayout episodes = activity.findViewById(R.id.video_episodes);

        episodes.getTabAt(1).select();
        // The address is the failure message, so a mismatch shows what played; CORP comes from
        // signIn.
        assertTrue(playing(), playing().contains("/v1/oss/view?fid=fid-own&corpid=" + MaterialTestSupport.CORP));

        episodes.getTabAt(2).select();
        assertTrue(playing(), playing().contains("/v1/oss/view?fid=fid-review&corpid=" + MaterialTestSupport.CORP));
    }

    @Test
    public void aTimeShiftPlaysTheLivesRangeFromTheLiveServer() throws Exception {
        TabLayout episodes = activity.findViewById(R.id.video_episodes);
        episodes.getTabAt(3).select();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Times are parsed in the default time zone and turned into epoch seconds. The two values
        // are 90 minutes apart, so endtime minus time is 5400.
        String range = "/live/shift?mediaid=9001&type=3&time=" + f.parse("2024-05-01 10:00:00").getTime() / 1000
                + "&endtime=" + f.parse("2024-05-01 11:30:00").getTime() / 1000;
        MaterialTestSupport.await(() -> playing().endsWith(range));

        // a live that the live server doesn't know plays nothing new
        episodes.getTabAt(4).select();
        // Two shift requests means the 9404 one was made; settle then lets its answer arrive
        // before the check that the 9001 range still plays.
        MaterialTestSupport.await(() -> backend.callsTo("/live/shift").size() == 2);
        MaterialTestSupport.settle();
        assertTrue(playing().endsWith(range));
    }

    @Test
    public void anEpisodeOpenedByPositionIsTheSelectedTabAndNextFollowsIt() {
        // A copy of the same launch intent that opens at position 1, the own cloud file.
        Intent intent = new Intent(activity.getIntent()).putExtra(KBVideoActivity.PLAY_POSITION, 1);
        KBVideoActivity second = Robolectric.buildActivity(KBVideoActivity.class, intent).setup().get();
        assertEquals(1, ((TabLayout) second.findViewById(R.id.video_episodes)).getSelectedTabPosition());

        // Next moves on from the opened tab to tab 2, the ended live, so its review fid plays.
        second.nextClick();
        String url = ((KbAGVideo) second.findViewById(R.id.ag_player)).jzDataSource.getCurrentUrl().toString();
        assertTrue(url, url.contains("/v1/oss/view?fid=fid-review&"));
    }

    @Test
    public void aTimeShiftAnsweredAfterTheScreenClosedPlaysNothing() throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        // The handler holds its answer until the latch opens, for up to 30 seconds, so it can only
        // answer after the screen is destroyed.
        backend.on("GET", "/kb-held/shift", call -> {
            closed.await(30, TimeUnit.SECONDS);
            return "{\"begintime\":1,\"endtime\":2}";
        });
        KBVideoBean shift = new KBVideoBean("http://live.example/e.m3u8", "时移", "s5", 0L, "2024-05-01");
        shift.setLivestate("end");
        shift.setShifturl("http://live.example/kb-held/shift?mediaid=1&token=t");
        // A one-episode list passed straight under VIDEO_LIST, with no position.
        Intent intent = new Intent(activity, KBVideoActivity.class)
                .putParcelableArrayListExtra(KBVideoActivity.VIDEO_LIST, new ArrayList<>(List.of(shift)));
        ActivityController<KBVideoActivity> screen = Robolectric.buildActivity(KBVideoActivity.class, intent).setup();
        KbAGVideo player = screen.get().findViewById(R.id.ag_player);
        // The screen is closed while its shift request is still held.
        screen.pause().stop().destroy();

        closed.countDown();
        MaterialTestSupport.await(() -> backend.callsTo("/kb-held/shift").size() == 1);
        MaterialTestSupport.settle();
        // A data source still null means the late answer gave the closed player nothing to play.
        assertNull(player.jzDataSource);
    }
}
