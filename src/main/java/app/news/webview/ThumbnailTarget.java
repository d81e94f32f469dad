/*
 * Glide target that turns a loaded image into JPEG bytes, lowering quality to aim for 500 bytes or
 * less, and stores them on the webview builder's imageBytes.
 */
package app.news.webview;

import android.graphics.Bitmap;
import android.util.Log;

import cn.evvidor.mob.components.news.NewsWebviewBuilder;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;

public class ThumbnailTarget extends SimpleTarget {
    public final NewsWebviewBuilder builder;

    public ThumbnailTarget(NewsWebviewBuilder newsWebviewBuilder) {
        this.builder = newsWebviewBuilder;
    }

    @Override
    public void onResourceReady(Object o, Transition transition) {
        // The load must deliver a Bitmap; any other resource type fails this cast.
        Bitmap bitmap=(Bitmap)o;
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Trace: quality 100 is used first, then the loop compresses at 100, 90 and on down to 20.
        // The loop ends once options reaches 10, so 20 is the lowest quality tried and the result
        // can stay above 500 bytes.
        while (baos.toByteArray().length > 500 && options!=10) {  //循环判断压缩后图片是否大于500字节,大于继续压缩
            baos.reset(); //重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10; //每次都减少10
        }
        this.builder.imageBytes = baos.toByteArray();
        Log.d("TAG", "addThumbData: "+ NewsWebviewBuilder.getImageBytes(builder).length);
    }
}
