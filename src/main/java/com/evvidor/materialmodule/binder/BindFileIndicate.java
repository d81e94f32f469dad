/*
 * Fills a file row's icon, video badge and size label from the file's type code, extension and
 * size. Type "0" shows a folder icon. Types "2" and "7" load a 100x100 server thumbnail for the
 * file id, using the corp, sub and user ids held in SPUtil; "7" also shows the badge. Any other
 * type picks a local icon by extension, and the video extensions also show the badge. Both local
 * icons and thumbnails are loaded through Glide with center crop and 10dp rounded corners.
 */
package com.evvidor.materialmodule.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.commonlib.base.api.SingleAPI;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.materialmodule.R;
import com.ess.filepicker.util.ConvertUtils;

public class BindFileIndicate {

    /**
     * Preconditions: extension must be non-null, because a switch on a null String throws
     * NullPointerException, and its cases match only lowercase text. fsize must parse as a long,
     * or Long.parseLong throws NumberFormatException; CloudFileTypeViewBinder lowercases the
     * extension and catches such exceptions around this call.
     */
    public static void bind(Context context, ImageView thumbIv, String fileType, String extension, String fid, ImageView ivTag, TextView textSize, String fsize) {
        // The badge is hidden first so a recycled view does not keep the badge from an earlier
        // video row. Only the video branches make it visible again.
        ivTag.setVisibility(View.GONE);
        // drawable (0 means unset) and imageUrl (empty means unset) record which load to run at
        // the end. Every branch sets exactly one of them.
        int drawable = 0;
        String imageUrl = "";
        int placeHolder = 0;
        if ("0".equals(fileType)) {
            drawable = R.mipmap.ftype_folder;
        } else if ("2".equals(fileType)) {
            // Thumbnail request with query parameters fid, corpid, subid, uid, width=100 and
            // height=100. For example, fid "a1" yields <storage
            // url>/v1/oss/thumbnail?fid=a1&corpid=...&width=100&height=100.
            String url = SingleAPI.getInstance().getCloudStorageUrl() + "/v1/oss/thumbnail?fid=" + fid + "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid() + "&uid=" + SPUtil.getInstance().getUid() + "&width=100&height=100";
            // placeHolder is used only as Glide's error image if the thumbnail fails to load; no
            // placeholder shows while it loads.
            placeHolder = R.mipmap.ftype_pic;
            imageUrl = url;
        } else if ("7".equals(fileType)) {
            String url = SingleAPI.getInstance().getCloudStorageUrl() + "/v1/oss/thumbnail?fid=" + fid + "&corpid=" + SPUtil.getInstance().getCorpid() + "&subid=" + SPUtil.getInstance().getSubid() + "&uid=" + SPUtil.getInstance().getUid() + "&width=100&height=100";
            placeHolder = R.mipmap.ftype_video;
            imageUrl = url;
            ivTag.setVisibility(View.VISIBLE);
        } else {
            // Matching is exact and case-sensitive. For example, "docx" gives the Word icon,
            // "DOCX" passed unlowered falls to the default, and an unlisted extension such as
            // "rar" gets the unknown icon.
            switch (extension) {
                case "jpeg":
                case "png":
                case "jpg":
                case "gif":
                    drawable = R.mipmap.ftype_pic;
                    break;
                case "pdf":
                    drawable = R.mipmap.ftype_pdf;
                    break;
                case "doc":
                case "docx":
                    drawable = R.mipmap.ftype_word;
                    break;
                case "xls":
                case "xlsx":
                    drawable = R.mipmap.ftype_excel;
                    break;
                case "ppt":
                case "pptx":
                    drawable = R.mipmap.ftype_ppt;
                    break;
                case "htm":
                case "html":
                    drawable = R.mipmap.ftype_http;
                    break;
                case "txt":
                    drawable = R.mipmap.ftype_txt;
                    break;
                case "mp3":
                case "aac":
                case "wav":
                    drawable = R.mipmap.ftype_audio;
                    break;
                case "mp4":
                case "f4v":
                case "avi":
                case "flv":
                    drawable = R.mipmap.ftype_video;
                    ivTag.setVisibility(View.VISIBLE);
                    break;
                case "apk":
                    drawable = R.mipmap.ftype_apk;
                    break;
                case "zip":
                    drawable = R.mipmap.ftype_zip;
                    break;
                default:
                    drawable = R.mipmap.ftype_unkonw;
            }
        }

        // A size of 0 blanks the label rather than showing a zero size; any other value is
        // formatted by ConvertUtils.
        long size = Long.parseLong(fsize);
        if (size == 0) {
            textSize.setText("");
        } else {
            textSize.setText(ConvertUtils.toFileSizeString(size));
        }
        // Local resource icons take priority. The thumbnail branch runs only for types "2" and
        // "7", where drawable stays 0.
        if (drawable != 0) {
            GlideApp.with(context).load(drawable).transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(context, 10))).into(thumbIv);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            GlideApp.with(context).load(imageUrl).transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(context, 10))).error(placeHolder).into(thumbIv);
        }
    }
}
