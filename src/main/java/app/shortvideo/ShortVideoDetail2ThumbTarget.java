/*
 * Receives a loaded thumbnail bitmap from Glide and stores a JPEG-compressed copy as the detail
 * builder's share icon, lowering the quality step by step to bring the size toward 500 bytes.
 */
package app.shortvideo;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.evvidor.mob.components.shortvideo.ShortVideoDetailBuilder2;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;

public class ShortVideoDetail2ThumbTarget extends SimpleTarget {

    public final ShortVideoDetailBuilder2 builder;

    public ShortVideoDetail2ThumbTarget(ShortVideoDetailBuilder2 builder) {
        this.builder = builder;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        int options = 100;
        // The quality goes 100, 100, 90 and so on down to 20. The loop stops once the output is
        // 500 bytes or less, or after the pass at 20 when options reaches 10, so a large image can
        // still be over 500 bytes.
        while (output.toByteArray().length > 500 && options != 10) {
            output.reset(); //清空output
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, output);//这里压缩options%，把压缩后的数据存放到output中
            options -= 10; //每次都减少10
        }
        builder.shareIcon = output.toByteArray();
        Log.d("TAG", "addThumbData: "+builder.shareIcon.length);

    }
}
