/*
 * Static helpers that launch the picture-selector library for a single image, either from the
 * camera or from the gallery, with 16:9 cropping and compression. Both deliver their result to the
 * given activity under the same PictureConfig.CHOOSE_REQUEST code, so the caller's result handling
 * cannot tell from that code alone which launcher was used.
 */
package com.evvidor.rtmp.ui.live.screenrecoder;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.evvidor.commonlib.util.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;

import net.brivora.screenrecorder.R;

public class PictureSelectorUtils {
    /**
     * Camera capture with preview enabled. Takes exactly one image, cropped without grid lines,
     * with quality 90 compression above the 800 minimum compress size.
     */
    public static void takePic(Activity activity) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .minSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .compressQuality(90)// 图片压缩后输出质量 0~ 100
                .withAspectRatio(16, 9)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .showCropGrid(false)// 是否显示裁剪矩形网格 true or false
                .minimumCompressSize(800)
                .forResult(PictureConfig.CHOOSE_REQUEST, 0, 0);
    }

    /**
     * Gallery pick in a four-column portrait grid with the in-picker camera and previews turned
     * off and zoom animation on. Uses the same single-image crop and compression settings as
     * takePic.
     */
    public static void jumpAlbum(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(com.evvidor.commonlib.R.style.picture_white_style)
                .isWeChatStyle(false)// 是否开启微信图片选择风格
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)// 每行显示个数 int
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 竖屏
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(false)
                .previewVideo(false)
                .isCamera(false)
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .compressQuality(90)// 图片压缩后输出质量 0~ 100
                .withAspectRatio(16, 9)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .showCropGrid(false)// 是否显示裁剪矩形网格 true or false
                .minimumCompressSize(800)
                .forResult(PictureConfig.CHOOSE_REQUEST, 0, 0);
    }
}
