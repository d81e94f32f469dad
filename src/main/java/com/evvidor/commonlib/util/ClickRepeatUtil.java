/*
 * Filters repeated clicks per source key. A single shared instance keeps, for each key, the time
 * of its last isClickRepeat call and reports whether the new call came within 500 ms of it.
 * onDestroy forgets every key, so the next click on any key counts as a first click.
 */
package com.evvidor.commonlib.util;

import android.util.Log;

import java.util.HashMap;

/**
 * 解决按钮重复点击问题。
 */
public class ClickRepeatUtil {
    /**
     * Maps a click-source key to the System.currentTimeMillis value of its latest call.
     */
    private HashMap<String, Long> hashMap = new HashMap<>();

    // 用于区分不同点击来源的key
    public static final String MENU_CLICK = "MENU_CLICK";
    public static final String CONVERSATIONLIST_FRAGMENT = "ConversationListFragment";
    public static final String USERINFO_FRAGMENT = "UserInfoFragment";
    public static final String CONTACTLIST_FRAGMENT = "ContactListFragment";
    public static final String GROUPCHATLIST_ACTIVITY = "GroupchatListActivity";
    public static final String MINE_FRAGMENT = "MineFragment";

    private static ClickRepeatUtil instance;

    //创建实例
    public static ClickRepeatUtil getInstance() {
        if (instance == null) {
            synchronized (ClickRepeatUtil.class) {
                if (instance == null) {
                    instance = new ClickRepeatUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Every call stores the current time, even when it reports a repeat, so taps at 0, 300 and 600
     * ms give false, true and true, because each gap is measured from the previous tap and not
     * from the first one.
     */
    public boolean isClickRepeat(String key) {
        long timeonClick = 0L;                        //先取出时间，获取不到时间置0，不影响继续跑
        if (hashMap.get(key) != null) {
            timeonClick = hashMap.get(key);
        }

        boolean repeat = false;
        // Zero means this key has no earlier click, so the first call for a key always returns
        // false.
        if (timeonClick != 0L) {                //如果点击间隔小于500ms
            long endTimeonClick = System.currentTimeMillis() - timeonClick;
            Log.d("tag", "endTimeonClick: " + endTimeonClick);
            if (endTimeonClick < 500L) {
                repeat = true;
            }
        }
        hashMap.put(key, System.currentTimeMillis());            //记录本次点击时间
        return repeat;
    }

    public void onDestroy(){
        // Clearing the map makes every key's next click count as new.
        hashMap.clear();
    }
}
