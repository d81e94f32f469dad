/*
 * Receives the result of a user detail lookup: the detail object on success, or an integer error
 * code.
 */
package cn.wildfirechat.remote;

import com.evvidor.commonlib.base.bean.UserInfoDetailBean;

public interface UserInfoDetailCallback {
    public void onSuccess(UserInfoDetailBean.UserInfoDetail infoDetail);

    public void onFail(int errorCode);
}
