/*
 * Single callback that receives player class data as a PlayerClassBean.
 */
package com.evvidor.commonlib.interfaces;

import com.evvidor.commonlib.bean.PlayerClassBean;

public interface PlayerClassInterface {

    void PlayerClassData(PlayerClassBean playerClass);
}
