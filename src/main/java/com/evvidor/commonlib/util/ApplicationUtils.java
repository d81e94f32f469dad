/*
 * Finds the activity on top of the current task. It reads the ActivityThread's map of activity
 * records through ReflectUtils, then tries three strategies in order: the isTopOfTask method, the
 * mResumed field, and the ActivityManager's list of app tasks. getAllActivity builds the list that
 * each strategy scans. A strategy that throws or finds nothing falls through to the next one. The
 * isTopOfTask Method and the activity record class are cached in static fields that all calls
 * share.
 */
package com.evvidor.commonlib.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 获取当前任务栈顶的Activity
 */
class ApplicationUtils {
    private static final String TAG = "ApplicationUtils";
    private static final Class ActivityClass = Activity.class;
    /**
     * Taken from the first record seen and reused for every later field read, so all records are
     * treated as the same class.
     */
    private static Class activityClientRecordClass;
    private static Method isTopOfTask;

    static {
        try {
            // Any lookup failure is swallowed and leaves isTopOfTask null.
            isTopOfTask = ReflectUtils.getMethod(ActivityClass, "isTopOfTask");
        } catch (Throwable e) {
        }
    }

    /**
     * Returns the activity from each record in ActivityThread.mActivities, in the map's iteration
     * order. If any reflective step throws, it returns null rather than a partial list.
     */
    public static List<Activity> getAllActivity() {
        List<Activity> activities = null;
        try {
            Map map;
            Class activityThreadClass = ReflectUtils.classForName("android.app.ActivityThread");
            Method topActivityMethod = ReflectUtils.getMethod(activityThreadClass, "currentActivityThread");
            // currentActivityThread is static, so the call is made with a null receiver.
            Object obj = ReflectUtils.callMethod(topActivityMethod, null);
            map = (Map) ReflectUtils.getFieldValue(obj, activityThreadClass, "mActivities");
            activities = new ArrayList<>();
            for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                if (activityClientRecordClass == null)
                    activityClientRecordClass = entry.getValue().getClass();
                Activity activity = (Activity) ReflectUtils.getFieldValue(entry.getValue(), activityClientRecordClass, "activity");
                activities.add(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return activities;
    }

    /**
     * Each strategy runs in its own try block, so an exception only moves on to the next strategy.
     * If getAllActivity returned null, the first two loops throw and are caught, and the
     * ActivityManager strategy returns null on a null list, so the result is null.
     */
    public static Activity getTopActivity() {
        List<Activity> activities = getAllActivity();
        Activity topActivity = null;
        try {
            topActivity = getTopActivityByIsTopOfTask(activities);
            if (topActivity != null) {
                return topActivity;
            }
        } catch (Throwable e) {
        }
        try {
            topActivity = getTopActivityByResume(activities);
            if (topActivity != null) {
                return topActivity;
            }
        } catch (Throwable e) {
        }
        try {
            topActivity = getTopActivityByActivityManager(activities);
        }catch (Throwable e){
        }
        if(topActivity != null){
            return topActivity;
        }
        return null;
    }

    /**
     * Returns the first activity in list order whose mResumed field is true, or null if none is.
     */
    public static Activity getTopActivityByResume(List<Activity> activities) throws Exception {
        for (Object activityRecord : activities) {
            Activity activity = (Activity) activityRecord;
            boolean resumed = (boolean) ReflectUtils.getFieldValue(activity, ActivityClass, "mResumed");
            if (resumed) {
                Log.i(TAG, "Use mResumed field get TopActivity successfully");
                return activity;
            }
        }
        return null;
    }

    /**
     * Calls the cached isTopOfTask on each activity in turn and returns the first one that reports
     * true.
     */
    public static Activity getTopActivityByIsTopOfTask(List<Activity> activities) throws Exception {
        for (Object activityRecord : activities) {

            Activity activity = (Activity) activityRecord;
            boolean result = (boolean) ReflectUtils.callMethod(isTopOfTask, activity);
            if (result) {
                Log.d(TAG, "Use isTopOfTask method get TopActivity successfully");
                return activity;
            }
        }
        return null;
    }


    /**
     * On API 23 and later, it takes the top activity class name of an app task whose base activity
     * belongs to this package, then matches that name against the records by exact class name. The
     * tasks are walked from last to first and each match overwrites activityName, so index 0 wins.
     * For example, with tasks [A, B] that both match, B is checked first and A last, leaving A's
     * top activity.
     */
    public static Activity getTopActivityByActivityManager(List<Activity> activityRecords) {
        Activity activity = null;
        if (activityRecords == null || activityRecords.isEmpty()) return activity;
        String activityName = null;
        Activity activity0 = activityRecords.get(0);
        // The first record's Application supplies both the ActivityManager and the package name.
        Context context = activity0.getApplication();
        android.app.ActivityManager am = null;
        if (context != null) {
            am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }

        String packageName = null;
        if (context != null) {
            packageName = context.getPackageName();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<ActivityManager.AppTask> appTasks = null;
            if (am != null) {
                appTasks = am.getAppTasks();
            }
            if (appTasks != null) {
                int count = appTasks.size();
                for (int i = 0; i < count; i++) {
                    ActivityManager.AppTask appTask = appTasks.get(count - 1 - i);
                    ActivityManager.RecentTaskInfo info = appTask.getTaskInfo();
                    if (packageName != null && packageName.equals(info.baseActivity.getPackageName())) {
                        activityName = info.topActivity.getClassName();
                    }
                }
            }
        }

        // Below API 23, or when no task matched, activityName stays null and the method gives up.
        if (TextUtils.isEmpty(activityName)) return null;

        Boolean containsActivity = false;
        if (activityRecords != null) {
            // With one instance of the named class, that instance is returned. With two, the
            // second match returns null, because the task info cannot say which instance is on
            // top.
            for (Object record : activityRecords) {
                if (activityName.equals(record.getClass().getName())) {//找到顶层Activity
                    if (containsActivity) {//找到了同名Activity，不准确
                        return null;
                    } else {
                        containsActivity = true;
                        activity = (Activity) record;
                    }
                }
            }
        }

        return activity;
    }


}
