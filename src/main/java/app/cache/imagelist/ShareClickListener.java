/*
 * Share button handler. Once the detail item has loaded, it packages the share URL, a title, a
 * description and the thumbnail bytes into a ShareLibEvent and posts it on the default EventBus.
 * Before that, it only shows a loading toast.
 */
package app.cache.imagelist;

import android.view.View;
import android.widget.Toast;

import cn.evvidor.mob.components.images.ImageListData;
import cn.evvidor.mob.components.images.ImageListViewBuilder;
import cn.evvidor.mob.data.ListItem;
import cn.evvidor.mob.data.ShareLibEvent;

import org.greenrobot.eventbus.EventBus;

public class ShareClickListener implements View.OnClickListener {

    public final ImageListViewBuilder builder;

    public ShareClickListener(ImageListViewBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        ImageListData data = builder.data;
        if (data != null && data.getListDataItem() != null) {
            ListItem item = builder.data.getListDataItem();

            // A null name falls back to the default app title and a null abstract to an empty
            // description; imageBytes come from ThumbnailTarget.
            String title = (item.getName() != null ? item.getName() : "示例应用");
            String desp = (item.getAbstractNew() != null ? item.getAbstractNew() : "");
            ShareLibEvent event =
                    new ShareLibEvent(0, builder.data.getShareUrl(), title, desp, builder.imageBytes);
            EventBus.getDefault().post(event);
        } else {
            Toast.makeText(ImageListViewBuilder.getBuilderContext(builder), "加载中...", Toast.LENGTH_SHORT)
                    .show();

        }
    }
}
