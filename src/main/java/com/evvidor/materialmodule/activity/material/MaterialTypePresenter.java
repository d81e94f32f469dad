/*
 * Loads a paged list of cloud files for one type id and hands it to the view, and sends create,
 * rename, delete, move and copy requests for files and folders. tempMethod stores the query in
 * fields (typeid, pagid, orderby, sort, curBrowseType), calls FileAPI.gettypelist, turns each
 * SearchCloudFileBean into a CloudFileBean and appends the page to filelist through doSetAdapter.
 * doLoadMoreData reuses those fields to ask for the next page, and doRefresh empties filelist and
 * asks for page 1 again; every file or folder request that returns code 200 ends in doRefresh.
 * Each request runs on an IO thread, delivers its result on the main thread and is bound to the
 * view through bindAutoDispose. tempMethod or doRefresh must run before doLoadMoreData, since
 * pagid starts as "" and Integer.parseInt("") throws NumberFormatException.
 */
package com.evvidor.materialmodule.activity.material;

import com.evvidor.commonlib.base.bean.BaseResponseBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.materialmodule.api.FileAPI;
import com.evvidor.materialmodule.api.FolderAPI;
import com.evvidor.materialmodule.bean.CloudFileBean;
import com.evvidor.materialmodule.bean.SearchCloudFileBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MaterialTypePresenter implements IMaterialContract.Presenter {

    /**
     * Receives every outcome: list updates, server messages, loading, no-more and network-error
     * states; its bindAutoDispose ties each request's subscription to the view's lifecycle.
     */
    private IMaterialContract.View view;

    public MaterialTypePresenter(IMaterialContract.View view) {
        this.view = view;
    }

    /**
     * Holds all pages loaded since the last doRefresh; doSetAdapter appends to it and doRefresh is
     * the only place that empties it.
     */
    private List<CloudFileBean> filelist = new ArrayList<>();

    private String curFullPath = "";
    private String curBrowseType = "";
    private String typeid = "";
    /**
     * Page size sent with each search, also parsed as the threshold below which a page counts as
     * the last one.
     */
    private String count = "20";
    /**
     * Current page number as text; it stays "" until the first tempMethod call, and tempMethod's
     * failure handler may roll it back.
     */
    private String pagid = "";
    private String orderby = "1";
    /**
     * Replaced on every tempMethod call by SPUtil's stored sort order before the request is sent.
     */
    private String sort = "";



    @Override
    public void doLoadData(String... args) {

    }

    /**
     * 临时方法改写查询
     */
    @Override
    public void tempMethod(String... args) {
        // args must hold at least five values in this order: type id, page number, orderby, sort
        // and browse type. The old pagid is captured before the fields are overwritten so the
        // failure handler can put it back.
        final String prevPagid = this.pagid;
        final String reqPagid = args[1];
        this.typeid = args[0];
        this.pagid = args[1];
        this.orderby = args[2];
        this.sort = args[3];
        this.curBrowseType = args[4];

        // The sort that is sent always comes from SPUtil's stored sort order, replacing the value
        // passed in args[3].
        this.sort = ""+ SPUtil.getInstance().getSortOrder();

        // Searches with action "search", the corp, sub and user ids from SPUtil turned into
        // strings, the type id, the admin flag and group ids, then sort, orderby, page number and
        // page size in that order.
        RetrofitFactory.getRetrofit().create(FileAPI.class)
                .gettypelist("search", SPUtil.getInstance().getCorpid()+""
                        , SPUtil.getInstance().getSubid()+""
                        , SPUtil.getInstance().getUid()+""
                        , typeid
                        , SPUtil.getInstance().getUserAdmin()
                        , SPUtil.getInstance().getGroupIds()
                        ,sort
                        ,orderby
                        ,pagid
                        ,count )
                //执行在IO线程
                .subscribeOn(Schedulers.io())
                //指定主线程接收
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean<List<SearchCloudFileBean>>>() {

                    @Override
                    public void accept(BaseResponseBean<List<SearchCloudFileBean>> bean) throws Exception {
                        // Only code 200 counts as success; any other code shows the server message
                        // instead.
                        if (bean.getCode() == 200) {
                            List<SearchCloudFileBean> data = bean.getData();
                            List<CloudFileBean> list = new ArrayList<>();
                            // Copies id, name, size, type, codetime and ctime from each search
                            // result into a CloudFileBean, keeping the server's order.
                            for (int i = 0; i < data.size(); i++) {
                                CloudFileBean bean1 = new CloudFileBean();
                                bean1.setFid(data.get(i).getFid());
                                bean1.setName(data.get(i).getName());
                                bean1.setFsize(data.get(i).getFsize());
                                bean1.setFiletype(data.get(i).getFtype());
                                bean1.setCodetime(data.get(i).getCodetime());
                                bean1.setCtime(data.get(i).getCtime());
                                list.add(bean1);
                            }

                            //设置适配器
                            //如果当前是选择文件夹，要做特殊的数据过滤，去掉所有文件
                            if (curBrowseType.equals("browse_type_folder_choose")) {
                                Iterator<CloudFileBean> iterator = list.iterator();
                                while (iterator.hasNext()) {
                                    CloudFileBean dataBean = iterator.next();
                                    if (!dataBean.getFiletype().equals("0")) {
                                        // Removing through the iterator avoids the
                                        // ConcurrentModificationException that list.remove would
                                        // raise inside this loop.
                                        iterator.remove();//使用迭代器进行删除
                                    }
                                }

                                doSetAdapter(list);

                            } else if (curBrowseType.equals("browse_type_normal")) {//普通浏览

                                doSetAdapter(list);
                                // A short page marks the end: with count "20", a page of 13
                                // entries shows no more, while a full page of 20 does not, so the
                                // end is only shown once a later page comes back with fewer than
                                // 20.
                                if (list.size() < Integer.parseInt(count)) {
                                    doShowNoMore();
                                }

                            }
                        } else {
                            view.showMsg(bean.getMsg());
                            // An empty list still goes through doSetAdapter so the view gets the
                            // current filelist again and loading is hidden.
                            List<CloudFileBean> list = new ArrayList<>();
                            doSetAdapter(list);
                        }
                    }
                }, new Consumer<Throwable>() {//失败回调

                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Network failures show the error state before any page rollback.
                        doShowNetError();
                        // The rollback happens only when a page other than "1" was requested and
                        // an earlier page number existed; a failed page "1" or a first request
                        // keeps the requested value in pagid.
                        if (!"1".equals(reqPagid) && !"".equals(prevPagid)) {
                            pagid = prevPagid;
                        }
                        ErrorAction.print(e);
                    }
                });

    }

    /**
     * Reuses typeid, orderby, sort and curBrowseType from the last search, so a folder-choose
     * listing stays filtered while paging, unlike doRefresh.
     */
    @Override
    public void doLoadMoreData() {

        // The next page is pagid plus one, e.g. "1" requests "2". pagid is updated before the
        // request is sent and restored if it fails, so a failed page is retried on the next call.
        tempMethod(typeid + ""
                        , (Integer.parseInt(pagid) + 1) + ""
                        ,orderby
                        ,sort
                        , curBrowseType);
    }

    @Override
    public void getmetainfo(int type, String id, String path, String name, int filetype, String typeid) {

    }

    @Override
    public void doShowNoMore() {
        // Hides the loading indicator first, then tells the view that no further pages exist.
        view.onHideLoading();
        view.onShowNoMore();
    }

    @Override
    public void doSetAdapter(List<CloudFileBean> list) {
        // Pages accumulate: the view always receives the whole list since the last refresh, not
        // just the new page, and the same filelist instance is passed on every call.
        filelist.addAll(list);

        //设置适配器
        view.onSetAdapter(filelist);
        view.onHideLoading();
    }

    @Override
    public void doRefresh() {
        // Emptied before the request is sent, so the page 1 result replaces the old list instead
        // of being appended to it.
        if(filelist.size()!=0){
            filelist.clear();
        }
        // Maps the saved sort number to a sort code: 0 gives "3", 1 gives "1", 2 gives "2", and
        // any other number keeps the current value; tempMethod then replaces it with SPUtil's sort
        // order before sending.
        int sotNum = SPUtil.getInstance().getSortNum();
        if(sotNum==0){
            sort="3";
        }else if(sotNum==1){
            sort="1";
        }else if(sotNum==2){
            sort="2";
        }

        // Always reloads page 1 in normal browse mode with the current typeid, so a folder-choose
        // filter is not applied after a refresh.
        tempMethod(typeid + ""
                , "1"
                ,orderby
                ,sort
                , "browse_type_normal");
    }

    @Override
    public void doShowNetError() {
        view.onHideLoading();
        view.onShowNetError();
    }

    @Override
    public void createFolder(String paretid, String foldername, String 名称) {

        // Sends action "create" with the corp, sub and user ids, then paretid and foldername.
        RetrofitFactory.getRetrofit().create(FolderAPI.class)
                .createFolder("create", SPUtil.getInstance().getCorpid()+""
                        , SPUtil.getInstance().getSubid()+""
                        , SPUtil.getInstance().getUid()+""
                        , paretid,foldername)
                //执行在IO线程
                .subscribeOn(Schedulers.io())
                //指定主线程接收
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean>() {

                    @Override
                    public void accept(BaseResponseBean bean) throws Exception {
                        if (bean.getCode() == 200) {
                            // doRefresh empties filelist and reloads page 1 with the current
                            // typeid, so the view shows the server's state after the change.
                            doRefresh();
                        }else{
                            view.showMsg(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {//失败回调

                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A failed request leaves filelist and pagid as they were; only loading is
                        // hidden and the network error shown.
                        doShowNetError();
                        ErrorAction.print(e);
                    }
                });
    }

    @Override
    public void renameFolder(String id, String 名称, String paretid, String 名称2) {
        // Sends action "rename" through FolderAPI with the three SPUtil ids, then id, 名称 and
        // paretid in that order.
        RetrofitFactory.getRetrofit().create(FolderAPI.class)
                .renameFolder("rename", SPUtil.getInstance().getCorpid()+""
                        , SPUtil.getInstance().getSubid()+""
                        , SPUtil.getInstance().getUid()+""
                        , id,名称,paretid)
                //执行在IO线程
                .subscribeOn(Schedulers.io())
                //指定主线程接收
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean>() {

                    @Override
                    public void accept(BaseResponseBean bean) throws Exception {
                        if (bean.getCode() == 200) {
                            doRefresh();
                        }else{
                            view.showMsg(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {//失败回调

                    @Override
                    public void accept(Throwable e) throws Exception {
                        doShowNetError();
                        ErrorAction.print(e);
                    }
                });

    }
    @Override
    public void renameFile(String 名称, String id, String paretid, String 名称2, String 全路径) {
        // Sends action "rename" through FileAPI with the three SPUtil ids, then id, paretid, 全路径
        // and 名称; this order differs from the method's own parameter order.
        RetrofitFactory.getRetrofit().create(FileAPI.class)
                .renameFile("rename", SPUtil.getInstance().getCorpid()+""
                        , SPUtil.getInstance().getSubid()+""
                        , SPUtil.getInstance().getUid()+""
                        ,id,paretid,全路径,名称)
                //执行在IO线程
                .subscribeOn(Schedulers.io())
                //指定主线程接收
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean>() {

                    @Override
                    public void accept(BaseResponseBean bean) throws Exception {
                        if (bean.getCode() == 200) {
                            doRefresh();
                        }else{
                            view.showMsg(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {//失败回调

                    @Override
                    public void accept(Throwable e) throws Exception {
                        doShowNetError();
                        ErrorAction.print(e);
                    }
                });
    }


    @Override
    public void deleteFolder(String id, String 全路径, String paretid, String 全路径1, String 名称) {
        // Sends action "delete" through FolderAPI with the SPUtil ids, then id, paretid, 全路径1 and
        // 名称.
        RetrofitFactory.getRetrofit().create(FolderAPI.class)
                .deleteFolder("delete", SPUtil.getInstance().getCorpid()+""
                        , SPUtil.getInstance().getSubid()+""
                        , SPUtil.getInstance().getUid()+""
                        , id,paretid,全路径1,名称)
                //执行在IO线程
                .subscribeOn(Schedulers.io())
                //指定主线程接收
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean>() {

                    @Override
                    public void accept(BaseResponseBean bean) throws Exception {
                        if (bean.getCode() == 200) {
                            doRefresh();
                        }else{
                            view.showMsg(bean.getMsg());
                        }

                    }
                }, new Consumer<Throwable>() {//失败回调

                    @Override
                    public void accept(Throwable e) throws Exception {
                        doShowNetError();
                        ErrorAction.print(e);
                    }
                });
    }

    @Override
    public void deleteFile(String id, String 类型, String paretid, String 全路径, String 名称, String filetype) {
        // Sends action "delete" through FileAPI with id, paretid, filetype, 全路径 and 名称 after the
        // three SPUtil ids, so filetype goes third although it is this method's last parameter.
        RetrofitFactory.getRetrofit().create(FileAPI.class)
                .deleteFile("delete", SPUtil.getInstance().getCorpid()+""
                        , SPUtil.getInstance().getSubid()+""
                        , SPUtil.getInstance().getUid()+""
                        ,id
                        ,paretid
                        ,filetype
                        ,全路径,名称)
                //执行在IO线程
                .subscribeOn(Schedulers.io())
                //指定主线程接收
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean>() {

                    @Override
                    public void accept(BaseResponseBean bean) throws Exception {
                        if (bean.getCode() == 200) {
                            doRefresh();
                        }else{
                            view.showMsg(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {//失败回调
                    @Override
                    public void accept(Throwable e) throws Exception {
                        doShowNetError();
                        ErrorAction.print(e);
                    }
                });
    }

    @Override
    public void fileMove(String id, String 全路径, String paretid, String 全路径1, String fileId) {
        // Sends action "move" through FileAPI with the SPUtil ids, then id, 全路径, 全路径1 and fileId.
        RetrofitFactory.getRetrofit().create(FileAPI.class)
                .fileMove("move", SPUtil.getInstance().getCorpid()+""
                        , SPUtil.getInstance().getSubid()+""
                        , SPUtil.getInstance().getUid()+""
                        ,id,全路径,全路径1,fileId)
                //执行在IO线程
                .subscribeOn(Schedulers.io())
                //指定主线程接收
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean>() {

                    @Override
                    public void accept(BaseResponseBean bean) throws Exception {
                        if (bean.getCode() == 200) {
                            doRefresh();
                        }else{
                            view.showMsg(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {//失败回调

                    @Override
                    public void accept(Throwable e) throws Exception {
                        doShowNetError();
                        ErrorAction.print(e);
                    }
                });
    }

    @Override
    public void fileCopy(String id, String 全路径, String paretid, String 全路径1) {
        // Sends action "copy" through FileAPI with id, 全路径 and 全路径1 after the SPUtil ids.
        RetrofitFactory.getRetrofit().create(FileAPI.class)
                .fileCopy("copy", SPUtil.getInstance().getCorpid()+""
                        , SPUtil.getInstance().getSubid()+""
                        , SPUtil.getInstance().getUid()+""
                        ,id,全路径,全路径1)
                //执行在IO线程
                .subscribeOn(Schedulers.io())
                //指定主线程接收
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean>() {

                    @Override
                    public void accept(BaseResponseBean bean) throws Exception {
                        if (bean.getCode() == 200) {
                            doRefresh();
                        }else{
                            view.showMsg(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {//失败回调

                    @Override
                    public void accept(Throwable e) throws Exception {
                        doShowNetError();
                        ErrorAction.print(e);
                    }
                });
    }

    @Override
    public void folderMove(String id, String 全路径, String paretid, String 全路径1) {
        // Same request shape as fileCopy, but through FolderAPI with action "move".
        RetrofitFactory.getRetrofit().create(FolderAPI.class)
                .folderMove("move", SPUtil.getInstance().getCorpid()+""
                        , SPUtil.getInstance().getSubid()+""
                        , SPUtil.getInstance().getUid()+""
                        ,id,全路径,全路径1)
                //执行在IO线程
                .subscribeOn(Schedulers.io())
                //指定主线程接收
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean>() {

                    @Override
                    public void accept(BaseResponseBean bean) throws Exception {
                        if (bean.getCode() == 200) {
                            doRefresh();
                        }else{
                            view.showMsg(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {//失败回调

                    @Override
                    public void accept(Throwable e) throws Exception {
                        doShowNetError();
                        ErrorAction.print(e);
                    }
                });
    }

    @Override
    public void folderCopy(String id, String 全路径, String paretid, String 全路径1) {
        // Same shape through FolderAPI with action "copy"; as with every operation here, code 200
        // calls doRefresh and any other code only shows the server message.
        RetrofitFactory.getRetrofit().create(FolderAPI.class)
                .folderCopy("copy", SPUtil.getInstance().getCorpid()+""
                        , SPUtil.getInstance().getSubid()+""
                        , SPUtil.getInstance().getUid()+""
                        ,id,全路径,全路径1)
                //执行在IO线程
                .subscribeOn(Schedulers.io())
                //指定主线程接收
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean>() {

                    @Override
                    public void accept(BaseResponseBean bean) throws Exception {
                        if (bean.getCode() == 200) {
                            doRefresh();
                        }else{
                            view.showMsg(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {//失败回调

                    @Override
                    public void accept(Throwable e) throws Exception {
                        doShowNetError();
                        ErrorAction.print(e);
                    }
                });
    }
}
