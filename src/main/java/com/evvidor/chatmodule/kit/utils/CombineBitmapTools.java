/*
 * Builds a group avatar by tiling up to nine member pictures onto one 200 by 200 light gray
 * canvas, and saves or finds that avatar as a PNG named after the group id. combimeBitmap decodes
 * each path into a downsampled bitmap, falling back to the default_header drawable. It then
 * center-crops each picture to the cell size given by CombineNineRect, and getCombineBitmaps
 * paints the cells one at a time through mixtureBitmap. saveImageToGallery writes the result to
 * Config.HEAD_SAVE_DIR as fileName.png, and groupFileName later finds that same file when given
 * the same id.
 */
package com.evvidor.chatmodule.kit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.app.Config;
import com.evvidor.chatmodule.kit.bean.CombineBitmapEntity;
import com.evvidor.commonlib.base.module.BaseApplication;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 包含两个功能：
 * 1.生成九宫格头像
 * 2.同名的九宫格群头像文件名，并获取其文件名
 */
public class CombineBitmapTools {

    /**
     * These sizes are only the decode target passed to loadFromDiskCache; the final size of each
     * cell comes from the entity list built in combimeBitmap.
     */
    private static int myWidth = 80, myHeight = 80;//每一个小头像的大小
    private static int combineWidth = 200, combineHeight = 200;//合成后头像的宽高
    //群头像以群id命名保存在本地，文件存在时返回完整路径或文件名，否则返回null
    public static String groupFileName(String targetId, boolean fullPath){
        // A null or empty id yields null without touching the disk; for id "g1" the lookup is
        // HEAD_SAVE_DIR/g1.png, returning that full path or just "g1.png" depending on fullPath.
        if(targetId==null||targetId.equals("")){return null;}
        String name = targetId+".png";
        File imagePath = new File(Config.HEAD_SAVE_DIR,name);//获取文件夹
        if (imagePath.exists()) { return fullPath ? imagePath.toString() : name;}
        return null;
    }


    //根据头像path 返回 头像Bitmap
    private static Bitmap loadFromDiskCache(String photoPath, int maxWidth, int maxHeight) throws IOException {
        // The literal text "null" is treated as a missing picture and replaced by the bundled
        // default_header image.
        if(photoPath.equals("null")){ return BitmapFactory.decodeResource(BaseApplication.AppContext.getResources(), R.drawable.default_header); }
        if (photoPath != null) {
            // A missing file throws FileNotFoundException here, which propagates to the caller as
            // an IOException.
            FileInputStream stream = new FileInputStream(new File(photoPath));
            try {
                FileDescriptor descriptor = stream.getFD();
                // The stream is closed in the finally block only after decoding finishes, because
                // both decode passes read through its descriptor.
                return decodeSampledBitmapFromFD(descriptor, maxWidth, maxHeight);
            } finally {
                stream.close();
            }
        }
        return null;
    }

    private static Bitmap decodeSampledBitmapFromFD(FileDescriptor fileDescriptor, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels, so
        // calSampleSize can pick a reduction before the second, real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        options.inSampleSize = calSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
    }

    private static int calSampleSize(BitmapFactory.Options options, int width, int height) {
        final int originalWidth = options.outWidth;
        final int originalHeight = options.outHeight;
        int sampleSize = 1;
        // Pictures no larger than the request in either dimension keep sampleSize 1.
        if (originalWidth > width || originalHeight > height) {
            // Example: a 400 by 300 picture with a requested 80 by 80 gives min(400/80, 300/80) =
            // min(5.0, 3.75), truncated to 3.
            sampleSize = (int) Math.min((float) originalWidth / (float) height, (float) originalHeight / (float) height);
        }
        return sampleSize;
    }


