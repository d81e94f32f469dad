package cn.evvidor.core.common.widgets;

/**
 *
 * 滚动结束时回调的监听
 */
public interface OnScrollFinishListener {

    /**
     * 滚动结束时回调的方法
     */
    void finish();
}
