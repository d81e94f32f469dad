package com.evvidor.commonlib.helper.corp;

/**
 * <pre>
 *     desc   : spinner工作模式
 * </pre>
 */
public enum  WorkMode {
    /**
     * 单独模式
     */
    SINGLE,
    /**
     * 共享模式
     */
    SHARE
}
