/*
 * Callbacks for PeopleCallMsgObservable. postMessage receives delivered or held call messages, and
 * ImErrorMessage receives beans reported as errors.
 */
package com.evvidor.commonlib.im.peoplecall;

import com.evvidor.commonlib.bean.MsgTypePeopleCallBean;
import com.evvidor.commonlib.bean.PriMsgTypePeopleCallBean;

import java.util.Observer;

public interface PeopleCallMsgObserver extends Observer {

    void postMessage(PriMsgTypePeopleCallBean priMsgTypePeopleCallBean);

    void ImErrorMessage(MsgTypePeopleCallBean msgTypePeopleCallBean);

}
