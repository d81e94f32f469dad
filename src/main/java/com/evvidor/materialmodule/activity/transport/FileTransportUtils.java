/*
 * Chooses a thumbnail for a transfer-list row from the file's extension and loads it into the
 * given ImageView with Glide, cropped to the center with 10dp rounded corners. A first switch maps
 * the extension string to an integer code, and a second switch turns that code into a bundled
 * mipmap icon. For video and picture extensions the second switch instead loads downloadUrl itself
 * and leaves imageResId at 0, so the shared icon load at the end is skipped.
 */
package com.evvidor.materialmodule.activity.transport;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.materialmodule.R;

/**
 * 传输工具类
 */
public class FileTransportUtils {

    /**
     *
     * @param fileTypeIcon 控件
     * @param fileType  文件类型
     * @param downloadUrl 下载地址
     */
    public static void bindFileTypeIcon(Context context, ImageView fileTypeIcon, String fileType,String downloadUrl) {
        // Starts at -1 so any extension not listed reaches the default branch. For example "exe",
        // or "MP4" because matching is case-sensitive, both get the ftype_unkonw icon.
        int textResId = -1;
        int imageResId = 0;
        // Switching on a String requires a non-null fileType. A null value throws
        // NullPointerException before any image is set.
        switch (fileType) {
            case "apk":
                textResId = 0;
                break;
            case "flv":
                textResId = 1;
                break;
            case "avi":
                textResId = 2;
                break;
            case "mp4":
                textResId = 3;
                break;
            case "f4v":
                textResId = 4;
                break;
            case "wav":
            case "mp3":
                textResId = 6;
                break;
            case "aac":
                textResId = 7;
                break;
            case "doc":
                textResId = 8;
                break;
            case "docx":
                textResId = 9;
                break;
            case "pdf":
                textResId = 10;
                break;
            case "ppt":
                textResId = 11;
                break;
            case "pptx":
                textResId = 12;
                break;
            case "xls":
                textResId = 13;
                break;
            case "xlsx":
                textResId = 14;
                break;
            case "zip":
                textResId = 15;
                break;
            case "txt":
                textResId = 16;
                break;
            case "html":
                textResId = 17;
                break;
            case "htm":
                textResId = 18;
                break;
            case "gif":
                textResId = 19;
                break;
            case "jpg":
                textResId = 20;
                break;
            case "jpeg":
                textResId = 21;
                break;
            case "png":
                textResId = 22;
                break;
        }
        // Several codes share one icon. For example "doc" gives 8 and "docx" gives 9, and both end
        // on ftype_word.
        switch (textResId) {
            case 0:
                imageResId = R.mipmap.ftype_apk;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                imageResId = 0;
                // flv, avi, mp4 and f4v load the remote URL with disk caching off. The video icon
                // shows while the load runs and stays if it fails.
                Glide.with(context).load(downloadUrl).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .placeholder(R.mipmap.ftype_video)
                        .error(R.mipmap.ftype_video)
                        .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(context,10)))
                        .into(fileTypeIcon);
                break;
            case 6:
            case 7:
                imageResId = R.mipmap.ftype_audio;
                break;
            case 8:
            case 9:
                imageResId = R.mipmap.ftype_word;
                break;
            case 10:
                imageResId = R.mipmap.ftype_pdf;
                break;
            case 11:
            case 12:
                imageResId = R.mipmap.ftype_ppt;
                break;
            case 13:
            case 14:
                imageResId = R.mipmap.ftype_excel;
                break;
            case 15:
                imageResId = R.mipmap.ftype_zip;
                break;
            case 16:
                imageResId = R.mipmap.ftype_txt;
                break;
            case 17:
            case 18:
                imageResId = R.mipmap.ftype_http;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
                imageResId = 0;
                // gif, jpg, jpeg and png load the remote URL as the picture itself, through
                // GlideApp with its default caching and no placeholder.
                GlideApp.with(context).load(downloadUrl).
                        transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(context,10)))
                        .into(fileTypeIcon);
                break;
            default:
                // Unrecognised extensions fall through to here with the unknown-file icon.
                imageResId = R.mipmap.ftype_unkonw;
                break;
        }
        // Only the static-icon branches reach this load, because the two remote branches set
        // imageResId to 0. Without this check Glide would get a second request for the same view.
        if (imageResId != 0) {
            GlideApp.with(context).load(imageResId).
                    transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(context,10)))
                    .into(fileTypeIcon);
        }

    }

}
