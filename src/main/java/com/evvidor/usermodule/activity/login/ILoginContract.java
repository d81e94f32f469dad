/*
 * Declares the two sides of the login screen. The presenter runs the TID and token requests and
 * calls back into the view to toggle progress, move to another screen or close it.
 */
package com.evvidor.usermodule.activity.login;

import com.evvidor.commonlib.base.module.IBasePresenter;
import com.evvidor.commonlib.base.module.IBaseView;
import com.evvidor.usermodule.bean.RequestLoginBean;

/**
 * 登录流程:
 * <p>
 * ①注册设备,获取TID
 * ②根据Account/passwd/TID获取Token（保存Token）
 * ③根据Token获取UserInfo和Config（保存UID）
 * ④根据Token和UID获取IMToken
 */
public interface ILoginContract {
    interface View extends IBaseView<Presenter> {
        void tempGoCompanyPersonActivity();

        void goNickHeadActivity();

        void finishActivity();

        void showProgress(boolean show);
    }

    interface Presenter extends IBasePresenter {

        void registerTid();

        void loginGetToken(RequestLoginBean requestLoginBean);

        void getUserInfo(String token);

        public void getImToken(String token);

    }
}
