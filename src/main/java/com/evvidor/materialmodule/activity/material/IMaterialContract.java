/*
 * Declares the view–presenter contract for the material browser: the View receives loaded data and
 * music or video detail beans, while the Presenter handles loading, paging and file or folder
 * copy, move, delete, rename and create requests. IBaseListView is typed with this contract's
 * Presenter, so a view implementation is bound to this presenter.
 */
package com.evvidor.materialmodule.activity.material;

import com.evvidor.commonlib.base.module.IBaseListView;
import com.evvidor.commonlib.base.module.IBasePresenter;
import com.evvidor.materialmodule.bean.CloudFileBean;
import com.evvidor.materialmodule.bean.meta.MusicDetailsBean;
import com.evvidor.materialmodule.bean.meta.VideoDetailsBean;

import java.util.List;

public interface IMaterialContract {
    interface View extends IBaseListView<IMaterialContract.Presenter> {
        /**
         * Takes the same varargs String shape as doLoadData.
         */
        void onLoadData(String... args);

        void showMusicDetail(MusicDetailsBean bean);

        void showVideoDetail(VideoDetailsBean bean);
    }

    interface Presenter extends IBasePresenter {
        void doLoadData(String... args);

        void doLoadMoreData();

        void doSetAdapter(List<CloudFileBean> dataList);

        void doShowNoMore();

        void folderCopy(String fileName, String path, String toPath, String folderid);

        void fileCopy(String fileName, String path, String toPath, String folderid);

        void folderMove(String fileName, String path, String toPath, String folderid);

        /**
         * Unlike folderMove, a file move also carries the file's own id alongside the target
         * folder id.
         */
        void fileMove(String fileName, String path, String toPath, String folderid, String fileid);

        /**
         * Only the file variant takes a parentId; both delete methods also need a token and
         * deviceSn.
         */
        void deleteFile(String filePath, String fileName, String fileInfoId, String parentId, String token, String deviceSn);

        void deleteFolder(String folderPath, String folderName, String folderId, String token, String deviceSn);

        void renameFile(String filePath, String fileName, String showName, String fileInfoId, String deviceSn);

        void renameFolder(String folderPath, String folderId, String showName, String deviceSn);

        void createFolder(String parentFilePath, String parentFileInfoId, String showName);

        void tempMethod(String... args);

        /**
         * fileType and pageSize are plain ints, so any accepted codes or limits are left to the
         * implementation.
         */
        void getmetainfo(int fileType, String token, String deviceSn, String fileInfoId, int pageSize, String fileName);
    }
}
