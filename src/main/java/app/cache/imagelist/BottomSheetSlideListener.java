/*
 * Swaps which of the builder's two content views is shown as a bottom sheet is dragged, reacting
 * only to slide progress and ignoring state changes. The builder's contentTop and contentBottom
 * views are the shared state; the listener keeps none of its own.
 */
package app.cache.imagelist;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import cn.evvidor.mob.components.images.ImageListViewBuilder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetSlideListener extends BottomSheetBehavior.BottomSheetCallback {

    public final ImageListViewBuilder builder;

    public BottomSheetSlideListener(ImageListViewBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {

    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        // Inverts the offset so 0 means fully expanded and 1 means collapsed; negative slide
        // offsets while hiding give values above 1, which leave both views as they are.
        float offset = 1 - slideOffset;
        Log.d("TAG", "offset: " + offset);
        if (offset == 0) {
            if (builder.contentTop.getVisibility() == View.VISIBLE) {
                builder.contentTop.setVisibility(View.GONE);
                builder.contentBottom.setVisibility(View.VISIBLE);
            }
        } else if (offset == 1) {
            if (builder.contentBottom.getVisibility() == View.VISIBLE) {
                builder.contentBottom.setVisibility(View.INVISIBLE);
                builder.contentTop.setVisibility(View.VISIBLE);
            }
        }
        if (offset < 1 && builder.contentTop.getVisibility() == View.VISIBLE) {
            builder.contentTop.setVisibility(View.GONE);
            builder.contentBottom.setVisibility(View.VISIBLE);
        }
    }

}
