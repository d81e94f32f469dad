/*
 * Describes one image or video preview item: its type, remote and local locations, thumbnail,
 * pixel size and identifiers. Most members are plain accessors. getFileSize reads the local file
 * on disk. getRandomScale derives a zoom factor for very tall images from imageWidth, imageHeight
 * and the window size held in BaseApplication, and caches it once computed. Set the image
 * dimensions before the first getRandomScale call, because a nonzero cached value is never
 * recomputed.
 */
package com.evvidor.chatmodule.kit.mm;

import android.graphics.Bitmap;
import android.util.Log;

import com.evvidor.commonlib.base.module.BaseApplication;

import java.io.File;

public class MediaEntry {

    /**
     * These are the values expected in type, but setType does not check them.
     */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
    private int type;
    private String thumbnailUrl;
    private String mediaUrl;
    private String mediaLocalPath;

    private Bitmap thumbnail;
    /**
     * Zero means the value is not yet computed or not needed. getRandomScale fills it, and
     * setRandomScale overrides it.
     */
    private float randomScale;
    public int imageWidth;
    public int imageHeight;

    private String fid;
    private String messageId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getMediaLocalPath() {
        return mediaLocalPath;
    }

    /**
     * Returns 0 both for a null or empty path and for a file that does not exist, so a result of 0
     * cannot tell a missing file from an empty one.
     */
    public long getFileSize(){
        if(null==mediaLocalPath||mediaLocalPath.equals(""))return 0;
        File file = new File(mediaLocalPath);
        if(file.exists()){
            return file.length();
        }
        return 0;
    }

    public void setMediaLocalPath(String mediaLocalPath) {
        this.mediaLocalPath = mediaLocalPath;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public float getRandomScale() {
        // For tall images, compute once how much the scaled height exceeds the window height
        Log.d(MMPreviewActivity.class.getSimpleName(), imageHeight + "---imageHeight----getRandomScale--: " + imageWidth * 2);
        // Only images more than twice as tall as wide qualify: 500x1000 does not, but 500x1001
        // does. A cached nonzero value skips the whole block.
        if (randomScale == 0 && imageHeight > imageWidth * 2 && BaseApplication.widthWindow > 0 && BaseApplication.heightWindow > 0) {
            float scale = (float) imageWidth / BaseApplication.widthWindow;
            Log.d(MMPreviewActivity.class.getSimpleName(), "---scale----getRandomScale--: " + scale);
            // Example: a 500x3000 image in a 1080x1920 window gives scale about 0.463. The height
            // fitted to the window width is 3000/0.463, about 6480, and randomScale is about 3.37.
            float height = (int) (imageHeight/scale);
            Log.d(MMPreviewActivity.class.getSimpleName(), height + "---height----getRandomScale--: " + BaseApplication.heightWindow);
            // If the fitted height fits inside the window, randomScale stays 0 and this check runs
            // again on every call.
            if (height > BaseApplication.heightWindow) {
                randomScale = (float) height / BaseApplication.heightWindow;
            }
        }

        return randomScale;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setRandomScale(float randomScale) {
        this.randomScale = randomScale;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public static int getTypeImage() {
        return TYPE_IMAGE;
    }

    public static int getTypeVideo() {
        return TYPE_VIDEO;
    }
}
