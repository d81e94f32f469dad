/*
 * Tests for the share button of the live player. setUp puts media 7003, with a live state and a
 * play address, into the backend's live routes and registers this test for ShareEvent. Each test
 * opens RtmpPlayActivity in one of its two ways, either with a VideoBean under live_video_data or
 * a bare rtmp_play_url. It then taps layout_top_share and checks either the posted share address
 * or the toast.
 */
package com.evvidor.immodule.temp_ts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvidor.commonlib.CommonTests;
import com.evvidor.commonlib.bean.material.VideoBean;
import com.evvidor.commonlib.event.ShareEvent;
import com.evvidor.immodule.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import standin.backend.LiveRoutes;

/**
 * The player's share: a live opened with its details (the live lists' VideoBean) is shared by its
 * media's share address; one opened by a bare play address (the old list) has no details to share.
 */
@RunWith(RobolectricTestRunner.class)
public class RtmpPlayActivityTest {

    /**
     * The share events posted on the default bus, gathered by onShare in posting order.
     */
    private final List<ShareEvent> shared = new ArrayList<>();

    @Subscribe
    public void onShare(ShareEvent event) {
        shared.add(event);
    }

    @Before
    public void setUp() {
        // A live that the backend holds, with its play address.
        JsonObject media = JsonParser.parseString("{\"mediaid\":\"7003\",\"name\":\"News channel\","
                + "\"extends\":{\"livestate\":\"live\",\"playurl\":\"rtmp://play.standin/live/7003\"}}").getAsJsonObject();
        // The media is keyed by its mediaid, the same id the VideoBean carries below.
        LiveRoutes.medias(CommonTests.backend()).put("7003", media);
        EventBus.getDefault().register(this);
    }

    @Test
    public void aLiveWithDetailsIsSharedByItsMediaAddress() {
        // The third argument is the media id, 7003, which the backend knows.
        VideoBean live = new VideoBean("News channel", null, "7003", "channellive", 1);
        RtmpPlayActivity player = CommonTests.open(RtmpPlayActivity.class, CommonTests.intent(RtmpPlayActivity.class)
                .putExtra("live_video_data", (android.os.Parcelable) live).putExtra("isPort", false));
        player.findViewById(R.id.layout_top_share).performClick();
        // The share address is built from the media id, not from the play address.
        assertEquals("https://share.example/sharevideo?mediaid=7003", shared.get(0).url);
    }

    @Test
    public void aBareAddressHasNoDetailsToShare() {
        RtmpPlayActivity player = CommonTests.open(RtmpPlayActivity.class, CommonTests.intent(RtmpPlayActivity.class)
                .putExtra("rtmp_play_url", "rtmp://play.standin/live/7003").putExtra("isPort", true));
        player.findViewById(R.id.layout_top_share).performClick();
        // With only a play address, the tap shows the no-details toast and posts no share event.
        assertEquals("暂时无法获取视频详情.", ShadowToast.getTextOfLatestToast());
        assertTrue(shared.isEmpty());
    }
}
