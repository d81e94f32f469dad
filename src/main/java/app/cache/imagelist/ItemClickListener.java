/*
 * Click handler for one banner page that forwards the clicked view and its bound position to the
 * adapter's previewListener.
 */
package app.cache.imagelist;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {

    public final ImagePreviewAdapter adapter;
    public final int position;

    public ItemClickListener(ImagePreviewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.previewListener.onItemClick(view, position);
    }
}
