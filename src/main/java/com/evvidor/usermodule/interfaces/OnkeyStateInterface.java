/*
 * Callback that receives each platform's ConfiglistBean after a publish attempt, whether that
 * attempt succeeded or failed.
 */
package com.evvidor.usermodule.interfaces;

import com.evvidor.usermodule.bean.ConfiglistBean;

/**
 * 一键发稿：结果
 */
public interface OnkeyStateInterface {
    public void onKeyStateSucces(ConfiglistBean configlistBean);
}
