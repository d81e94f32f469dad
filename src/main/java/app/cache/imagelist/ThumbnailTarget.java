/*
 * Glide target that compresses a loaded bitmap to JPEG and stores the bytes on the builder as
 * imageBytes, which ShareClickListener sends with a share event.
 */
package app.cache.imagelist;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.evvidor.mob.components.images.ImageListViewBuilder;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;

public class ThumbnailTarget extends SimpleTarget<Bitmap> {

    public final ImageListViewBuilder builder;

    public ThumbnailTarget(ImageListViewBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onResourceReady(
            @NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;

        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // Each pass rewrites at the current quality and then lowers it by 10, so starting from 100
        // the loop ends once the output is at most 500 bytes or after the pass written at quality
        // 20.
        while (output.toByteArray().length > 500 && quality != 10) {
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            quality = quality - 10;
        }

        builder.imageBytes = output.toByteArray();
        Log.d("TAG", "addThumbData: " + ImageListViewBuilder.getImageBytes(builder).length);
    }


}
