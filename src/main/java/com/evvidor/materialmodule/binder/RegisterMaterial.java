/*
 * Static helpers that prepare a MultiTypeAdapter for each material list by registering one binder
 * per item class. Each list's own binder is built from the listener, browse type and selection set
 * the caller passes, so the binder fills the same set object the caller keeps. Every helper except
 * the upload/download one also registers binders for the loading and end-of-list marker beans and
 * for an empty-state bean.
 */
package com.evvidor.materialmodule.binder;

import com.arialyy.aria.core.download.DownloadEntity;
import com.evvidor.commonlib.base.bean.LoadingBean;
import com.evvidor.commonlib.base.bean.LoadingEmptyBean;
import com.evvidor.commonlib.base.bean.LoadingEmptyLiveBean;
import com.evvidor.commonlib.base.bean.LoadingEndBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.ResponseLiveRoomSearchBean;
import com.evvidor.commonlib.binder.LoadingEmptyHomeLiveViewBinder;
import com.evvidor.commonlib.binder.LoadingEmptyViewBinder;
import com.evvidor.commonlib.binder.LoadingEndViewBinder;
import com.evvidor.commonlib.binder.LoadingViewBinder;
import com.evvidor.commonlib.interfaces.IOnItemClickListener;
import com.evvidor.commonlib.interfaces.IOnItemClickSelectorListener;
import com.evvidor.materialmodule.bean.CloudFileBean;
import com.evvidor.materialmodule.bean.RecyclebinBean;
import com.evvidor.materialmodule.bean.SearchCloudFileBean;

import java.util.Set;

import me.drakeet.multitype.MultiTypeAdapter;

public class RegisterMaterial {

    /**
     * The only helper that takes isSelectOne, which CloudFileViewBinder uses to choose between
     * one-pick and multi-pick checkbox handling.
     */
    public static void registerCloudFileItem(final MultiTypeAdapter mAdapter, IOnItemClickSelectorListener onItemClickSelectorListener, String curBrowseType, Set<Integer> selectedSet, boolean isSelectOne) {
        mAdapter.register(CloudFileBean.class, new CloudFileViewBinder(onItemClickSelectorListener, curBrowseType, selectedSet, isSelectOne));
        mAdapter.register(LoadingBean.class, new LoadingViewBinder());
        mAdapter.register(LoadingEndBean.class, new LoadingEndViewBinder());
        mAdapter.register(LoadingEmptyBean.class, new LoadingEmptyViewBinder());
    }

    public static void registerCloudFileTypeItem(final MultiTypeAdapter mAdapter, IOnItemClickSelectorListener onItemClickSelectorListener, String curBrowseType, Set<Integer> selectedSet) {
        // Maps CloudFileBean to CloudFileTypeViewBinder instead of CloudFileViewBinder, and passes
        // no single-select flag.
        mAdapter.register(CloudFileBean.class, new CloudFileTypeViewBinder(onItemClickSelectorListener, curBrowseType, selectedSet));
        mAdapter.register(LoadingBean.class, new LoadingViewBinder());
        mAdapter.register(LoadingEndBean.class, new LoadingEndViewBinder());
        mAdapter.register(LoadingEmptyBean.class, new LoadingEmptyViewBinder());
    }

    public static void registerRecycleFileItem(final MultiTypeAdapter mAdapter, IOnItemClickSelectorListener onItemClickSelectorListener, String curBrowseType, Set<Integer> selectedSet) {
        // Recycle-bin rows use RecyclebinBean, so this adapter's list holds that class.
        mAdapter.register(RecyclebinBean.class, new RecyclebinFileViewBinder(onItemClickSelectorListener, curBrowseType, selectedSet));
        mAdapter.register(LoadingBean.class, new LoadingViewBinder());
        mAdapter.register(LoadingEndBean.class, new LoadingEndViewBinder());
        mAdapter.register(LoadingEmptyBean.class, new LoadingEmptyViewBinder());
    }

    public static void registerSearchCloudFileItem(final MultiTypeAdapter mAdapter, IOnItemClickSelectorListener onItemClickSelectorListener, String curBrowseType, Set<Integer> selectedSet) {
        // Search results use SearchCloudFileBean, so this adapter's list holds that class instead
        // of CloudFileBean.
        mAdapter.register(SearchCloudFileBean.class, new SearchCloudFileViewBinder(onItemClickSelectorListener, curBrowseType, selectedSet));
        mAdapter.register(LoadingBean.class, new LoadingViewBinder());
        mAdapter.register(LoadingEndBean.class, new LoadingEndViewBinder());
        mAdapter.register(LoadingEmptyBean.class, new LoadingEmptyViewBinder());
    }

    public static void registerUpDownloadItem(final MultiTypeAdapter mAdapter, IOnItemClickListener onItemClickListener) {
        // Registers only DownloadEntity, with a plain IOnItemClickListener, and no loading or
        // empty binders.
        mAdapter.register(DownloadEntity.class, new UpDownloadViewBinder(onItemClickListener));
    }

    public static void registerLiveSearchItem(final MultiTypeAdapter mAdapter, IOnItemClickSelectorListener onItemClickSelectorListener) {
        mAdapter.register(ResponseLiveRoomSearchBean.class, new LiveSearchViewBinder(onItemClickSelectorListener));
        mAdapter.register(LoadingBean.class, new LoadingViewBinder());
        mAdapter.register(LoadingEndBean.class, new LoadingEndViewBinder());
        // The empty state here uses LoadingEmptyLiveBean with its own home-live binder instead of
        // LoadingEmptyBean.
        mAdapter.register(LoadingEmptyLiveBean.class, new LoadingEmptyHomeLiveViewBinder());
    }
}
