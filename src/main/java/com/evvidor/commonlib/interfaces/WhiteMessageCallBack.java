/*
 * Single callback that receives a changed MessageWhite.
 */
package com.evvidor.commonlib.interfaces;

import com.evvidor.commonlib.bean.MessageWhite;

public interface WhiteMessageCallBack {

    void onChanged(MessageWhite messageWhite);
}
