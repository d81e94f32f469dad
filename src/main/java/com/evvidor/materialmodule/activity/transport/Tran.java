package com.evvidor.materialmodule.activity.transport;

import com.arialyy.aria.orm.annotation.Ignore;

/**
 * 传输状态
 */
public interface Tran {

    /**
     * 状态，其它
     */
    @Ignore
    int STATE_OTHER = -1;

    /**
     * 状态，失败
     */
    @Ignore
    int STATE_FAIL = 0;

    /**
     * 状态，完成
     */
    @Ignore
    int STATE_COMPLETE = 1;

    /**
     * 状态，停止
     */
    @Ignore
    int STATE_STOP = 2;

    /**
     * 状态，等待中
     */
    @Ignore
    int STATE_WAIT = 3;

    /**
     * 状态，执行中
     */
    @Ignore
    int STATE_RUNNING = 4;

    /**
     * 状态，预处理
     */
    @Ignore
    int STATE_PRE = 5;

    /**
     * 状态，预处理完成
     */
    @Ignore
    int STATE_POST_PRE = 6;

    /**
     * 状态，取消
     */
    @Ignore
    int STATE_CANCEL = 7;

}
