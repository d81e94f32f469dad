/*
 * Runs DetailActivity against the portal backend from PortalTestSupport.start, using waitFor and
 * settle because the page, series and play-address requests complete asynchronously. openDetail
 * builds the intent the way the app does: it calls Intents.toActivity from a throwaway Activity
 * and takes the next started intent from that activity's shadow. The tests read the backend's
 * recorded calls to check which requests were and were not made. They drive the player through
 * NVideoView's info listener, PlayerTest's seek helper and raw touch events.
 */
package cn.evvidor.mob;

import static cn.evvidor.mob.PortalTestSupport.find;
import static cn.evvidor.mob.PortalTestSupport.findText;
import static cn.evvidor.mob.PortalTestSupport.texts;
import static cn.evvidor.mob.PortalTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.config.AppConfig;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.mob.lib.ijk.NVideoView;
import cn.evvidor.mob.widgets.ListSelectView;
import cn.evvidor.mob.ui.detail.DetailActivity;
import cn.evvidor.mob.util.Intents;
import standin.backend.PortalRoutes;
import standin.backend.StandInBackend;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/** The play detail page (action "activity_detail") shows a series' brief and its episodes, and plays them. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /** Starts DetailActivity as Intents does for an "activity_detail" event and returns its intent. */
    static Intent openDetail(String pageId, String mediaId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Page id, then the media id twice, then the app's packageId and three nulls, with
        // "longvideo" as the last argument to toActivity.
        Intents.toActivity(from, new IntentParamData(pageId, mediaId, mediaId, AppConfig.packageId, null, null, null),
                DetailActivity.class, "longvideo");
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Guards that toActivity really targeted DetailActivity before the intent is used.
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void detailWithoutAPageIdAsksForNoPage() {
        StandInBackend b = PortalTestSupport.start("corp-1");
        Activity detail = Robolectric.buildActivity(DetailActivity.class, openDetail(null, "l1")).setup().get();
        // Settling first means the empty-call checks below run after pending work has finished,
        // not merely before requests had a chance to go out.
        PortalTestSupport.settle();
        assertTrue(b.callsTo("/int/page/query").isEmpty());
        assertTrue(b.callsTo("/int/media/detail").isEmpty());
        // With no page id, the series title from the backend never shows.
        assertTrue(!texts(detail).contains("山河纪行"));
    }

    static void touch(View v, int action, float x) {
        // Down time 0, fixed y 100 and no meta state. The event is dispatched straight to the view
        // rather than through the window.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 100, 0));
    }

    @Test
    public void playDetailShowsBriefAndEpisodesPlaysSeeksBuffersTakesGesturesAndSwitchesEpisode() {
        StandInBackend b = PortalTestSupport.start("corp-1");
        Activity detail = Robolectric.buildActivity(DetailActivity.class, openDetail(PortalRoutes.PLAY_DETAIL_PAGE, "l1")).setup().get();
        View root = detail.getWindow().getDecorView();
        // Waits until the player exists and plays the first episode's address, the one ending in
        // l1-1.
        assertTrue(waitFor(() -> find(root, NVideoView.class) != null
                && "http://media.portal.example/vod/l1-1.mp4".equals(PlayerTest.playing(find(root, NVideoView.class)))));
        NVideoView video = find(root, NVideoView.class);
        // The play address was requested for the episode id "l1-1", while the series request below
        // used the series id "l1".
        assertEquals("l1-1", b.callsTo("/int/media/playurl").get(0).query.get("mediaid"));
        assertEquals("l1", b.callsTo("/int/media/series").get(0).query.get("mediaid"));
        assertTrue(waitFor(() -> texts(detail).containsAll(java.util.Arrays.asList("山河纪行", "1", "2", "3"))));

        // Seek bar value 750 is expected to bring playback near 45 000 ms. The check allows 1 000
        // ms either way because the position is only polled.
        PlayerTest.shadowSeek(root.findViewById(R.id.video_seek), 750);
        assertTrue(waitFor(() -> Math.abs(video.getCurrentPosition() - 45_000) < 1_000));

        // Calling the listener directly stands for the player reporting buffering start and end;
        // the progress bar video_pb must follow each.
        video.onInfoListener.onInfo(video.mediaPlayer, IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.video_pb).getVisibility());
        video.onInfoListener.onInfo(video.mediaPlayer, IMediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertEquals(View.GONE, root.findViewById(R.id.video_pb).getVisibility());

        // A tap shows the controls; in full screen a drag to the left seeks back on release.
        assertEquals(View.GONE, root.findViewById(R.id.video_top_lay).getVisibility());
        touch(video, MotionEvent.ACTION_DOWN, 400);
        // A down and an up at the same x with no move in between count as a tap.
        touch(video, MotionEvent.ACTION_UP, 400);
        PortalTestSupport.settle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.video_top_lay).getVisibility());
        // Full screen first, since the drag seek is only checked in full screen.
        root.findViewById(R.id.video_btn_full).performClick();
        // Read after entering full screen, just before the drag starts.
        int before = video.getCurrentPosition();
        touch(video, MotionEvent.ACTION_DOWN, 400);
        // Moves at x = 380, 280, 180 and 80, then releases at 80: 320 px to the left of the down
        // point at 400.
        for (int x = 380; x > 0; x -= 100) {
            touch(video, MotionEvent.ACTION_MOVE, x);
        }
        touch(video, MotionEvent.ACTION_UP, 80);
        // Release must land playback at least 500 ms before where it was.
        assertTrue(waitFor(() -> video.getCurrentPosition() < before - 500));

        // Picking the second episode in the detail's episode list plays it.
        find(root, ListSelectView.class).getChildAt(1).performClick();
        assertTrue(waitFor(() -> "http://media.portal.example/vod/l1-2.mp4".equals(PlayerTest.playing(video))));
    }

    @Test
    public void briefMoreOpensTheDescriptionBelowThePlayerAndCloseTakesItAway() {
        PortalTestSupport.start("corp-1");
        // Another media than l1, so that no cached l1 answer is left for the tests that count calls.
        Activity detail = Robolectric.buildActivity(DetailActivity.class, openDetail(PortalRoutes.PLAY_DETAIL_PAGE, "n1")).setup().get();
        View root = detail.getWindow().getDecorView();
        // Both the media title and the brief button must be present before the click.
        assertTrue(waitFor(() -> findText(root, "两会开幕") != null && findText(root, "简介") != null));
        findText(root, "简介").performClick();
        assertTrue(waitFor(() -> findText(root, "两会开幕的剧情") != null));
        // Settling lets the description's layout finish before its position is measured.
        PortalTestSupport.settle();
        // The description lies on screen, below the player.
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible, so true means
        // part of it is on screen.
        assertTrue(findText(root, "两会开幕的剧情").getGlobalVisibleRect(shown));
        // Its top is at or below the height of videoRl, and its bottom is inside the decor view.
        assertTrue(shown.top >= root.findViewById(R.id.videoRl).getHeight() && shown.bottom <= root.getHeight());
        findText(root, "关闭").performClick();
        PortalTestSupport.settle();
        assertTrue(findText(root, "两会开幕的剧情") == null);
    }

    @Test
    public void playerIsAsTallAfterFullScreenAndBackAsBefore() {
        PortalTestSupport.start("corp-1");
        // The controller is kept so that configuration changes can be pushed into the running
        // activity.
        ActivityController<DetailActivity> c = Robolectric.buildActivity(DetailActivity.class, openDetail(PortalRoutes.PLAY_DETAIL_PAGE, "l1")).setup();
        View root = c.get().getWindow().getDecorView();
        assertTrue(waitFor(() -> find(root, NVideoView.class) != null && PlayerTest.playing(find(root, NVideoView.class)) != null));
        // The player's height is taken from videoRl's parent, both before and after.
        View player = (View) root.findViewById(R.id.videoRl).getParent();
        int before = player.getHeight();

        // Full screen, as the device turns the window to landscape; back asks for portrait before the window turns back.
        root.findViewById(R.id.video_btn_full).performClick();
        // setQualifiers changes Robolectric's configuration, and configurationChange hands the new
        // configuration to the activity, as a device rotation would.
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        PortalTestSupport.settle();
        root.findViewById(R.id.video_back).performClick();
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        PortalTestSupport.settle();
        assertEquals(before, player.getHeight());
    }

    @Test
    public void seriesWithoutEpisodesAsksForNoPlayAddress() {
        StandInBackend b = PortalTestSupport.start("corp-1");
        // Series "gone" has no episodes.
        Activity detail = Robolectric.buildActivity(DetailActivity.class, openDetail(PortalRoutes.PLAY_DETAIL_PAGE, "gone")).setup().get();
        // Something is still expected to play even without episodes.
        assertTrue(waitFor(() -> find(detail.getWindow().getDecorView(), NVideoView.class) != null
                && PlayerTest.playing(find(detail.getWindow().getDecorView(), NVideoView.class)) != null));
        assertEquals("gone", b.callsTo("/int/media/series").get(0).query.get("mediaid"));
        assertTrue(b.callsTo("/int/media/playurl").isEmpty());
        // Whatever plays is not an address from the portal's media host.
        assertTrue(!PlayerTest.playing(find(detail.getWindow().getDecorView(), NVideoView.class)).contains("portal.example"));
    }
}
