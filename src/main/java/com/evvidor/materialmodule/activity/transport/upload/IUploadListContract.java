/*
 * Declares an upload list presenter and view that add nothing to the shared base presenter and
 * list view.
 */
package com.evvidor.materialmodule.activity.transport.upload;

import com.evvidor.commonlib.base.module.IBaseListView;
import com.evvidor.commonlib.base.module.IBasePresenter;

public interface IUploadListContract {

    interface Presenter extends IBasePresenter {

    }

    interface View extends IBaseListView<Presenter> {

    }

}
