package com.evvidor.materialmodule.activity.jiaozi.kaibo;

import android.app.Activity;

import com.evvidor.commonlib.bean.material.KBVideoBean;
import com.evvidor.materialmodule.MaterialTestSupport;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.activity.jiaozi.utils.kaibo.KbAGVideo;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live shopping replays: which address each kind of replay plays from. */
@RunWith(RobolectricTestRunner.class)
public class KBVideoActivityTest {

    private KBVideoActivity activity;

    @Before
    public void setUp() {
        MaterialTestSupport.signIn();
        KBVideoBean plain = new KBVideoBean("http://live.example/a.m3u8", "直播一", "s1", 0L, "2024-01-01");
        KBVideoBean own = new KBVideoBean("http://live.example/b.m3u8", "自有素材", "fid-own", 0L, "2024-01-02");
        own.setIsself("1");
        own.setSourcefrom("cloudstorage");
        KBVideoBean ended = new KBVideoBean("http://live.example/c.m3u8", "回听", "s3", 0L, "2024-01-03");
        ended.setLivestate("end");
        ended.setReviewfid("fid-review");
        ArrayList<KBVideoBean> videos = new ArrayList<>();
        videos.add(plain);
        videos.add(own);
        videos.add(ended);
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
        assertTrue(playing(), playing().contains("/v1/oss/view?fid=fid-own&corpid=" + MaterialTestSupport.CORP));

        episodes.getTabAt(2).select();
        assertTrue(playing(), playing().contains("/v1/oss/view?fid=fid-review&corpid=" + MaterialTestSupport.CORP));
    }
}
