/*
 * Contract a view implements so presenters can reach its lifecycle and view-model store.
 */
package com.evvidor.commonlib.base.module;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

public interface IView {

    LifecycleOwner getLifecycleOwner();

    ViewModelStoreOwner getViewModelStoreOwner();
}
