/*
 * Receives a loaded Glide bitmap and compresses it to JPEG bytes for the builder's share
 * thumbnail, lowering quality until the data is small enough.
 */
package app.detail.player;

import android.graphics.Bitmap;
import android.util.Log;

import cn.evvidor.mob.components.detail.PlayerViewBuilder;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;

public class ThumbnailTarget2 extends SimpleTarget {
        public final PlayerViewBuilder builder;

        public ThumbnailTarget2(PlayerViewBuilder builder) {
            this.builder = builder;
        }

        @Override public void onResourceReady(Object resource, Transition glideAnimation) {
            Bitmap bitmap = (Bitmap) resource;

            //把bitmap100%高质量压缩 到 output对象里
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            int quality = 100;
            // Recompresses while the data is over 500 bytes, at 100, then 90 and so on down to 20;
            // quality then reaches 10 and the loop stops, so the last result may still exceed 500
            // bytes.
            while (output.toByteArray().length > 500 && quality != 10) {
                // The stream is reset before each pass so it holds only the latest compression,
                // not every attempt appended together.
                output.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
                quality -= 10;
            }
            // The builder keeps the final byte array, which is the smallest attempt or the first
            // one at or under 500 bytes.
            builder.shareThumbnail = output.toByteArray();
            Log.d("TAG", "addThumbData: "+builder.shareThumbnail.length);
        }
}
