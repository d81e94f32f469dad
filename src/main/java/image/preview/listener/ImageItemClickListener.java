/*
 * Callback for a click on an image item, giving the clicked view and its position.
 */
package image.preview.listener;

import android.view.View;

public interface ImageItemClickListener {

    void onItemClick(View v, int position);
}
