/*
 * View callbacks for the one-key presenter: the built row list, and refreshes by row position or
 * -1.
 */
package com.evvidor.usermodule.module;

import com.evvidor.usermodule.bean.PlatformBean;

import java.util.List;

public class OnkeySlectContract {

    public interface OnkeyContractListInterface {
        void showOnkeyList(String Category, List<PlatformBean> companyBeanList);
        void updateView(int position);
    }
}
