package image.preview.banner;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * Glide target of a preview image downloaded to a file (downloadOnly). The file itself is handed
 * on by the request's listener, so the target keeps nothing; subclasses may follow the load's
 * start and end.
 */
public class ImageTarget2 extends CustomTarget<File> {

    @Override
    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
