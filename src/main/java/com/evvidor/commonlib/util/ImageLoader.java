/*
 * Registers app-wide Glide components and offers static helpers that load a URL into an ImageView.
 * Once registerComponents swaps the GlideUrl loader, network images go through the OkHttp client
 * from ProgressManager. The first two centre-crop helpers check the saved no-photo setting and the
 * connection type first, and skip the network entirely when both apply.
 */
package com.evvidor.commonlib.util;

import android.content.Context;
import android.widget.ImageView;

import cc.shinichi.library.glide.progress.ProgressManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

/**
 * 自定义的ImageLoader
 */

@GlideModule
public class ImageLoader extends AppGlideModule {
    //替换Glide底层的OKHttp
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        // Replacing the GlideUrl-to-InputStream loader routes every URL image fetch through this
        // OkHttp client instead of Glide's default connection.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(ProgressManager.getOkHttpClient()));
    }

    public static void loadCenterCrop(Context context, String url, ImageView iv,int default_id){
        // With no-photo mode on and a mobile connection, only the default drawable is shown and no
        // request starts; in the other branch default_id is not used.
        if(SPUtil.getInstance().getIsNoPhotoMode()&& NetWorkUtil.isMobileConnected(context)){
            iv.setImageResource(default_id);
        }else {
            GlideApp
                    .with(context)
                    .load(url)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().centerCrop())
                    .into(iv);
        }

    }

    /**
     * Same check as the method above, with errorId shown when the load fails.
     */
    public static void loadCenterCrop(Context context, String url, ImageView iv, int defaultId, int errorId){
        if(SPUtil.getInstance().getIsNoPhotoMode()&& NetWorkUtil.isMobileConnected(context)){
            iv.setImageResource(defaultId);
        }else {
            GlideApp
                    .with(context)
                    .load(url)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().centerCrop().error(errorId))
                    .into(iv);
        }

    }

    /**
     * Loads regardless of the no-photo setting; the listener receives the success and failure
     * callbacks.
     */
    public static void loadCenterCrop(Context context, String url, ImageView iv, RequestListener listener) {
        GlideApp
                .with(context)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().centerCrop())
                .listener(listener)
                .into(iv);
    }
    /**
     * Plain load with no transition and no crop, using whatever defaults are set on the manager.
     */
    public static void loadNormal(Context context, String url, ImageView v) {
        GlideApp
                .with(context)
                .load(url)
                .into(v);
    }

}
