/*
 * Drives a cloud file browser screen: it fetches a folder's listing from the server, pages through
 * it, keeps the accumulated entries and hands them to the view. It also runs folder and file
 * create, rename, delete, move and copy requests, reloading the listing after each success. Every
 * request runs on the io scheduler, delivers on the Android main thread and is bound to the view's
 * auto-dispose scope. doLoadData stores the path, type, page and fresh-load flag in fields that
 * doLoadMoreData, doRefresh and doSetAdapter read back later. The root path "/" takes a separate
 * request whose folder names are turned into entries and sorted on the device, while other paths
 * are ordered and paged by the server.
 */
package com.evvidor.materialmodule.activity.material;

import com.evvidor.commonlib.base.bean.BaseResponseBean;
import com.evvidor.commonlib.base.bean.BaseResponseMaterialBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.GroupIdCache;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.materialmodule.api.FileAPI;
import com.evvidor.materialmodule.api.FolderAPI;
import com.evvidor.materialmodule.bean.CloudFileBean;
import com.evvidor.materialmodule.bean.RootCloudFileBean;
import com.evvidor.materialmodule.bean.meta.MusicDetailsBean;
import com.evvidor.materialmodule.bean.meta.VideoDetailsBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MaterialPresenter implements IMaterialContract.Presenter {

    private IMaterialContract.View view;
    /**
     * Accumulated entries given to the view. A fresh load clears it and a load-more appends to it,
     * so the view always receives this same list instance.
     */
    private List<CloudFileBean> filelist = new ArrayList<>();
    /**
     * Total count reported by the server for the current folder. It is compared with currentNum to
     * decide when paging has reached the end.
     */
    private int totalnum;
    /**
     * Running sum of the per-page counts returned by the server since the last fresh load.
     */
    private int currentNum;
    private String curFullPath = "";
    private String curBrowseType="";
    private String type = "";
    /**
     * Sort direction sent to the server. It is refreshed from the stored sort order on every
     * doLoadData call.
     */
    private String order = "2";
    /**
     * Page index kept as a string, starting at "1". doLoadMoreData parses it and adds one, so it
     * must stay a valid integer.
     */
    private String startnum = "1";
    private String pagenum = "20";
    /**
     * "true" marks a fresh load that replaces filelist, and "false" marks a page appended to it.
     * doSetAdapter reads it after the response arrives.
     */
    private String isNew;
    /**
     * Incremented by each doLoadData call. A paged response whose captured number no longer
     * matches is ignored, so a slow older response cannot overwrite a newer listing.
     */
    private int requestSeq;

    public MaterialPresenter(IMaterialContract.View view) {
        this.view = view;
    }

    @Override
    public void doLoadData(String... params) {
        // Expects six positional values: path, browse type, type, start page, page size and the
        // fresh-load flag. Fewer than six throws ArrayIndexOutOfBoundsException.
        curFullPath = params[0];
        curBrowseType= params[1];//用于重新加载当前目录时用
        type = params[2];
        // Keeps the page index in effect before this call, so a failed load-more can roll back to
        // it.
        final String prevStartnum = startnum;
        startnum = params[3];
        pagenum = params[4];
        isNew = params[5];
        final int seq = ++requestSeq;
        // getSortOrder returns a number, which is turned into its string form for the request.
        order = SPUtil.getInstance().getSortOrder() + "";
        // The root path uses a different endpoint. That endpoint needs the admin value and group
        // ids from preferences instead of paging parameters.
        if(curFullPath.equals("/")){
            String admin=SPUtil.getInstance().getUserAdmin();
            String groupIds=SPUtil.getInstance().getGroupIds();
            rootLoadData(admin,groupIds);
        }else {
            // Paged listing request for a non-root path. It sends the identity values from
            // preferences, then path, type, order, start page and page size.
            RetrofitFactory.getRetrofit().create(FolderAPI.class)
                    .getlistPaging("getlist", SPUtil.getInstance().getCorpid() + "", SPUtil.getInstance().getSubid() + "",
                            SPUtil.getInstance().getUid() + "", curFullPath, type, order, startnum, pagenum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(view.bindAutoDispose())
                    .subscribe(new Consumer<BaseResponseMaterialBean<List<CloudFileBean>>>() {
                        @Override
                        public void accept(BaseResponseMaterialBean<List<CloudFileBean>> baseBean) throws Exception {
                            // A newer doLoadData call has started since this request was sent, so
                            // this response is stale. It is dropped before it touches any state.
                            if (seq != requestSeq) {
                                return;
                            }
                            // Only code 200 counts as success. Any other code shows the server
                            // message and passes an empty list, which clears filelist only on a
                            // fresh load.
                            if (baseBean.getCode() == 200) {
                                List<CloudFileBean> bean = baseBean.getData();
                                // A fresh load restarts the counters. totalnum is overwritten on
                                // the next line anyway, so the reset matters for currentNum.
                                if ("true".equals(isNew)) {
                                    currentNum = 0;
                                    totalnum = 0;
                                }
                                totalnum = baseBean.getTotalnum();
                                // getNum is a string, so a non-numeric value throws inside this
                                // consumer. Example: pages of 20 with a total of 45 give running
                                // sums of 20, 40 and 45, and the third page reaches the total.
                                currentNum += Integer.parseInt(baseBean.getNum());
                                doSetAdapter(bean);
                                // The >= test ends paging on an exact match and also when the sum
                                // passes the total. With a reported total of 0, the first response
                                // already ends it.
                                if (currentNum >= totalnum) {//在加载更多时做判断
                                    doShowNoMore();
                                }
                            } else {
                                view.showMsg(baseBean.getMsg());
                                // The empty list still goes through doSetAdapter, so a fresh load
                                // clears the old entries and the loading indicator is hidden.
                                doSetAdapter(new ArrayList<CloudFileBean>());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Rolls back only when this is still the latest request and it was a
                            // load-more. Example: startnum is "2", load-more sets it to "3" and
                            // the request fails, so startnum returns to "2" and the next load-more
                            // asks for "3" again.
                            if (seq == requestSeq && "false".equals(params[5])) {
                                startnum = prevStartnum;
                            }
                            doShowNetError();
                            ErrorAction.print(throwable);
                        }
                    });
        }
    }
    /**
     * 根目录初始化数据方法
     */
    private void rootLoadData(String admin,String groupId){
        // Fetches the top-level entries using the stored corp, sub and user ids plus the admin
        // value and group ids. The result is not paged, so a successful response always ends in
        // the no-more state.
        RetrofitFactory.getRetrofit().create(FolderAPI.class).getRootList("subiddir", SPUtil.getInstance().getCorpid() + "", SPUtil.getInstance().getSubid() + "",
                SPUtil.getInstance().getUid() + "",admin,groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.<BaseResponseBean<List<RootCloudFileBean>>>bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean<List<RootCloudFileBean>>>() {
                    @Override
                    public void accept(BaseResponseBean<List<RootCloudFileBean>> listBaseResponseBean) throws Exception {
                        if(listBaseResponseBean.getCode()==200){
                            List<RootCloudFileBean> rootBeans= listBaseResponseBean.getData();
                            // Root results are not counted against a server total, so both
                            // counters are zeroed.
                            currentNum = 0;
                            totalnum = 0;
                            List<CloudFileBean> list = new ArrayList<CloudFileBean>();
                            GroupIdCache groupIdCache = GroupIdCache.getInstance();
                            // The index advances only at the end of the body. The loop ends after
                            // the last entry or at the first name containing a dot, and entries
                            // after that one are dropped even if their names have no dot. Example:
                            // names A, B, c.txt, D give entries A and B only.
                            for (int i = 0; i < rootBeans.size(); ) {
                                if(rootBeans.get(i).getName().contains(".")){
                                    break;
                                }
                                // Each root entry becomes a folder-like bean with empty fid and
                                // codetime and with zero size, node, parent and filetype. Only the
                                // name and creation time come from the server.
                                CloudFileBean cloudFileBean = new CloudFileBean();
                                cloudFileBean.setFid("");
                                cloudFileBean.setName(rootBeans.get(i).getName());
                                cloudFileBean.setCodetime("");
                                cloudFileBean.setFsize("0");
                                cloudFileBean.setNodeid("0");
                                cloudFileBean.setPid("0");
                                cloudFileBean.setFiletype("0");
                                cloudFileBean.setCtime(rootBeans.get(i).getCtime());
                                // Records each folder's group id under a key of corp id,
                                // underscore and folder name, so it can be looked up by name
                                // later. A repeated name overwrites the earlier group id.
                                groupIdCache.put(SPUtil.getInstance().getCorpid() + "_" + rootBeans.get(i).getName(), rootBeans.get(i).getGroupid());
                                list.add(cloudFileBean);
                                i++;
                            }
                            //加载本地排序
                            int type = SPUtil.getInstance().getSortNum();
                            // Sort numbers 0 and 2 sort by creation time and 1 sorts by name. Any
                            // other value keeps the order the server returned.
                            if (type == 0 || type == 2) {
                                //按照时间排序
                                Collections.sort(list, new Comparator<CloudFileBean>() {
                                    @Override
                                    public int compare(CloudFileBean o1, CloudFileBean o2) {
                                        // The direction is read from preferences on every
                                        // comparison. A value of 1 gives ascending order, and any
                                        // other value gives descending order by swapping the
                                        // operands.
                                        if (SPUtil.getInstance().getSortOrder() == 1) {
                                            return o1.getCtime().compareTo(o2.getCtime());
                                        } else {
                                            return o2.getCtime().compareTo(o1.getCtime());
                                        }
                                    }
                                });
                            } else if (type == 1) {
                                //按照名称排序
                                Collections.sort(list, new Comparator<CloudFileBean>() {
                                    // Uses the same direction rule as the time sort, applied to
                                    // names.
                                    @Override
                                    public int compare(CloudFileBean o1, CloudFileBean o2) {
                                        if (SPUtil.getInstance().getSortOrder() == 1) {
                                            return o1.getName().compareTo(o2.getName());
                                        } else {
                                            return o2.getName().compareTo(o1.getName());
                                        }
                                    }
                                });
                            }
                            // doSetAdapter still honours isNew, so the root list replaces filelist
                            // only when the triggering call passed "true". The no-more state
                            // follows because the whole root arrives in one response.
                            doSetAdapter(list);
                            doShowNoMore();
                        }else {
                            view.showMsg(listBaseResponseBean.getMsg());
                            doSetAdapter(new ArrayList<CloudFileBean>());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The root request has no page index to roll back, so a failure only shows
                        // the error state and logs the throwable.
                        doShowNetError();
                        ErrorAction.print(throwable);
                    }
                });
    }
    @Override
    public void doLoadMoreData() {
        // Asks for the next page using the path, browse type, type and page size stored by the
        // previous doLoadData, with the fresh-load flag off. Example: startnum "1" becomes "2",
        // and the results are appended to filelist.
        doLoadData(curFullPath, curBrowseType,type, (Integer.parseInt(startnum) + 1) + "", pagenum, "false");
    }

    @Override
    public void doShowNoMore() {
        // Hides the loading indicator before showing the end-of-list state.
        view.onHideLoading();
        view.onShowNoMore();
    }

    @Override
    public void doSetAdapter(List<CloudFileBean> list) {
        // Reads the flag stored by the latest doLoadData. A stale paged response never reaches
        // here because of the sequence check.
        if ("true".equals(isNew)) {
            filelist.clear();
        }
        filelist.addAll(list);
        // Passes the same list object each time, so the view sees the full accumulated contents
        // rather than just the new page.
        view.onSetAdapter(filelist);
        view.onHideLoading();
    }
    public void clearCurFullPath(){
        // Points the stored path back at the root, so the next doRefresh or doLoadMoreData targets
        // the root listing.
        curFullPath="/";
    }
    @Override
    public void doRefresh() {
        // Clears the entries at once, so they are empty even before the reload answers.
        if (filelist.size() != 0) {
            filelist.clear();
        }
        // Maps the sort number to the type string sent to the server: 0 gives "5", 1 gives "7" and
        // 2 gives "6". Any other value leaves this.type unchanged.
        int type = SPUtil.getInstance().getSortNum();
        if (type == 0) {
            this.type = "5";
        } else if (type == 1) {
            this.type = "7";
        } else if (type == 2) {
            this.type = "6";
        }
        // Resetting here as well as in the response handler means a refresh that fails still
        // leaves the count at zero rather than the old page sum.
        currentNum = 0;
        // Always starts from page "1" with the fresh-load flag on. Because it uses the stored
        // path, it reloads whichever folder was last requested.
        doLoadData(curFullPath, curBrowseType,this.type, "1", pagenum, "true");
    }

    @Override
    public void doShowNetError() {
        // Hides the loading indicator first, so a failed request does not leave it showing.
        view.onHideLoading();
        view.onShowNetError();
    }

    @Override
    public void createFolder(String fullPath, String folderName, String type) {
        // Asks the server to create folderName under fullPath; the type argument is not sent. On
        // code 200 the current folder reloads from page one, and otherwise the server message is
        // shown.
        RetrofitFactory.getRetrofit().create(FolderAPI.class).createFolder("create", SPUtil.getInstance().getCorpid() + "", SPUtil.getInstance().getSubid() + "",
                SPUtil.getInstance().getUid() + "", fullPath, folderName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean>() {
                    @Override
                    public void accept(BaseResponseBean baseReponseBean) throws Exception {
                        if (baseReponseBean.getCode() == 200) {
                            doRefresh();
                        } else {
                            view.showMsg(baseReponseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        doShowNetError();
                        ErrorAction.print(throwable);
                    }
                });
    }

    @Override
    public void renameFolder(String fullPath, String oldName, String newName, String type) {
        // Follows the same pattern as createFolder: the server renames oldName to newName inside
        // fullPath, and success triggers doRefresh. The type argument is not part of the request.
        RetrofitFactory.getRetrofit().create(FolderAPI.class).renameFolder("rename", SPUtil.getInstance().getCorpid() + "", SPUtil.getInstance().getSubid() + "",
                SPUtil.getInstance().getUid() + "", fullPath, oldName, newName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean>() {
                    @Override
                    public void accept(BaseResponseBean baseReponseBean) throws Exception {
                        if (baseReponseBean.getCode() == 200) {
                            doRefresh();
                        } else {
                            view.showMsg(baseReponseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        doShowNetError();
                        ErrorAction.print(throwable);
                    }
                });
    }

    @Override
    public void renameFile(String fileId, String fullPath, String oldName, String type, String newName) {
        // Identifies the file by path, old name and fileId. Failure codes show the server message,
        // and network errors show the net-error state.
        RetrofitFactory.getRetrofit().create(FileAPI.class).renameFile("rename", SPUtil.getInstance().getCorpid() + "", SPUtil.getInstance().getSubid() + "",
                SPUtil.getInstance().getUid() + "", fullPath, oldName, newName, fileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean>() {
                    @Override
                    public void accept(BaseResponseBean baseReponseBean) throws Exception {
                        if (baseReponseBean.getCode() == 200) {
                            doRefresh();
                        } else {
                            view.showMsg(baseReponseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        doShowNetError();
                        ErrorAction.print(throwable);
                    }
                });
    }

    @Override
    public void tempMethod(String... params) {

    }

    @Override
    public void deleteFolder(String fullPath, String fid, String deleteLocalFile, String md5, String name) {
        // The fid argument is not sent. The request carries the path, the local-delete flag, md5
        // and name, in that order.
        RetrofitFactory.getRetrofit().create(FolderAPI.class).deleteFolder("delete", SPUtil.getInstance().getCorpid() + "", SPUtil.getInstance().getSubid() + "",
                SPUtil.getInstance().getUid() + "", fullPath, deleteLocalFile, md5, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean>() {
                    @Override
                    public void accept(BaseResponseBean baseReponseBean) throws Exception {
                        if (baseReponseBean.getCode() == 200) {
                            doRefresh();
                        } else {
                            view.showMsg(baseReponseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        doShowNetError();
                        ErrorAction.print(throwable);
                    }
                });

    }

    @Override
    public void deleteFile(String fullPath, String fid, String deleteLocalFile, String name, String md5, String fsize) {
        // The request order differs from the method signature: after the local-delete flag it
        // sends fsize, then name, then md5.
        RetrofitFactory.getRetrofit().create(FileAPI.class).deleteFile("delete", SPUtil.getInstance().getCorpid() + "", SPUtil.getInstance().getSubid() + "",
                SPUtil.getInstance().getUid() + "", fullPath, deleteLocalFile, fsize, name, md5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean>() {
                    @Override
                    public void accept(BaseResponseBean baseReponseBean) throws Exception {
                        if (baseReponseBean.getCode() == 200) {
                            doRefresh();
                        } else {
                            view.showMsg(baseReponseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        doShowNetError();
                        ErrorAction.print(throwable);
                    }
                });
    }

    @Override
    public void fileMove(String fullPath, String oldName, String newName, String fsize, String targetPath) {
        // Moves oldName from fullPath to targetPath; newName is not sent. Unlike the rename and
        // delete handlers, the server message is shown for success and failure codes alike, after
        // the reload starts on success.
        RetrofitFactory.getRetrofit().create(FileAPI.class).fileMove("move", SPUtil.getInstance().getCorpid() + "", SPUtil.getInstance().getSubid() + "",
                SPUtil.getInstance().getUid() + "", fullPath, oldName, fsize, targetPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean>() {
                    @Override
                    public void accept(BaseResponseBean baseReponseBean) throws Exception {
                        if (baseReponseBean.getCode() == 200) {
                            doRefresh();
                        }
                        view.showMsg(baseReponseBean.getMsg());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        doShowNetError();
                        ErrorAction.print(throwable);
                    }
                });
    }
    @Override
    public void fileCopy(String fullPath, String oldName, String newName,String targetPath) {
        // Same shape as fileMove but with the copy action and no size value; newName is not part
        // of the request.
        RetrofitFactory.getRetrofit().create(FileAPI.class).fileCopy("copy", SPUtil.getInstance().getCorpid() + "", SPUtil.getInstance().getSubid() + "",
                SPUtil.getInstance().getUid() + "", fullPath, oldName, targetPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean>() {
                    @Override
                    public void accept(BaseResponseBean baseReponseBean) throws Exception {
                        if (baseReponseBean.getCode() == 200) {
                            doRefresh();
                        }
                        view.showMsg(baseReponseBean.getMsg());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        doShowNetError();
                        ErrorAction.print(throwable);
                    }
                });
    }

    @Override
    public void folderMove(String fullPath, String oldName, String newName, String targetPath) {
        // Folder counterpart of fileMove through FolderAPI, with no size value. The server message
        // is shown whatever the code.
        RetrofitFactory.getRetrofit().create(FolderAPI.class).folderMove("move", SPUtil.getInstance().getCorpid() + "", SPUtil.getInstance().getSubid() + "",
                SPUtil.getInstance().getUid() + "", fullPath, oldName, targetPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean>() {
                    @Override
                    public void accept(BaseResponseBean baseReponseBean) throws Exception {
                        if (baseReponseBean.getCode() == 200) {
                            doRefresh();
                        }
                        view.showMsg(baseReponseBean.getMsg());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        doShowNetError();
                        ErrorAction.print(throwable);
                    }
                });
    }
    @Override
    public void folderCopy(String fullPath, String oldName, String newName,String targetPath) {
        // Folder copy through FolderAPI. Success reloads the listing, and the message is shown in
        // both cases.
        RetrofitFactory.getRetrofit().create(FolderAPI.class).folderCopy("copy", SPUtil.getInstance().getCorpid() + "", SPUtil.getInstance().getSubid() + "",
                SPUtil.getInstance().getUid() + "", fullPath, oldName, targetPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean>() {
                    @Override
                    public void accept(BaseResponseBean baseReponseBean) throws Exception {
                        if (baseReponseBean.getCode() == 200) {
                            doRefresh();
                        }
                        view.showMsg(baseReponseBean.getMsg());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        doShowNetError();
                        ErrorAction.print(throwable);
                    }
                });
    }

    @Override
    public void getmetainfo(int type, String fullpath, String fid, String name, int fsize, String ctime) {
        // Type 0 requests music metadata and any other value requests video metadata. Both use the
        // same action and path.
        if (type == 0) {
            RetrofitFactory.getRetrofit().create(FileAPI.class).getMetaInfoMusic("getmetainfo", SPUtil.getInstance().getCorpid() + "", SPUtil.getInstance().getSubid() + "",
                    SPUtil.getInstance().getUid() + "", fullpath)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(view.bindAutoDispose())
                    .subscribe(new Consumer<MusicDetailsBean>() {
                        @Override
                        public void accept(MusicDetailsBean bean) throws Exception {
                            // A response without a name counts as having no detail, so nothing is
                            // shown.
                            if (bean.getName() != null) {
                                view.showMusicDetail(bean);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            doShowNetError();
                            ErrorAction.print(throwable);
                            // On a network failure the detail view still opens, filled from values
                            // the caller already had. It uses name and size, and ctime goes into
                            // the bean's mtime.
                            MusicDetailsBean bean = new MusicDetailsBean();
                            bean.setName(name);
                            bean.setFsize(fsize);
                            bean.setMtime(ctime);
                            view.showMusicDetail(bean);
                        }
                    });
        } else {
            RetrofitFactory.getRetrofit().create(FileAPI.class).getMetaInfoVideo("getmetainfo", SPUtil.getInstance().getCorpid() + "", SPUtil.getInstance().getSubid() + "",
                    SPUtil.getInstance().getUid() + "", fullpath)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(view.bindAutoDispose())
                    .subscribe(new Consumer<VideoDetailsBean>() {
                        @Override
                        public void accept(VideoDetailsBean bean) throws Exception {
                            if (bean.getName() != null) {
                                view.showVideoDetail(bean);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            doShowNetError();
                            ErrorAction.print(throwable);
                            // Same fallback for video: the error state is shown, then a detail
                            // built from the caller's name, fsize and ctime.
                            VideoDetailsBean bean = new VideoDetailsBean();
                            bean.setName(name);
                            bean.setFsize(fsize);
                            bean.setMtime(ctime);
                            view.showVideoDetail(bean);
                        }
                    });
        }
    }
}
