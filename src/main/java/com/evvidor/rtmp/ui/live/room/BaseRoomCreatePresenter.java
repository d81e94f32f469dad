/*
 * Drives creating and stopping a live broadcast and the private push path for the room-creation
 * screen. Creation either uploads a cover image first (imageCreateV2) or goes straight to
 * createLivePushV2. The server result is posted to a LiveData that the constructor observes, which
 * turns it into startLive or createLiveFail on the view. privatePushlive fetches push settings and
 * configures the native push through PenetrateUtil, storing the push id in its static field;
 * updateLiveV2 later deletes that push and resets the static state. Every request runs on the io
 * scheduler, reports on the main thread and is disposed when the view's lifecycle is destroyed.
 */
package com.evvidor.rtmp.ui.live.room;

import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.evvidor.commonlib.base.api.CommonApi;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.LiveV2Bean;
import com.evvidor.commonlib.base.bean.LiveV2ImageBean;
import com.evvidor.commonlib.base.module.BasePresenter;
import com.evvidor.commonlib.meeting.api.AddMeetingV2ResponseBean;
import com.evvidor.commonlib.temp_ts.util.PenetrateUtil;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.LogUtils;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.rtmp.ui.live.push.LocationApi;
import com.evvidor.rtmp.ui.live.push.PushParams;
import com.evvidor.rtmp.ui.live.push.PushParamsV2;
import com.google.gson.Gson;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class BaseRoomCreatePresenter<T extends BaseRoomCreateView> extends BasePresenter<T> {

   private static final String TAG = "BasePushPresenter";
   /**
    * Carries the outcome of the create-live request: the returned bean on success, null for any
    * failure in the upload or create step.
    */
   private MutableLiveData<LiveV2Bean> liveLiveData = new MutableLiveData<>();//直播配置

   private PenetrateUtil penetrateUtil = PenetrateUtil.getInstance();


   public BaseRoomCreatePresenter(T mView) {
      super(mView);

      // Observing with the view's lifecycle owner means values reach the view only while it is
      // active, and the latest pending value is delivered when it becomes active again.
      liveLiveData.observe(mView.getLifecycleOwner(), new Observer<LiveV2Bean>() {
         @Override
         public void onChanged(LiveV2Bean liveV2Bean) {
            // A non-null bean still counts as a failure when its push URL is empty; the media id
            // is turned into a string by concatenation, e.g. 123 becomes "123".
            if (liveV2Bean != null && !TextUtils.isEmpty(liveV2Bean.getExtendsX().getPushurl())) {
               mView.startLive(liveV2Bean.getExtendsX().getPushurl(), liveV2Bean.getMediaid() + "");
            } else {
               LogUtils.eTag(TAG, "liveBean is null or pushUrl is empty !");
               mView.createLiveFail();
            }
         }
      });
   }

   @Override
   public void onDestroy(@NonNull LifecycleOwner owner) {
      // Detaches the constructor's observer before the base teardown so no late create result
      // reaches the view.
      liveLiveData.removeObservers(mView.getLifecycleOwner());
      super.onDestroy(owner);
   }

   /**
    * Subscriptions wrapped with this are disposed at ON_DESTROY of the view's lifecycle, so
    * callbacks that touch mView stop once the screen is destroyed.
    */
   public <X> AutoDisposeConverter<X> bindAutoDispose() {
      return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(mView.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY));
   }

   /**
    * 修改直播封面 填写直播信息
    */
   public void imageCreateV2(PushParams params, PushParamsV2 pushParamsV2) {
      // Without params nothing is sent and the LiveData is not updated, so the view gets neither
      // startLive nor createLiveFail.
      if (params == null) {
         return;
      }
      // Only a non-empty cover path triggers the upload; otherwise the live is created with
      // whatever thumb pushParamsV2 already holds.
      if (params.posterimg != null && !params.posterimg.equals("")) {
         MultipartBody.Part upfile = null;
         if (!TextUtils.isEmpty(params.posterimg)) {
            File file = new File(params.posterimg);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            upfile = MultipartBody.Part.createFormData("upfile", file.getName(), requestBody);
         }
         // Multipart text fields sent beside the image: corpid and subid come from pushParamsV2
         // and uid from SPUtil, with type fixed to horizontal and isself to 1.
         Map<String, RequestBody> params2 = new HashMap<>();
         RequestBody corpid = RequestBody.create(MediaType.parse("text/plain"), pushParamsV2.getCorpid());
         params2.put("corpid", corpid);
         RequestBody subid = RequestBody.create(MediaType.parse("text/plain"), pushParamsV2.getSubid());
         params2.put("subid", subid);
         RequestBody type = RequestBody.create(MediaType.parse("text/plain"), "horizontal");
         params2.put("type", type);
         RequestBody isself = RequestBody.create(MediaType.parse("text/plain"), 1 + "");
         params2.put("isself", isself);
         RequestBody uid = RequestBody.create(MediaType.parse("text/plain"), SPUtil.getInstance().getUid());
         params2.put("uid", uid);
         RetrofitFactory.getRetrofit().create(CommonApi.class)
               .imageCreateV2(upfile, params2)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .as(bindAutoDispose())
               .subscribe(new Consumer<CorpBaseResponseBean<LiveV2ImageBean>>() {
                  @Override
                  public void accept(CorpBaseResponseBean<LiveV2ImageBean> liveImageBean) throws Exception {
                     // On success the uploaded image id becomes the only thumb entry, e.g. an
                     // imgid of 57 gives [57], and creation continues; any other errcode posts
                     // null, which the observer reports as createLiveFail.
                     if (liveImageBean.getErrcode() == 0) {
                        List<Integer> list = new ArrayList<>();
                        list.add(Integer.valueOf(liveImageBean.getData().getImgid()));
                        pushParamsV2.setThumb(list);
                        createLivePushV2(pushParamsV2);
                     } else {
                        liveLiveData.postValue(null);
                     }
                  }
               }, (Consumer<Throwable>) throwable -> {
                  ErrorAction.print(throwable);
                  liveLiveData.postValue(null);
               });
      } else {
         createLivePushV2(pushParamsV2);
      }
   }

   /**
    * 新建直播
    */
   public void createLivePushV2(PushParamsV2 pushParamsV2) {
      // The whole PushParamsV2 is serialized by Gson into the JSON body, so its field names become
      // the request keys.
      Gson gson = new Gson();
      RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
              gson.toJson(pushParamsV2));
      RetrofitFactory.getRetrofit().create(CommonApi.class)
            .createLiveV2(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .as(bindAutoDispose())
            .subscribe(new Consumer<CorpBaseResponseBean<LiveV2Bean>>() {//这里开始走推流了
               @Override
               public void accept(CorpBaseResponseBean<LiveV2Bean> liveV2Bean) throws Exception {
                  // errcode 0 publishes the returned bean; anything else, or an error, publishes
                  // null, and the observer picks startLive or createLiveFail from that.
                  if (liveV2Bean.getErrcode() == 0) {
                     liveLiveData.postValue(liveV2Bean.getData());
                  } else {
                     liveLiveData.postValue(null);
                  }
               }
            }, throwable -> {
               ErrorAction.print(throwable);
               liveLiveData.postValue(null);
            });
   }


   /**
    * 停止直播
    */
   public void updateLiveV2(String mediaid, PushParamsV2 pushParamsV2) {
      // Sends the settings as a JSON update for the given media id; the native push is torn down
      // only after the server accepts it.
      Gson gson = new Gson();
      RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
            gson.toJson(pushParamsV2));
      RetrofitFactory.getRetrofit().create(CommonApi.class)
         .updateLiveV2(mediaid, requestBody)
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .as(bindAutoDispose())
         .subscribe(stopLiveResponse -> {
           if (stopLiveResponse.getErrcode() == 0) {
             mView.stopLiveComplete();
             //停直播日志
             LogUtils.eTag(TAG, "PenetrateUtil.pushid PenetrateUtil.pushid PenetrateUtil.pushid = " + PenetrateUtil.pushid);
             LogUtils.eTag(TAG, "PenetrateUtil.pushid PenetrateUtil.pushid PenetrateUtil.canPush = " + PenetrateUtil.canPush);

             //在这里停止推流
             penetrateUtil.nativeSksMeetingDeletePush(PenetrateUtil.pushid, 0);

             // Resetting the shared static id to -1 and canPush to false clears the state
             // nativeExecute set; on a non-zero errcode or an error these stay untouched and only
             // stopLiveFail is sent.
             PenetrateUtil.pushid = -1;
             PenetrateUtil.canPush = false;
             LogUtils.eTag(TAG, "PenetrateUtil.pushid PenetrateUtil.pushid PenetrateUtil.pushid = " + PenetrateUtil.pushid);
             LogUtils.eTag(TAG, "PenetrateUtil.pushid PenetrateUtil.pushid PenetrateUtil.canPush = " + PenetrateUtil.canPush);
           } else {
               mView.stopLiveFail();
            }
         }, throwable -> {
            mView.stopLiveFail();
         });
   }

   /**
    * 发送经纬度取匹配城市
    */
   public void geocoder(Location mylocation) {
      // Returns silently without a location or a view, so showLocation is not called in either
      // case.
      if(mylocation == null)
         return;
      if (mView == null) {
         return;
      }
      // The location goes out as one "latitude,longitude" string, e.g. 31.2 and 121.5 give
      // "31.2,121.5".
      RetrofitFactory.getRetrofit().create(LocationApi.class)
         .geocoder("json",
               mylocation.getLatitude() + "," + mylocation.getLongitude(), "YOUR_GEOCODER_AK",
               "YOUR_GEOCODER_MCODE")
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .as(bindAutoDispose())
         .subscribe(result -> {
               // A missing address component or a failed request both show an empty city, so the
               // view is always answered.
               if (null != result.getResult().getAddressComponent()) {
                  String city = result.getResult().getAddressComponent().getCity();
                  mView.showLocation(city);
               } else {
                  mView.showLocation("");
               }
            },
            throwable -> {
               mView.showLocation("");
            });
   }

   public void privatePushlive(String pushUrl) {
      // The uid from SPUtil is parsed to an int while the request is built; the corp and sub ids
      // are passed as stored.
      RetrofitFactory.getRetrofit().create(CommonApi.class)
            .privatePushlive(SPUtil.getInstance().getCorpid(), SPUtil.getInstance().getSubid(), Integer.parseInt(SPUtil.getInstance().getUid()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .as(bindAutoDispose())
            .subscribe(new Consumer<AddMeetingV2ResponseBean>() {
               @Override
               public void accept(AddMeetingV2ResponseBean addMeetingV2ResponseBean) throws Exception {
                  nativeExecute(addMeetingV2ResponseBean, pushUrl);
               }
            }, new Consumer<Throwable>() {
               @Override
               public void accept(Throwable throwable) throws Exception {
                  ErrorAction.print(throwable);
                  mView.createLiveFail();
               }
            });
   }

   private void nativeExecute(AddMeetingV2ResponseBean bean, String pushUrl) {
      // Every push setting arrives as a string in sksconf and is parsed to int here; a non-numeric
      // value throws NumberFormatException.
      AddMeetingV2ResponseBean.SksconfBean sksconf = bean.getSksconf();
      // The two FEC values are narrowed to char, keeping the low 16 bits of the parsed int, e.g.
      // "4" becomes the char with code 4.
      char pushfec = (char) Integer.parseInt(sksconf.getPush_fec());
      char pushfecfs = (char) Integer.parseInt(sksconf.getPush_fecfs());

      int pushsendwin = Integer.parseInt(sksconf.getPushsendwin());
      int pushrecvwin = Integer.parseInt(sksconf.getPushrecvwin());

      // Transport parameters are applied before the push is created, and the return code is only
      // logged, not checked.
      int result = penetrateUtil.nativeSksPushParaLevelV2(
              pushsendwin,
              pushrecvwin,
              pushfec,
              pushfecfs,
              Integer.parseInt(sksconf.getPush_nodelay()),
              Integer.parseInt(sksconf.getPush_flush()),
              Integer.parseInt(sksconf.getPush_resend()),
              Integer.parseInt(sksconf.getPush_nocwnd()));
      LogUtils.eTag(TAG, "nativeExecute penetrateUtil.nativeSksPushParaLevelV2 = " + result);

      // The push id is stored in the shared static field before creation so updateLiveV2 can later
      // delete this same push.
      PenetrateUtil.pushid = bean.getPushid();
      // The URL's length is passed beside the URL itself, e.g. a 40-character URL passes 40.
      penetrateUtil.nativeSksMeetingCreatePush(bean.getServerip(), bean.getServerport(), bean.getPushid(),
                                               1, pushUrl, pushUrl.length(), 25, 44100, 0);
      LogUtils.eTag(TAG, "nativeExecute penetrateUtil.nativeSksMeetingCreatePush = " + bean.getServerip(),
              bean.getServerport(), bean.getPushid(), 1, pushUrl, pushUrl.length(), 25, 44100);
      // The view is told the private live started right after the native create call, whatever
      // that call returned.
      mView.startPrivateLive();
   }
}
