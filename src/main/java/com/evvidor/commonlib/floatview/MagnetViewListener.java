package com.evvidor.commonlib.floatview;

/**
 * For child-specific taps, EnFloatingView reports through OnEnFloatingListener instead.
 */
public interface MagnetViewListener {
    /**
     * 点击了FloatingView
     *
     * @param magnetView
     */
    void onClick(FloatingMagnetView magnetView);

    /**
     * 移除了FloatingView
     *
     * @param magnetView
     */
    void onRemove(FloatingMagnetView magnetView);
}
