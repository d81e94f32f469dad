/*
 * Singleton that calls a listener back on a schedule. init stores a media id and a listener, then
 * starts a timer that ticks once a second. updataPeopleData fires the listener at once when a
 * matching id arrives. The timer fires it again when the deadline in updataTime passes. Both paths
 * lock on the instance, so the timer thread and callers share one deadline and one pending flag.
 * With no matching ids, the listener fires about every 60 s.
 */
package com.evvidor.commonlib.kaibo.utils;

import java.util.Timer;
import java.util.TimerTask;

public class UpdataPeopleRule {
    private static UpdataPeopleRule ins;
    private String mediaidRule;
    private long updataTime = 0;
    private UpdataInterface updataInterface;
    private Timer mDismissTimer;
    private UpdataTimerTask mDismissTimerTask;
    private boolean isMeesage = false;

    public static UpdataPeopleRule get() {
        if (ins == null) {
            synchronized (UpdataPeopleRule.class) {
                if (ins == null) {
                    ins = new UpdataPeopleRule();
                }
            }
        }
        return ins;
    }

    public void init(String mediaidRule, UpdataInterface updataInterface) {
        this.mediaidRule = mediaidRule;
        this.updataInterface = updataInterface;
        startDismissTimer();
    }

    public void onDestroy() {
        this.updataInterface = null;
        this.mediaidRule = null;
        cancelDismissTimer();
    }

    public void updataPeopleData(String mediaid) {
        if (mediaidRule == null || mediaid == null) {
            return;
        }
        // A match fires once and moves the next timer firing to 10 s later. Further matches are
        // ignored until the timer clears isMeesage. Example: a match at t=5 s calls updata, the
        // timer calls it again near t=15 s and sets the next deadline near t=75 s.
        if (mediaidRule.equals(mediaid)) {
            synchronized (this) {
                if (!isMeesage) {
                    isMeesage = true;
                    if (updataInterface != null)
                        updataInterface.updata();
                    updataTime = System.currentTimeMillis() + 10000;
                }
            }

        }
    }

    /**
     * 更新默认时间
     */
    private void defaultTime() {
        updataTime = System.currentTimeMillis() + 60000;
    }

    /**
     * 开启定时器
     */
    private void startDismissTimer() {
        defaultTime();
        cancelDismissTimer();
        mDismissTimer = new Timer();
        mDismissTimerTask = new UpdataTimerTask();
        // Delay 0 and period 1000 ms mean the deadline is checked about once a second, so a firing
        // can run up to a second late.
        mDismissTimer.schedule(mDismissTimerTask, 0, 1000);
    }

    /**
     * 取消任务时间
     */
    private void cancelDismissTimer() {
        if (mDismissTimer != null) {
            mDismissTimer.cancel();
        }
        if (mDismissTimerTask != null) {
            mDismissTimerTask.cancel();
        }
    }

    public class UpdataTimerTask extends TimerTask {
        @Override
        public void run() {
            synchronized (UpdataPeopleRule.this) {
                if (System.currentTimeMillis() >= updataTime) {
                    if (updataInterface != null)
                        updataInterface.updata();
                    defaultTime();
                    isMeesage = false;
                }
            }
        }
    }

    public interface UpdataInterface {
        void updata();
    }
}
