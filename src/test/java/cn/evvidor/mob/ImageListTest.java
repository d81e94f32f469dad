/*
 * Opens an image album through PlayerTest.openDetail with kind "image" and checks the toolbar
 * counter, a caption, and what the share button does. Sharing is observed on EventBus's default
 * bus through ShareCatcher, which is registered only around the click so that no subscriber is
 * left on the shared bus. The class runs under Robolectric's native graphics mode.
 */
package cn.evvidor.mob;

import static cn.evvidor.mob.PortalTestSupport.texts;
import static cn.evvidor.mob.PortalTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.evvidor.mob.components.images.view.SubsamplingScaleImageViewDragClose;
import cn.evvidor.mob.data.ShareLibEvent;
import standin.backend.PortalRoutes;

/** An image album: its pictures with the counter and captions, and sharing it; in the start's native graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageListTest {

    public static class ShareCatcher {
        final List<ShareLibEvent> events = new ArrayList<>();

        @Subscribe
        public void onShare(ShareLibEvent event) {
            events.add(event);
        }
    }

    @Test
    public void albumShowsItsPicturesAndSharesTheAlbum() {
        PortalTestSupport.start("corp-1");
        Activity album = PlayerTest.openDetail(PortalRoutes.IMAGE_DETAIL_PAGE, "i1", "image");

        // toolbarText may not exist until the album's layout is in place, so its presence is part
        // of the wait; "1/3" means the first of three pictures.
        assertTrue(waitFor(() -> album.findViewById(R.id.toolbarText) != null
                && "1/3".equals(String.valueOf(((TextView) album.findViewById(R.id.toolbarText)).getText()))));
        assertTrue(texts(album).contains("冬日风光 1"));
        // The picture view takes its height once its picture has come.
        assertTrue(waitFor(() -> PortalTestSupport.find(album.getWindow().getDecorView(), SubsamplingScaleImageViewDragClose.class).getHeight() > 0));

        ShareCatcher catcher = new ShareCatcher();
        EventBus.getDefault().register(catcher);
        // The finally block unregisters the catcher even if the click throws, keeping the default
        // bus clean for later tests.
        try {
            album.findViewById(R.id.share).performClick();
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
        assertEquals(1, catcher.events.size());
        assertEquals("冬日风光", catcher.events.get(0).title);
        // The shared link identifies the album by its series id i1.
        assertTrue(catcher.events.get(0).url.contains("seriesid=i1"));
    }

    @Test
    public void sharingBeforeTheAlbumLoadedSaysItIsLoading() {
        PortalTestSupport.start("corp-1");
        // Album "gone" never loads its content.
        Activity album = PlayerTest.openDetail(PortalRoutes.IMAGE_DETAIL_PAGE, "gone", "image");
        assertTrue(waitFor(() -> album.findViewById(R.id.share) != null));
        // Settling lets the failed load finish before sharing is tried.
        PortalTestSupport.settle();

        album.findViewById(R.id.share).performClick();
        // Idling the main looper lets the toast appear before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("加载中...", ShadowToast.getTextOfLatestToast());
    }
}
