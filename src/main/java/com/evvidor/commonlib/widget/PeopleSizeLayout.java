/*
 * Shows a live room's viewer count and, on tap, a popup listing viewers. updataPeopleData starts a
 * count request and registers with UpdataPeopleRule to repeat it. Every finished count request,
 * whether it succeeds or fails, is followed by a signed viewer-list request. Results from both
 * requests are posted through a Handler before they touch the count text or the popup, and the
 * list kept in userlist feeds the popup whenever it is built or refreshed.
 */
package com.evvidor.commonlib.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.core.common.http.Http;
import cn.evvidor.core.common.http.StringCallback;
import cn.evvidor.mob.util.ReplacUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evvidor.commonlib.R;
import com.evvidor.commonlib.base.api.SingleAPI;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.bean.LiveTermlist;
import com.evvidor.commonlib.bean.LiveTermlistData;
import com.evvidor.commonlib.bean.homelive.PeopleSizeData;
import com.evvidor.commonlib.dialog.KBPeoplePopup;
import com.evvidor.commonlib.kaibo.utils.UpdataPeopleRule;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.kaibo.DetailUtils;
import com.evvidor.commonlib.util.kaibo.RandomUtils;

import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class PeopleSizeLayout extends RelativeLayout {

    private Context context;
    private TextView contentText11_Lp;
    private KBPeoplePopup kbPeoplePopup;
    private List<LiveTermlist> userlist;
    /**
     * Created in init, so it posts to the looper of the thread that built the view.
     */
    private Handler handler;

    public PeopleSizeLayout(Context context) {
        super(context);
        init(context);
    }


    public PeopleSizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PeopleSizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context=context;
        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.people_size_layout, this);
        contentText11_Lp=findViewById(R.id.contentText11_Lp);

        handler=new Handler();

        // The popup is built or refreshed from the latest userlist right before showing, so a tap
        // before any list arrives passes a null list.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                creatPeopleList();
                kbPeoplePopup.show();
            }
        });
    }

    private void creatPeopleList(){
        if (kbPeoplePopup==null){
            kbPeoplePopup=new KBPeoplePopup(context,userlist);
        }else {
            kbPeoplePopup.updataPeopleData(userlist);
        }
    }

    /**
     * Fetches the count at once, then hands UpdataPeopleRule a callback that repeats the same
     * fetch with these ids; onDestroy is the matching teardown call.
     */
    public void updataPeopleData(final String mediaid,final String roomId){

        updataPeopleSize(mediaid,roomId);

        UpdataPeopleRule.get().init(mediaid, new UpdataPeopleRule.UpdataInterface() {
            @Override
            public void updata() {
                updataPeopleSize(mediaid,roomId);
            }
        });
    }

    private void updataPeopleSize(final String mediaid, String roomId) {
        String peopleSizeApi= SingleAPI.getInstance().getPeopleSizeApi();
        StringBuffer peopleSizeString = new StringBuffer();
        peopleSizeString.append(peopleSizeApi).append("liveid=").append(mediaid)
                .append("&tid=").append(SPUtil.getInstance().getTid())
                .append("&uid=").append(SPUtil.getInstance().getUid()).append("&chnid=")
                .append(BaseApplication.channelId).append("&appid=").append(BaseApplication.appId).append("&roomid=").append(roomId);

        String url=peopleSizeString.toString();
        Log.d("54007", "updataPeopleSize url====="+url);
        Http.get().get(url, 0, new StringCallback() {
            @Override
            public void onSuccess(Call call, String response) {
                // The list request follows on every path: directly after a parsed response, or
                // through updataPeopleSizeError on a null body, a null parse result, any exception
                // or a network error.
                if (null != response) {
                    try {
                        Log.d("54007", "updataPeopleSize response====="+response);
                        final PeopleSizeData peopleSizeData = JSON.parseObject(response, new TypeReference<PeopleSizeData>() {});
                        if (peopleSizeData==null){
                            updataPeopleSizeError(mediaid);
                            return;
                        }
                        updataPeopleData(mediaid);
                        // The count text is set on the handler's thread, not inside the HTTP
                        // callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                updataPeopleSizeData(peopleSizeData);
                            }
                        });
                    } catch (Exception e) {
                        updataPeopleSizeError(mediaid);
                    }
                } else {
                    updataPeopleSizeError(mediaid);
                }
            }

            @Override
            public void onError(Call call) {
                updataPeopleSizeError(mediaid);
            }
        });

    }

    private void updataPeopleSizeError(String mediaid) {
        updataPeopleData(mediaid);
    }

    /**
     * A reported count of 0 is shown as 1, so tid_num 0 displays "1" while 25 displays "25"; any
     * other value, negative ones included, is shown unchanged.
     */
    private void updataPeopleSizeData(PeopleSizeData peopleSizeData) {
        if (peopleSizeData==null)return;
        int peoSize=peopleSizeData.getTid_num();
        if (peoSize== 0) {
            peoSize=1;
        }

        contentText11_Lp.setText(String.valueOf(peoSize));
    }


    /**
     * Builds a signed list URL by filling the brace placeholders of a template from paraMap with
     * ReplacUtil. Insertion order matters: md5_playauth receives the map while it holds only the
     * timestamp, the joined chnid-tid-uid string, the secret, mediaid and nonce. Moving the chnid,
     * tid or uid puts above the sign line would change what gets signed.
     */
    private void updataPeopleData(String mediaid){

        String chanId = String.valueOf(BaseApplication.channelId);
        String tid= SPUtil.getInstance().getTid();
        String uid= SPUtil.getInstance().getUid();

        String peopleUt= SingleAPI.getInstance().getTermlistApi();
        String poepleUrl = peopleUt + "uid={uid}&tid={tid}&chnid={chnid}&mediaid={mediaid}&timestamp={timestamp}&nonce={nonce}&sign={sign}";
        LinkedHashMap<String, String> paraMap = new LinkedHashMap<String, String>();
        // The timestamp is in whole seconds, dividing the millisecond clock by 1000.
        paraMap.put("{timestamp}", String.valueOf(System.currentTimeMillis()/1000));
        paraMap.put("{chnid-tid-uid}", chanId+"-"+tid+"-"+uid);
        paraMap.put("{secret}", DetailUtils.getSecretLive());
        paraMap.put("{mediaid}", mediaid);
        paraMap.put("{nonce}", RandomUtils.generateStringLive(30));
        paraMap.put("{sign}", DetailUtils.md5_playauth(paraMap));
        paraMap.put("{chnid}", chanId);
        paraMap.put("{tid}", tid);
        paraMap.put("{uid}", uid);
        String requestUrl= ReplacUtil.replacUrl(poepleUrl,paraMap);
        Log.d("54007", "updataPeopleData url====="+requestUrl);
        // The URL is already a finished string, so clearing the map here does not affect the
        // request.
        paraMap.clear();
        Http.get().get(requestUrl, 0, new StringCallback() {
            @Override
            public void onSuccess(Call call, String response) {
                if (response!=null) {
                    try {

                        Log.d("54007", "updataPeopleData response====="+response);
                        final LiveTermlistData peopleSizeData = JSON.parseObject(response, new TypeReference<LiveTermlistData>() {});
                        if (peopleSizeData==null){
                            updataPeopleDataError();
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                updataPeopleData(peopleSizeData);
                            }
                        });
                    }catch (Exception e){
                        updataPeopleDataError();
                    }
                }else {
                    updataPeopleDataError();
                }
            }
            @Override
            public void onError(Call call) {
                updataPeopleDataError();
            }
        });
    }

    /**
     * Empty, so a failed list request leaves userlist and the popup with their previous contents.
     */
    private void updataPeopleDataError() {
    }

    /**
     * Replaces the cached list and pushes it into the popup, creating the popup if no tap has done
     * so yet.
     */
    private void updataPeopleData(LiveTermlistData peopleSizeData) {
        if (peopleSizeData==null)return;
        userlist=peopleSizeData.getUserlist();
        creatPeopleList();
    }

    /**
     * Passes teardown to UpdataPeopleRule, the counterpart of the init call in updataPeopleData.
     */
    public void onDestroy(){
        UpdataPeopleRule.get().onDestroy();
    }
}
