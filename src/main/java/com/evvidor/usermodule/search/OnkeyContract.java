/*
 * Holds the callback a view implements to receive media search results with the keyword that
 * produced them.
 */
package com.evvidor.usermodule.search;

import com.evvidor.usermodule.bean.MediaplatformBean;

import java.util.List;

public class OnkeyContract {
    public interface OnkeyContractListInterface {
        void showOnkeyList(String keyword, List<MediaplatformBean> mediaplatformBeanList);
    }
}
