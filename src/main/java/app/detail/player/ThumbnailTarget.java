/*
 * A Glide target that JPEG-encodes the loaded bitmap and stores the bytes as thumbBytes on a
 * DetailViewBuilder. It lowers the quality step by step to bring the thumbnail size down.
 */
package app.detail.player;

import android.graphics.Bitmap;
import android.util.Log;

import cn.evvidor.mob.components.detail.DetailViewBuilder;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;

public class ThumbnailTarget extends SimpleTarget {
    public final DetailViewBuilder builder;

    public ThumbnailTarget(DetailViewBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The cast assumes the request was loaded as a Bitmap.
        Bitmap bitmap = (Bitmap) resource;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // Recompress with falling quality while the thumbnail is larger than 500 bytes.
        for (int i = 100; baos.toByteArray().length > 500; ) {
            if (i == 10) {
                break;
            }
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, i, baos);
            i = i - 10;
        }
        builder.thumbBytes = baos.toByteArray();

        Log.d("TAG", "addThumbData: " + ("" + builder.thumbBytes.length));
    }
}
