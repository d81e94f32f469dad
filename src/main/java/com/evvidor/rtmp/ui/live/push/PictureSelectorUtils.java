/*
 * Opens the PictureSelector library on either the camera or the gallery to get one image, cropped
 * to 16:9 and compressed at quality 60. Both methods pass 188 as the request code, so the calling
 * activity receives either result in the same onActivityResult branch and cannot tell the two
 * paths apart by code.
 */
package com.evvidor.rtmp.ui.live.push;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.evvidor.commonlib.util.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import me.lake.librestreaming.sample.R;

public class PictureSelectorUtils {

    /**
     * 激活相机拍照模式
     */
    public static void takePic(Activity activity) {
        // Camera path: the captured image can be previewed before it is cropped. The
        // minimumCompressSize threshold of 800 lets images below that size skip compression.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .minSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)//是否预览效果图
                .previewVideo(true)
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .compressQuality(60)
                .withAspectRatio(16, 9)//裁剪比例
                .showCropGrid(false)
                .minimumCompressSize(800)
                .forResult(188, 0, 0);
    }

    /**
     * 激活相册模式
     */
    public static void jumpAlbum(Activity activity) {
        // Gallery path: a four-column grid locked to portrait, with the in-grid camera entry and
        // previews turned off. Crop, compression and aspect ratio match takePic.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(com.evvidor.commonlib.R.style.picture_white_style)
                .isWeChatStyle(false)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(false)//是否预览效果图
                .previewVideo(false)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(true)//是否裁剪
                .compress(true)//是否压缩
                .compressQuality(60)
                .withAspectRatio(16, 9)
                .showCropGrid(false)//是否显示裁剪框
                .minimumCompressSize(800)
                .forResult(188, 0, 0);
    }

}
