/*
 * Page of live-room statistics. total and userlist are independent, nothing here keeps total equal
 * to the list's size, and userlist is null until set.
 */
package com.evvidor.commonlib.bean;

import java.util.List;

/**
 * 直播间统计列表
 */

public class LiveTermlistData {
    private int total;
    private List<LiveTermlist>  userlist;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<LiveTermlist> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<LiveTermlist> userlist) {
        this.userlist = userlist;
    }
}
