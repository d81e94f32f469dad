/*
 * Loads the whole upload history from UploadHistoryDao away from the main thread and hands it to
 * the view.
 */
package com.evvidor.materialmodule.activity.transport.upload;

import android.util.Log;

import com.evvidor.materialmodule.bean.UploadHistoryBean;
import com.evvidor.materialmodule.database.dao.UploadHistoryDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class UploadListPresenter implements IUploadListContract.Presenter {
    private IUploadListContract.View view;
    private UploadHistoryDao uploadHistoryDao ;
    public UploadListPresenter(IUploadListContract.View view) {
        this.view = view;
        uploadHistoryDao = new UploadHistoryDao();
    }

    @Override
    public void doRefresh() {
        // queryAll runs on the io scheduler. The list is delivered on the main thread to
        // onSetAdapter, and then loading is hidden. An error only logs and hides loading, which
        // leaves the adapter's current rows in place.
        Observable.create(new ObservableOnSubscribe<List<UploadHistoryBean>>() {
            /**
             * 自动会先调用subscribe
             */
            @Override
            public void subscribe(ObservableEmitter<List<UploadHistoryBean>> emitter) {
                List<UploadHistoryBean> list = uploadHistoryDao.queryAll();
                emitter.onNext(list);

             }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<UploadHistoryBean>>() {
                    @Override
                    public void accept(List<UploadHistoryBean> cloudFileBeans) {
                        view.onSetAdapter(cloudFileBeans);
                        view.onHideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.i("UploadListPresenter", "throwable: "+throwable.toString());
                        view.onHideLoading();
                    }

                });
    }

    @Override
    public void doShowNetError() {

    }


}
