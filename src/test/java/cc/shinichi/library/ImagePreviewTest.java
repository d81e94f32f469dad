/*
 * Runs two Robolectric checks of the preview library. The first configures the ImagePreview
 * singleton, catches the intent it starts, and builds ImagePreviewActivity from that intent to
 * read its indicator and its long-press info dialog. The second shows a BottomMenuFragment through
 * the platform fragment manager and clicks a row built by its adapter. Pending fragment
 * transactions are flushed by hand so that each step sees the fragment's current state.
 */
package cc.shinichi.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.menu.BottomMenuFragment;
import cc.shinichi.library.menu.MenuItem;
import cc.shinichi.library.menu.MenuItemOnClickListener;
import cc.shinichi.library.view.ImagePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The image preview and its info dialog, and the bottom menu. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewTest {

    /**
     * Builds an image entry whose file name also keys its origin address; the size and time are
     * set as text.
     */
    private static ImageInfo image(String name, String size) {
        ImageInfo info = new ImageInfo();
        info.setFileName(name);
        info.setFileSize(size);
        info.setFileTime("2024-05-01 10:00");
        info.setOriginUrl("http://cloud.evvidor.cn/v1/oss/view?fid=" + name);
        return info;
    }

    @Test
    public void previewOpensOnTheChosenImageAndItsInfoShowsSizeAndType() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        List<ImageInfo> images = new ArrayList<>();
        images.add(image("a.png", "10"));
        images.add(image("holiday.jpg", "1536"));
        // Index 1 selects the second image. Robolectric records the activity start instead of
        // running it, so the test picks the intent up and builds the preview itself.
        ImagePreview.getInstance().setContext(from).setIndex(1).setImageInfoList(images)
                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin).setShowIndicator(true).start();

        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), opened.getComponent().getClassName());
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, opened).setup().get();
        // The indicator counts from one: index 1 of two images reads 2/2.
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.preview_indicator)).getText().toString());

        // A long press on the image opens the info dialog, which is then the latest dialog shown.
        preview.findViewById(R.id.preview_image).performLongClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertNotNull(info);
        assertEquals("holiday.jpg", ((TextView) info.findViewById(R.id.tv_file_name)).getText().toString());
        // The size text is in bytes: 1536 / 1024 gives 1.5, shown with two decimals as 1.50KB. The
        // type comes from the name's extension.
        assertEquals("1.50KB", ((TextView) info.findViewById(R.id.tv_file_size)).getText().toString());
        assertEquals("jpg", ((TextView) info.findViewById(R.id.tv_file_type)).getText().toString());
    }

    @Test
    public void bottomMenuRowsRunTheirActionAndCloseTheMenu() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The menu lays its rows out vertically.
        BottomMenuFragment menu = new BottomMenuFragment(android.widget.LinearLayout.VERTICAL);
        List<String> done = new ArrayList<>();
        List<MenuItem> items = new ArrayList<>();
        for (String text : new String[]{"素材库文件", "本地文件"}) {
            MenuItem item = new MenuItem();
            item.setText(text);
            item.setStyle(MenuItem.MenuItemStyle.COMMON);
            // The listener is given the menu and its item. A click on a row must both record the
            // item's text and close the menu, and the last two asserts check both.
            item.setMenuItemOnClickListener(new MenuItemOnClickListener(menu, item) {
                @Override
                public void onClickMenuItem(android.view.View v, MenuItem menuItem) {
                    done.add(menuItem.getText());
                }
            });
            items.add(item);
        }
        menu.setMenuItems(items);
        menu.show(activity.getFragmentManager(), "BottomMenuFragment");
        // show() only schedules a transaction; running it now gives the fragment its view before
        // the view is read.
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        ListView list = menu.getView().findViewById(R.id.bottom_menu_list);
        // Zero specs are UNSPECIFIED with size 0; the list is then placed at 400x400 so its
        // adapter has a laid-out parent.
        list.measure(0, 0);
        list.layout(0, 0, 400, 400);
        // The row is built straight from the adapter at position 1, which is the second item.
        TextView second = list.getAdapter().getView(1, null, list).findViewById(R.id.menu_item);
        assertEquals("本地文件", second.getText().toString());
        second.performClick();
        // Flushes the transaction that removes the menu after the click.
        activity.getFragmentManager().executePendingTransactions();

        assertEquals(List.of("本地文件"), done);
        assertTrue(!menu.isAdded());
    }
}
