/*
 * Loads the full Aria download task list off the main thread and hands it to the view. doLoadData
 * builds the list on an io thread, switches to the main thread, then calls onSetAdapter followed
 * by loadFinish. The subscription is bound to the view through bindAutoDispose. doRefresh goes
 * back through the view's onLoadData, which calls doLoadData again.
 */
package com.evvidor.materialmodule.activity.transport.download;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.evvidor.commonlib.util.ErrorAction;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DownloadListPresenter implements IDownloadListContract.Presenter {

    private IDownloadListContract.View view;

    public DownloadListPresenter(IDownloadListContract.View view) {
        this.view = view;
    }

    @Override
    public void doShowNetError() {

    }

    @Override
    public void doRefresh() {
        view.onLoadData();
    }

    @Override
    public void doLoadData(String... params) {
        Observable.create(new ObservableOnSubscribe<List<AbsEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AbsEntity>> emitter) throws Exception {
                List<AbsEntity> list = Aria.download(this).getTotalTaskList();
                List<AbsEntity> temp = new ArrayList();
                // Copying into temp means a null or empty result from Aria still emits an empty
                // list, never null.
                if (list != null && !list.isEmpty()) {
                    temp.addAll(list);
                }
                // Only onNext is sent, so each load delivers exactly one list.
                emitter.onNext(temp);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<List<AbsEntity>>() {
                    @Override
                    public void accept(List<AbsEntity> downloadEntities) throws Exception {
                        view.onSetAdapter(downloadEntities);
                        view.loadFinish();
                    }
                }, ErrorAction.error());
    }
}
