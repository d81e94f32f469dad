/*
 * Robolectric tests for the cloud video player's episode list, next button and play speed. setUp
 * signs in and launches with two videos through AGVideoActivity.launch from a plain Activity. It
 * then builds AGVideoActivity from the intent that launch started, so the extras are the ones
 * launch sets. Controls are found by their visible text through withText. ijk() reaches the
 * player's IjkMediaPlayer by reflection so a test can read the speed the player really got.
 */
package com.evvidor.materialmodule.activity.jiaozi;

import android.graphics.SurfaceTexture;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.evvidor.commonlib.bean.material.VideoBean;
import com.evvidor.materialmodule.MaterialTestSupport;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.activity.jiaozi.utils.AGVideo;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The cloud video player: its episodes, the next button and the play speed kept across episodes. */
@RunWith(RobolectricTestRunner.class)
public class AGVideoActivityTest {

    private AGVideoActivity activity;
    private AGVideo player;
    private TabLayout episodes;

    @Before
    public void setUp() {
        MaterialTestSupport.signIn();
        ArrayList<VideoBean> videos = new ArrayList<>();
        // The episodes, in tab order; launch is given position 0, so the first one plays at start.
        videos.add(new VideoBean("http://cloud.example/v1/oss/view?fid=a", "first.mp4", "a", 100L, "2024-01-01 00:00:00"));
        videos.add(new VideoBean("http://cloud.example/v1/oss/view?fid=b", "second.mp4", "b", 200L, "2024-01-02 00:00:00"));
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AGVideoActivity.launch(caller, videos, 0, true);
        // The intent the caller just started is the one launch built.
        activity = Robolectric.buildActivity(AGVideoActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        player = activity.findViewById(R.id.ag_player);
        episodes = activity.findViewById(R.id.video_episodes);
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text matches
     * exactly, or null when none does.
     */
    private static TextView withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private IjkMediaPlayer ijk() {
        // The field can be null until the player is prepared, which is why the test waits on it
        // before changing speed.
        return ReflectionHelpers.getField(player.mediaInterface, "ijkMediaPlayer");
    }

    @Test
    public void speedChosenInThePanelReachesThePlayerAndStaysWhenTheNextEpisodePlays() throws Exception {
        assertEquals(2, episodes.getTabCount());
        assertEquals("http://cloud.example/v1/oss/view?fid=a", player.jzDataSource.getCurrentUrl().toString());
        // Handing over a surface texture of size 1×1 lets the player start preparing.
        player.mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(0), 1, 1); // the screen shows
        MaterialTestSupport.await(() -> ijk() != null);

        withText(player, "倍速").performClick();
        TextView speed = null;
        // The speed panel opens in its own window, so every root view the window manager holds is
        // searched, and the first match is kept.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            speed = speed != null ? speed : withText(root, "1.5X");
        }
        speed.performClick();
        assertEquals("正在以1.5X倍速播放", ShadowToast.getTextOfLatestToast());
        assertEquals("1.5X", player.getSpeedText());
        // The new speed reaches the IjkMediaPlayer later, so the test polls for it.
        MaterialTestSupport.await(() -> ijk().speed == 1.5f);

        withText(player, "下一集").performClick();
        assertEquals(1, episodes.getSelectedTabPosition());
        assertEquals("http://cloud.example/v1/oss/view?fid=b", player.jzDataSource.getCurrentUrl().toString());
        // The speed is kept with the data source, which is how it carries over to the second
        // episode.
        assertEquals(1.5f, AGVideo.speedOf(player.jzDataSource), 0f);
    }

    @Test
    public void theLastEpisodeHasNoNextButton() {
        assertEquals(View.VISIBLE, withText(player, "下一集").getVisibility());
        // Selecting the last of the two tabs hides the next button.
        episodes.getTabAt(1).select();
        assertEquals(View.GONE, withText(player, "下一集").getVisibility());
    }
}
