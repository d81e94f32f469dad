/*
 * Callback that receives a ControlClassBean through its single method.
 */
package com.evvidor.chatmodule.kit.interfaces;

import cn.wildfirechat.model.ControlClassBean;

public interface ControlClassInterface {

    void ControlClassData(ControlClassBean controlClassBean);
}
