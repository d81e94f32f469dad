/*
 * Declares the view and presenter pair for the recycle bin list: the view starts loading and
 * receives rows through the base list view, while the presenter fetches, recovers and deletes
 * entries.
 */
package com.evvidor.materialmodule.activity.recyclebin;

import com.evvidor.commonlib.base.module.IBaseListView;
import com.evvidor.commonlib.base.module.IBasePresenter;
import com.evvidor.materialmodule.bean.RecyclebinBean;

import java.util.List;

public interface IRecyclebinContract {
    interface View extends IBaseListView<Presenter> {
        void onLoadData();

    }

    interface Presenter extends IBasePresenter {
        void doLoadData(String... params);

        void doSetAdapter(List<RecyclebinBean> beanList);

        void preRecoverRecyclebin(String action, String corpid, String file_name, String file_path, String recovery_path);

        void preDeleteRecyclebin(String action, String corpid, String name, String fid, String type, String nodeid);

        /**
         * Removes every entry in one request instead of one call per entry.
         */
        void deleteAllRecyclebin(String deleteall, String s);
    }
}
