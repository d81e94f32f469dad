/*
 * Static helpers shared by the mobile components. They read screen size, brightness and music
 * volume, measure image files to derive width ratios, and build paged request URLs by filling in
 * placeholders and sending them through Http. They also turn configuration and item JSON into
 * ComponentDataModel objects for the tab and flow-column types. The image ratio helpers depend on
 * getImageSize and getScreenWidth, and both fetch methods wrap the caller's SimpleObjectCallback
 * in an adapter before the request is sent.
 */
package app.mob.components;

import app.cache.epglist.ToggleState;
import app.list.paging.DataObjectCallback;
import app.list.paging.DataObjectCallbackAlt;
import app.ui.tab.TabParam;
import app.ui.tab.TabType;
import app.config.AppConfig;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import cn.evvidor.core.common.components.ComponentDataModel;
import cn.evvidor.core.common.http.Http;
import cn.evvidor.core.common.http.SimpleObjectCallback;
import cn.evvidor.core.common.utils.LogUtil;
import cn.evvidor.mob.components.MobComponentType;
import cn.evvidor.mob.components.list.ColumnItemMapping;
import cn.evvidor.mob.components.list.ListResult;
import cn.evvidor.mob.components.list.SingleColumnData;
import cn.evvidor.mob.components.tab.TabStyle;
import cn.evvidor.mob.data.ActionParam;
import cn.evvidor.mob.data.ComponentEvent;
import cn.evvidor.mob.util.ReplacUtil;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MobUtils {

    // 获取是否是自动调节亮度
    public static boolean isAutoBrightness(ContentResolver resolver) {
        // Defaults to false when the brightness mode setting is missing, so manual mode is
        // assumed.
        boolean isAutoBrightness = false;
        try {
            isAutoBrightness = Settings.System.getInt(resolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isAutoBrightness;
    }

    public static int getScreenWidth(Context context) {
        // Queries the default display through the application context; the width is in pixels.
        WindowManager wm = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static float getScaledImageWidth(Context context, String path) {
        // Twice the screen-to-image width ratio; for example, a 1080-pixel-wide screen and a
        // 540-pixel-wide image give 1080 / 540 = 2.0, returned as 4.0.
        return 2 * getImageWidthRatio(context, path);
    }

    public static float getImageWidthRatio(Context context, String path) {
        int[] size = getImageSize(path);
        // Stored as a float so the division below is floating point; a width of 0 from an empty
        // path therefore yields Infinity rather than throwing.
        float width = size[0];
        return getScreenWidth(context.getApplicationContext()) / width;
    }

    // 播放器声音
    public static int getMaxVolume(AudioManager audioManager){
        // The upper bound for the music-stream volume passed to setVolume.
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    // 获取图片原始宽高
    public static int[] getImageSize(String path){
        // An empty path returns {0, 0} without touching the file system.
        if (path.isEmpty()) {
            return new int[]{0 , 0};
        }

        int w, h;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds true 表示只解码获得图片的约束参数大小而不会真实加载图片到内存中
        options.inJustDecodeBounds = true;

        try {
            // With inJustDecodeBounds set, this returns no bitmap and only fills outWidth and
            // outHeight, which BitmapFactory leaves at -1 when the file cannot be decoded.
            BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 获得真实的图片宽度
        w = options.outWidth;
        // 获得的图片高度
        h = options.outHeight;

        // 解码获取不到宽高时，从EXIF信息中读取
        if (h == -1 || w == -1) {
            // EXIF fallback: attributes missing from the header read as 0, and an IOException
            // leaves the -1 values in place.
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(path);

                // 解析当前图片的真实宽、高
                h = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
                w = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // ！！！如果尺寸信息还是获取不到，则进行无法确定的图片的解码检测
        if (w <= 0 || h <= 0) {
            // 文件流获取宽、高
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // The full decode is the last resort and loads the whole image into memory; if it
            // returns null, the earlier w and h (possibly -1 or 0) are kept and returned.
            if (bitmap != null) {
                w = bitmap.getWidth();
                h = bitmap.getHeight();

                // 及时释放内存
                try {
                    // Recycled right after reading the size, because only the dimensions are
                    // needed.
                    if(!bitmap.isRecycled()){
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 检测图片的旋转角度
        int degree;
        // Only the three pure rotations are recognised; mirrored or transposed orientations and a
        // missing tag all count as 0 degrees.
        try {
            ExifInterface exifReader = new ExifInterface(path);
            int angle = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (angle) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to read EXIF here leaves the size unrotated.
            degree = 0;
        }

        // Quarter turns swap the axes so the result is the displayed size; for example, a 4000 x
        // 3000 file tagged ROTATE_90 returns {3000, 4000}.
        if (degree == 90 || degree == 270) {
            return new int[]{h , w};
        }

        return new int[]{w , h};
    }

    /**
     * Maps a tab style name to an integer view code. LeftImgRightTxt and RightImgLeftTxt share
     * code 1, and null or unknown names fall back to 0, the same code as SimpleTxt.
     */
    public static int getTabType(String type) {
        if (type == null) return 0;
        if(type.equals("SimpleTxt")) {
            return 0;
        }else if(type.equals("SingleImg")) {
            return 3;
        } else if(type.equals("MultiImg")) {
            return 2;
        } else if(type.equals("LeftImgRightTxt")) {
            return 1;
        } else if(type.equals("RightImgLeftTxt")) {
            return 1;
        } else if(type.equals("detailViewTypeTitle")) {
            return 8;
        } else if(type.equals("detailViewTypeChildTitle")) {
            return 9;
        } else if(type.equals("detailViewTypeChild")) {
            return 10;
        } else {
            return 0;
        }
    }

    public static int getScreenHeight(Context context) {
        // Same lookup as getScreenWidth, but returns the display height in pixels.
        WindowManager wm = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static final void fetchColumnList(String url, String packageId, String channelId
            , String columnId, int needNum, int pageNum, SimpleObjectCallback<ListResult> cb) {
        // Returns without invoking cb when any id or cb is null, so the caller gets neither
        // success nor error; url itself is not checked here.
        if (packageId == null || channelId == null || columnId == null || cb == null) {
            return;
        }
        // Keys are the literal placeholders expected in the URL template; for example, with
        // pageNum 3 the text {pagenum} becomes 3 in the final URL.
        HashMap<String, String> map = new HashMap<>();
        map.put("{channelid}", channelId);
        map.put("{packageid}", packageId);
        map.put("{columnid}", columnId);
        map.put("{pagesize}", String.valueOf(needNum));
        map.put("{pagenum}", String.valueOf(pageNum));
        String url1 = ReplacUtil.replacUrl(url, map);
        map.clear();
        Log.d("url", "url------------>>" + url1);
        // cb is wrapped in DataObjectCallback, whereas fetchPage wraps it in
        // DataObjectCallbackAlt.
        Http.get().get(url1, 120, new DataObjectCallback(cb));
    }

    public static final ComponentDataModel buildTabComponent(MobComponentType type,
                                                             JSONObject componentData
            , JSONObject itemData) {
        // Only TAB_TYPE can produce a model; every other type returns null.
        switch (type) {
            case TAB_TYPE:
                TabStyle tabStyle = null;
                // A missing or unparsable style leaves tabStyle null, and the tab list is still
                // built.
                if (componentData.has("style")) {
                    try {
                        tabStyle = JSON.parseObject(componentData.optString("style"), TabStyle.class);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
                List<TabParam> tagList = new ArrayList<>();
                if (itemData.has("navList")) {
                    JSONArray navList = itemData.optJSONArray("navList");
                    if (navList != null) {
                        for (int i = 0; i < navList.length(); i++) {
                            JSONObject tab = navList.optJSONObject(i);
                            // Entries that are not JSON objects are skipped rather than aborting
                            // the loop.
                            if (tab == null) continue;
                            String title = tab.optString("title");
                            // optString gives an empty string for a missing title, so such tabs
                            // get the default label 导航 instead of no text.
                            if (TextUtils.isEmpty(title)) title = "导航";
                            boolean isDefault = tab.optBoolean("isDefault", false);
                            String targetUrl = "";
                            String targetType = "";
                            ActionParam actionParam = null;
                            try {
                                // Target fields stay empty strings and actionParam stays null when
                                // events is absent or has no click. A parse failure is only
                                // logged, so the tab is still added with an empty target.
                                ComponentEvent event = JSON.parseObject(tab.optString("events")
                                        , ComponentEvent.class);
                                if (event != null && event.getClick() != null) {
                                    targetUrl = event.getClick().getActionTarget();
                                    targetType = event.getClick().getActionType();
                                    actionParam = event.getClick().getActionParam();
                                }
                                if (TextUtils.isEmpty(targetUrl)) {
                                    LogUtil.e(String.format("Tab title = %s , "
                                            + " actionTarget is null or empty !", title));
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                                LogUtil.e(String.format("Tab title = %s , parse actionTarget failed !!!"
                                        , title));
                            }
                            TabParam tabParam = new TabParam(title, targetUrl,
                                    isDefault, TabType.forName(targetType), actionParam);
                            tagList.add(tabParam);
                        }
                    }
                }
                // If no tab was collected, this case falls through to default and the method
                // returns null rather than an empty model.
                if (!tagList.isEmpty()) {
                    return new ComponentDataModel<>(MobComponentType.TAB_TYPE , tabStyle , tagList);
                }
            default:
                break;
        }
        return null;
    }

    public static float getWidthRatio(Context context, String path) {
        // Same computation as getImageWidthRatio: screen width in pixels divided by the image's
        // displayed width.
        int[] size = getImageSize(path);
        float width = size[0];
        return MobUtils.getScreenWidth(context.getApplicationContext()) / width;
    }

    public static final void fetchPage(String url, boolean readCache, int pageSize
            , int pageNum, SimpleObjectCallback<ListResult> cb) {
        if (cb == null) return;
        // An empty url reports onError at once, unlike fetchColumnList, which returns silently on
        // bad input.
        if(url.equals("")) {
            cb.onError();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Only the two paging placeholders are supplied here, so the template must already carry
        // any ids.
        map.put("{pagesize}", String.valueOf(pageSize));
        map.put("{pagenum}", String.valueOf(pageNum));
        String url1 = ReplacUtil.replacUrl(url, map);
        map.clear();
        Log.d("url", "url------------>>" + url1);
        // readCache selects 0 instead of 120 as the second argument of the Http get call.
        int timeout = readCache ? 0 : 120;
        Http.get().get(url1, timeout, new DataObjectCallbackAlt(cb));
    }

    /**
     * 设置页面亮度
     * @param brightness  亮度值，根据window的brightness变化
     */
    public static float setWindowBrightness(Activity activity, int brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 窗口最大的亮度 0到1之间
        float f = brightness / 255.0f;
        // Scales the 0-255 brightness setting range to the 0-1 window range, e.g. 128 / 255 ≈
        // 0.502; the value applies only to this activity's window.
        lp.screenBrightness = f * 1.0f;
        window.setAttributes(lp);
        // Returns the value just assigned instead of reading the window back.
        return lp.screenBrightness;
    }

    /**
     * 获取页面亮度
     * @return 亮度值
     */
    public static int getWindowBrightness(Activity activity) {
        // Reads the system-wide brightness setting, not the window value set by
        // setWindowBrightness; returns 0 if the setting is missing.
        int defVal = 0;
        ContentResolver contentResolver = activity.getContentResolver();
        try {
            defVal = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        }
        return defVal;
    }

    public static int getVolume(AudioManager audioManager){
        // 当前手机的音量
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setVolume(AudioManager audioManager, int volume) {
        // Sets the music stream directly; volume is expected between 0 and getMaxVolume, and
        // FLAG_SHOW_UI is not passed, so no system volume panel appears.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_ALLOW_RINGER_MODES);
    }

    public static float getScaledWidthRatio(Context context, String path) {
        // Gives the same result as getScaledImageWidth; both double the screen-to-image width
        // ratio.
        return 2 * MobUtils.getWidthRatio(context, path);
    }

    /**
     * 返回组件数据
     * componentData 组件配置数据
     * itemData 请求网络后的EPG接口数据
     */
     public static final ComponentDataModel buildFlowColumnComponent(JSONObject componentData, JSONObject itemData, boolean isProgramShouldRefresh) {
         // Builds the data for FLOW_COLUMN_LIST_TYPE: the package id comes from AppConfig, the
         // list URL and image click event from itemData, and the view mapping from componentData.
         SingleColumnData data = new SingleColumnData();
         data.setPackageid(AppConfig.packageId);
         data.setMediaListIntUrl(itemData.optString("mediaListIntUrl"));
         data.setEvent(JSON.parseObject(itemData.optString("imgEvents"), ComponentEvent.class));
         data.setViewMapping(JSON.parseArray(componentData.optString("viewMapping"), ColumnItemMapping.class));
         // isProgramShouldRefresh travels with the data in a ToggleState, placed in the model's
         // second slot where the tab model carries its style.
         return new ComponentDataModel<>(MobComponentType.FLOW_COLUMN_LIST_TYPE
                 , new ToggleState(isProgramShouldRefresh), data);
    }
}