    /**
     * 合成头像，处理单个头像问题。
     * @param imageList 图片集合
     * @return 合成后的头像，没有图片时返回null
     */
    public static Bitmap combimeBitmap(List<String> imageList) {
        List<Bitmap> bitMaps = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {//将得到的图片一个个get出来转为bitMaps
            Bitmap bitmap = null;
            String imagePath = imageList.get(i);
            // Null paths and the text "null" skip decoding, and any exception or null decode
            // result also falls back to default_header, so each path adds one entry and list
            // positions follow the input order.
            if(imagePath!=null&&!imagePath.equals("null")){
                try {
                    bitmap = loadFromDiskCache(imagePath, myWidth, myHeight);//转为Bitmap
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(BaseApplication.AppContext.getResources(), R.drawable.default_header);
                }
            }else {
                bitmap = BitmapFactory.decodeResource(BaseApplication.AppContext.getResources(), R.drawable.default_header);
            }
            if (null == bitmap) {
                bitmap = BitmapFactory.decodeResource(BaseApplication.AppContext.getResources(), R.drawable.default_header);
            }
            bitMaps.add(bitmap);
        }
        // An empty input list gives null; more than nine entries are cut to the first nine, so
        // count is between 1 and 9.
        if (bitMaps.size() == 0) {
            return null;
        } else if (bitMaps.size() >= 9) {
            bitMaps = bitMaps.subList(0, 9);//构造九宫格头像，多于9个只截取9个
        }
        int count = bitMaps.size();
        //创建格子类
        List<CombineBitmapEntity> bitmapEntity = CombineNineRect.generateCombineBitmapEntity(combineWidth, combineHeight, count);
        List<Bitmap> circleBitmapList = new ArrayList<>();
        for (int j = 0; j < count; j++) {
            // extractThumbnail center-crops and scales each bitmap to exactly its cell's width and
            // height before it is drawn.
            Bitmap ThumbBitmap = ThumbnailUtils.extractThumbnail(bitMaps.get(j), (int) bitmapEntity.get(j).width, (int) bitmapEntity.get(j).height);//位图处理
            circleBitmapList.add(ThumbBitmap);
        }
        //绘制新的头像
        return getCombineBitmaps(bitmapEntity, circleBitmapList, combineWidth, combineHeight);
    }

    /**
     * 合成小图片(只适用于正方形或长方形)
     *
     * @param combineBitmaps 每个小图的位置和大小
     * @param bitmaps 小图集合
     * @param width 合成图宽度
     * @param height 合成图高度
     * @return 合成后的图片
     */
    private static Bitmap getCombineBitmaps(List<CombineBitmapEntity> combineBitmaps, List<Bitmap> bitmaps, int width, int height) {
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);//长方形图
        // The gray shows wherever the cells do not cover the canvas.
        int color = Color.parseColor("#f2f2f2");//浅灰色
        newBitmap.eraseColor(color);//背景填充为浅灰色
        // Each pass replaces newBitmap with a fresh copy holding one more cell and recycles the
        // previous canvas and the drawn thumbnail, so no bitmap in bitmaps may be used after this
        // call; if any thumbnail is null, mixtureBitmap returns null and every later pass returns
        // null too.
        for (int i = 0; i < combineBitmaps.size(); i++) {
            newBitmap = mixtureBitmap(newBitmap, bitmaps.get(i), new PointF(combineBitmaps.get(i).x, combineBitmaps.get(i).y));//画多图
        }
        return newBitmap;
    }

    /**
     * 拼图片
     *
     * @param first 底图
     * @param second 要画上去的图
     * @param fromPoint 绘制的起点
     * @return 拼好的图片，参数为null时返回null
     */
    private static Bitmap mixtureBitmap(Bitmap first, Bitmap second, PointF fromPoint) {
        // Null inputs return null before anything is recycled.
        if (first == null || second == null || fromPoint == null) {
            return null;
        }
        // The output has the base's size, so any part of second drawn past its edges is clipped.
        Bitmap newBitmap = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newBitmap);
        cv.drawBitmap(first, 0, 0, null);
        cv.drawBitmap(second, fromPoint.x, fromPoint.y, null);
        cv.save();
        cv.restore();
        if (first != null) {
            // Both inputs are recycled once drawn, so callers own neither afterwards; a bitmap
            // still shown elsewhere would become unusable.
            first.recycle();//重点，不断的循环添加Bitmap，导致内存溢出（Java内存不够），故手动回收Bitmap
        }
        if (second != null) {
            second.recycle();//重点，理由同上。释放内存。
        }
        return newBitmap;
    }

    /**
     * 获取圆角位图的方法
     *
     * @param bitmap 需要转化成圆角的位图
     * @param pixels 圆角的度数，数值越大，角度越明显
     * @return 处理后的圆角位图
     */
    private static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // The canvas starts fully transparent, so everything outside the rounded shape stays
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        // SRC_IN keeps the source bitmap only where the rounded rectangle already has pixels,
        // cutting the corners off; pixels is used as both corner radii.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    // 保存图片文件
    public static String saveImageToGallery(String fileName, Bitmap bmp) {
        // If the folder still cannot be created, opening the stream fails with
        // FileNotFoundException and the method returns null.
        File files = new File(Config.HEAD_SAVE_DIR);
        if (!files.exists()) {
            files.mkdirs();
        }
        // The name has the same form groupFileName builds, so saving with a group id lets
        // groupFileName(id, false) return it; an existing file of that name is overwritten.
        String name = fileName + ".png";
        File file = new File(files, name);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return name;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
