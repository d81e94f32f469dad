/*
 * Fetches the recycle bin list and sends recover, delete and delete-all requests through
 * RecyclebinAPI. Each request runs on the io scheduler, delivers its result on the main thread and
 * is tied to the view's lifecycle through bindAutoDispose. A successful change request calls
 * doLoadData again, so the view receives a fresh list through doSetAdapter, which refills filelist
 * and hands that same object to onSetAdapter. Network failures end in doShowNetError, which hides
 * loading before telling the view.
 */
package com.evvidor.materialmodule.activity.recyclebin;

import com.evvidor.commonlib.base.bean.BaseResponseBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.materialmodule.api.RecyclebinAPI;
import com.evvidor.materialmodule.bean.RecyclebinBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecyclebinPresenter implements IRecyclebinContract.Presenter {

    private IRecyclebinContract.View view;
    /**
     * Passed to the view by reference, so clearing it here also empties the fragment's filelist.
     */
    private List<RecyclebinBean> filelist = new ArrayList<>();
    private String curFullPath = "";
    private String curBrowseType = "";

    public RecyclebinPresenter(IRecyclebinContract.View view) {
        this.view = view;
    }

    @Override
    public void doLoadData(String... params) {


        // The varargs params are not read; the request uses only the corp, sub and user ids from
        // SPUtil, each turned into a String by the "" prefix.
        RetrofitFactory.getRetrofit().create(RecyclebinAPI.class)
                .getRecyclebinList("getlist", "" + SPUtil.getInstance().getCorpid(),
                        "" + SPUtil.getInstance().getSubid(),
                        "" + SPUtil.getInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean<List<RecyclebinBean>>>() {
                    @Override
                    public void accept(BaseResponseBean<List<RecyclebinBean>> recyclebinBeanBaseResponseBean) throws Exception {
                        // Only code 200 counts as success. Any other code shows the server message
                        // and sets an empty list, so the view still leaves loading and shows the
                        // empty-state row.
                        if (recyclebinBeanBaseResponseBean.getCode() == 200) {
                            doSetAdapter(recyclebinBeanBaseResponseBean.getData());
                        } else {
                            view.showMsg(recyclebinBeanBaseResponseBean.getMsg());
                            doSetAdapter(new ArrayList<>());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Hides loading and notifies the view, then prints the error through
                        // ErrorAction.
                        doShowNetError();
                        ErrorAction.print(throwable);
                    }
                });
    }


    @Override
    public void doSetAdapter(List<RecyclebinBean> beanList) {

        // Clearing and refilling keep the same list object, so the reference the fragment holds
        // stays current; the size check only skips clearing a list that is already empty.
        if (filelist.size() != 0) {
            filelist.clear();
        }
        filelist.addAll(beanList);

        // The rows go to the view before loading is hidden.
        view.onSetAdapter(filelist);
        view.onHideLoading();
    }

    @Override
    public void preRecoverRecyclebin(String recover, String corpid, String file_name, String file_path, String recovery_path) {

        // The corpid argument is not used; like the other calls, the request reads the corp id
        // from SPUtil, and the recover argument is sent as the action.
        RetrofitFactory.getRetrofit().create(RecyclebinAPI.class)
                .recoverRecyclebin(recover, "" + SPUtil.getInstance().getCorpid(), "" + SPUtil.getInstance().getSubid()
                        , "" + SPUtil.getInstance().getUid(), file_name, file_path, recovery_path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean>() {
                    @Override
                    public void accept(BaseResponseBean recyclebinBeanBaseResponseBean) throws Exception {
                        // On success the list is reloaded so the recovered entry leaves the bin.
                        // On failure the message is shown and the list is left as it is.
                        if (recyclebinBeanBaseResponseBean.getCode() == 200) {
                            doLoadData();
                        } else {
                            view.showMsg(recyclebinBeanBaseResponseBean.getMsg());
                            view.onHideLoading();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request hides loading and reports the network error without
                        // changing the list.
                        doShowNetError();
                        ErrorAction.print(throwable);
                    }
                });
    }

    @Override
    public void preDeleteRecyclebin(String action, String corpid, String name, String fid, String type, String nodeid) {

        // Sends the selected row's name, fid, type and nodeid together with the stored ids; the
        // corpid argument is not read.
        RetrofitFactory.getRetrofit().create(RecyclebinAPI.class)
                .deleteRecyclebin(action, "" + SPUtil.getInstance().getCorpid(), "" + SPUtil.getInstance().getSubid()
                        , "" + SPUtil.getInstance().getUid(), name, fid, type, nodeid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean>() {
                    @Override
                    public void accept(BaseResponseBean recyclebinBeanBaseResponseBean) throws Exception {
                        // On success the list is reloaded, so this runs once per deleted entry. On
                        // failure the message is shown and the list is left as it is.
                        if (recyclebinBeanBaseResponseBean.getCode() == 200) {
                            doLoadData();
                        } else {
                            view.showMsg(recyclebinBeanBaseResponseBean.getMsg());
                            view.onHideLoading();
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
    public void deleteAllRecyclebin(String deleteall, String corpid) {
        // Carries only the action and the stored ids, with no per-file fields; the corpid argument
        // is not read.
        RetrofitFactory.getRetrofit().create(RecyclebinAPI.class)
                .deleteAllRecyclebin(deleteall, "" + SPUtil.getInstance().getCorpid(), "" + SPUtil.getInstance().getSubid()
                        , "" + SPUtil.getInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<BaseResponseBean>() {
                    @Override
                    public void accept(BaseResponseBean recyclebinBeanBaseResponseBean) throws Exception {
                        // On success the reload should come back empty and show the empty-state
                        // bean. On failure the message is shown and the list is left as it is.
                        if (recyclebinBeanBaseResponseBean.getCode() == 200) {
                            doLoadData();
                        } else {
                            view.showMsg(recyclebinBeanBaseResponseBean.getMsg());
                            view.onHideLoading();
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
    public void doRefresh() {
        // Because the view shares filelist, the fragment's list is empty from this point until the
        // reload answers, while the adapter still shows the old rows.
        if (filelist.size() != 0) {
            filelist.clear();
        }
        doLoadData();
    }

    @Override
    public void doShowNetError() {
        // Loading is hidden first, so the view is never left in the loading state after an error.
        view.onHideLoading();
        view.onShowNetError();
    }
}
