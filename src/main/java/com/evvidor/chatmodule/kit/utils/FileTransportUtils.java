/*
 * Picks a preview for a chat file by its extension and loads it into an ImageView through Glide,
 * center-cropped with 10 dp rounded corners. Video and image types load the file's own url, while
 * each other type maps to a bundled mipmap icon that is loaded afterwards. The returned value is
 * that icon id, or 0 when the url itself was loaded.
 */
package com.evvidor.chatmodule.kit.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.chatmodule.R;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.Utils;

public class FileTransportUtils {
    public static int bindFileTypeIcon(Context context, ImageView iconView, String type, String url) {
        int id = 0;
        // Matching is exact and case-sensitive, so "MP4" falls to the unknown-type icon; a null
        // type throws NullPointerException, since switching on a String needs a non-null value.
        switch (type) {
            case "apk":
                id = R.mipmap.ftype_apk;
                break;
            case "flv":
            case "avi":
            case "mp4":
            case "f4v":
                // Videos load from the url without disk caching, showing the video icon while
                // loading or if the load fails; id stays 0, so no icon load follows.
                Glide.with(context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .placeholder(R.mipmap.ftype_video)
                        .error(R.mipmap.ftype_video)
                        .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(context, 10)))
                        .into(iconView);
                break;
            case "mp3":
            case "aac":
            case "opus":
            case "wav":
                id = R.mipmap.ftype_audio;
                break;
            case "doc":
            case "docx":
                id = R.mipmap.ftype_word;
                break;
            case "pdf":
                id = R.mipmap.ftype_pdf;
                break;
            case "ppt":
            case "pptx":
                id = R.mipmap.ftype_ppt;
                break;
            case "xls":
            case "xlsx":
                id = R.mipmap.ftype_excel;
                break;
            case "zip":
                id = R.mipmap.ftype_zip;
                break;
            case "txt":
                id = R.mipmap.ftype_txt;
                break;
            case "html":
            case "htm":
                id = R.mipmap.ftype_http;
                break;
            case "gif":
            case "jpg":
            case "jpeg":
            case "png":
                GlideApp.with(context)
                        .load(url)
                        .thumbnail(0.1f)
                        .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(context, 10)))
                        .into(iconView);
                break;
            default:
                id = R.mipmap.ftype_unkonw;
                break;
        }
        // Only the icon branches reach here with a non-zero id, and the icon goes into the same
        // view.
        if (id != 0) {
            GlideApp.with(context)
                    .load(id)
                    .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(context, 10)))
                    .into(iconView);
        }
        return id;
    }
}
