/*
 * Base presenter for a streaming screen that creates a live session through a multipart request
 * and later updates or ends it. createLivePush puts the server's LiveBean, or null on any failure,
 * into a LiveData that the constructor observes, so a failure reaches the view as createLiveFail.
 * updateLive reads that same stored value to get the session ids, so it does nothing until a
 * create has succeeded. Every request runs on the io scheduler and delivers on the main thread.
 * Each one is bound to the view's ON_DESTROY.
 */
package com.evvidor.rtmp.ui.live.push;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import cn.evvidor.core.common.utils.ImageUtils;

import com.evvidor.commonlib.base.api.CommonApi;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.LiveBean;
import com.evvidor.commonlib.base.module.BasePresenter;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.LogUtils;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.TimeUtil;
import com.evvidor.rtmp.entity.GeocoderResult;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.lake.librestreaming.sample.R;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class BasePushPresenter<T extends BasePushView> extends BasePresenter<T> {

    private static final String TAG = "BasePushPresenter";

    /**
     * Holds the result of the last create. Null means the create failed or none has finished yet.
     * The constructor's observer and updateLive both read it.
     */
    private MutableLiveData<LiveBean> liveLiveData = new MutableLiveData<>();

    public BasePushPresenter(T view) {
        super(view);
        //主要监听地址有效性
        liveLiveData.observe(view.getLifecycleOwner(), new androidx.lifecycle.Observer<LiveBean>() {
            @Override
            public void onChanged(LiveBean liveBean) {
                if (liveBean == null || TextUtils.isEmpty(liveBean.getPushurl())) {
                    LogUtils.eTag(TAG, "liveBean is null or pushUrl is empty !");
                    view.createLiveFail();
                }
            }
        });
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        liveLiveData.removeObservers(mView.getLifecycleOwner());
        super.onDestroy(owner);
    }

    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // Converter for .as(...). AutoDispose disposes the Rx chain when the view's lifecycle
        // owner reaches ON_DESTROY, so a late response never calls into a destroyed view.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                mView.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY));
    }

    /**
     * 创建直播接口
     * @param pushParams name--可不传    posterimg--可不传  plot--可不传
     */
    public void createLivePush(PushParams pushParams) {

        // A null parameter object makes the call a no-op, and the view is not told.
        if (pushParams == null) {
            return;
        }
        MultipartBody.Part filePart = null;
        if (!TextUtils.isEmpty(pushParams.posterimg)) {
            File file = new File(pushParams.posterimg);
            // 创建 RequestBody，用于封装构建RequestBody
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/*"), file);
            // MultipartBody.Part  和后端约定好Key，这里的partName是用posterimg
            filePart = MultipartBody.Part.createFormData("posterimg",
                    file.getName(), requestFile);
        }
        // Without a poster file, a drawable from the app resources is encoded to bytes and sent
        // under the same part name, so the request always carries a poster. pushParams.mResource
        // must be set for this branch.
        if (filePart == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(pushParams.mResource, R.drawable.company_name_down);
            byte[] bytes = ImageUtils.bitmapToByte(bitmap, true);
            filePart = MultipartBody.Part.createFormData(
                    "posterimg",
                    "android_default_posterimg",
                    RequestBody.create(MediaType.parse("image/*"), bytes));
        }
        // Optional text fields are added only when they are non-empty, so the server never
        // receives a blank name or plot.
        Map<String, RequestBody> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(pushParams.name)) {
            paramsMap.put("name", RequestBody.create(MediaType.parse("text/plain"), pushParams.name));
        }
        if (!TextUtils.isEmpty(pushParams.plot)) {
            paramsMap.put("plot", RequestBody.create(MediaType.parse("text/plain"), pushParams.plot));
        }
        //获取系统的当前时间
        String time = TimeUtil.getTimeFormat(System.currentTimeMillis() / 1000);
        // starttime is the current time in seconds, formatted by TimeUtil. The fields below are
        // fixed, so every created live gets the same series type, record path, record flag and
        // category.
        paramsMap.put("starttime", RequestBody.create(MediaType.parse("text/plain"), time));
        paramsMap.put("seriestype", RequestBody.create(MediaType.parse("text/plain"), "entertainment"));

        paramsMap.put("recordpath", RequestBody.create(MediaType.parse("text/plain"), "/直播录制"));
        paramsMap.put("isrecord", RequestBody.create(MediaType.parse("text/plain"), "1"));


        // This overwrites the caller's category on the object itself, so any value set before the
        // call is lost.
        pushParams.category = "娱乐";
        paramsMap.put("category", RequestBody.create(MediaType.parse("text/plain"), pushParams.category));

        RetrofitFactory.getRetrofit().create(CommonApi.class).createLive(SPUtil.getInstance().getCorpid() + "", SPUtil.getInstance().getSubid() + "", SPUtil.getInstance().getToken(), filePart, paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<LiveBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<LiveBean> corpBaseResponseBean) throws Exception {
                        // errcode 0 publishes the new LiveBean. Any other code, or a network
                        // error, publishes null, which the constructor's observer turns into
                        // createLiveFail.
                        if(corpBaseResponseBean.getErrcode()==0){
                            liveLiveData.postValue(corpBaseResponseBean.getData());
                        } else {
                            liveLiveData.postValue(null); //code不为0(断流）
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        liveLiveData.postValue(null); //网络异常(断流）
                    }
                });
    }

    /**
     * 更新直播接口
     * @param pushParams livestate:  end:"直播结束"  name--可不传 plot
     *                   ---可不传
     */
    public void updateLive(PushParams pushParams) {

        // Uses the bean from the last successful create. If there is none, or the last create
        // failed, the update is skipped without notice.
        if (liveLiveData.getValue() == null) {
            return;
        }
        LiveBean liveBean = liveLiveData.getValue();
        Map<String, RequestBody> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(pushParams.livestate)) {
            paramsMap.put("livestate", RequestBody.create(MediaType.parse("text/plain"), pushParams.livestate));
        }
        // starttime is sent again with the current time. The fixed series type, record path and
        // category repeat what createLivePush sent.
        String time = TimeUtil.getTimeFormat(System.currentTimeMillis() / 1000);
        paramsMap.put("starttime", RequestBody.create(MediaType.parse("text/plain"), time));
        paramsMap.put("seriestype", RequestBody.create(MediaType.parse("text/plain"), "entertainment"));

        paramsMap.put("recordpath", RequestBody.create(MediaType.parse("text/plain"), "/直播录制"));
        paramsMap.put("category", RequestBody.create(MediaType.parse("text/plain"), "娱乐"));
        if (!TextUtils.isEmpty(pushParams.plot)) {
            paramsMap.put("plot", RequestBody.create(MediaType.parse("text/plain"), pushParams.plot));
        }
        if (!TextUtils.isEmpty(pushParams.name)) {
            paramsMap.put("name", RequestBody.create(MediaType.parse("text/plain"), pushParams.name));
        }

        // seriesid, programid and liveid all come from the stored LiveBean, so the update targets
        // the session made by createLivePush.
        RetrofitFactory.getRetrofit().create(CommonApi.class).updateLive(SPUtil.getInstance().getCorpid() + "", SPUtil.getInstance().getSubid() + "",
                liveBean.getSeriesid(), liveBean.getProgramid(), liveBean.getLiveid(), SPUtil.getInstance().getToken(), paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean>() {
                @Override
                public void accept(CorpBaseResponseBean corpBaseResponseBean) throws Exception {
                    // Only an end request reports back. errcode 0 gives stopLiveComplete; any
                    // other code, or an error, gives stopLiveFail. Other states update without any
                    // view callback.
                    if(corpBaseResponseBean.getErrcode() == 0) {
                        //更新结束直播状态
                        if("end".equals(pushParams.livestate)) {
                            LogUtils.i("stopLive success , liveid = " + liveBean.getSeriesid());
                            mView.stopLiveComplete();
                        }
                    } else  {
                        if("end".equals(pushParams.livestate)) {
                            LogUtils.e("stopLive failed , liveid = " + liveBean.getSeriesid());
                            mView.stopLiveFail();
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if("end".equals(pushParams.livestate)) {
                        LogUtils.e("stopLive failed , liveid = " + liveBean.getSeriesid());
                        mView.stopLiveFail();
                    }
                }
            });
    }

    public void geocoder(Location mLocation) {
        // With no location or no view, no request is made and showLocation is not called.
        if (mLocation == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        // The coordinates go out as one latitude,longitude string, with json as the response
        // format.
        RetrofitFactory.getRetrofit().create(LocationApi.class).geocoder("json", mLocation.getLatitude() + "," + mLocation.getLongitude(), "YOUR_MAP_API_AK", "YOUR_MAP_API_MCODE")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<GeocoderResult>() {
                    @Override
                    public void accept(GeocoderResult geocoderResult) throws Exception {
                        // When the result has an address component, its city is shown. Otherwise
                        // the view gets an empty string, as it also does on error.
                        if (geocoderResult.getResult().getAddressComponent() != null) {
                            String city = geocoderResult.getResult().getAddressComponent().getCity();
                            mView.showLocation(city);
                        } else {
                            mView.showLocation("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLocation("");
                    }
                });
    }
}
