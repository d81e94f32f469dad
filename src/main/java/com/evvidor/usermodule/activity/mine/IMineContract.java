/*
 * Pairs the screen that shows a user's profile, company name and storage use with the presenter
 * that loads them. The view only renders strings, and the presenter's three fetch methods feed it.
 */
package com.evvidor.usermodule.activity.mine;

import com.evvidor.commonlib.base.module.IBasePresenter;
import com.evvidor.commonlib.base.module.IBaseView;

public interface IMineContract {

    interface View extends IBaseView<Presenter> {

        void showUserInfo(String headImgUrl, String nickname, String sex, String emailOrNickname, String uname);

        void showCorpName(String companyName);

        void showSpace(String totalSize, String useSize);

    }


    interface Presenter extends IBasePresenter {

        //获取个人公司信息
        void getUserInfoFromCorp();

        void getSpace();

        void getUserInfo();

    }


}
