/*
 * Lists the companies available to the stored token and switches the app to the one the user taps.
 * initData starts a CommonApi request whose successful result is kept in `list` and appended to
 * the adapter's items. The click listener later reads `list` by the tapped position, so both must
 * stay in the same order. A selection is saved to SPUtil, passed to Sdk, broadcast through
 * EventBus, and followed by navigation to the main live screen before this activity finishes.
 */
package com.evvidor.usermodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.mob.Sdk;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.commonlib.base.api.CommonApi;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.event.ChangeCompanyEvent;
import com.evvidor.commonlib.interfaces.IOnItemClickSelectorListener;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.binder.CorpInfoViewBinder;
import com.evvidor.usermodule.event.LoginAtyCloseEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

public class ChooseCorpActivity extends BaseActivity {
    private IOnItemClickSelectorListener iOnItemClickSelectorListener;
    private Items items;
    private MultiTypeAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView choose_back;

    /**
     * Starts this screen from the application context, which is not an Activity, so Android
     * requires FLAG_ACTIVITY_NEW_TASK on the intent.
     */
    public static void goChooseCorpActivity(){
        Intent intent = new Intent(BaseApplication.AppContext, ChooseCorpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.AppContext.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_corp);
        initView();
        initData();
    }

    private void initView() {
        choose_back = findViewById(R.id.choose_back);
        choose_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Built before the adapter because CorpInfoViewBinder takes it in its constructor at
        // registration time.
        iOnItemClickSelectorListener = new IOnItemClickSelectorListener() {
            @Override
            public void onClick(View view, int position, boolean b) {
                // position indexes `list`, which matches the adapter rows because items starts
                // empty and is filled only from `list`.
                ResponseCorpInfoBean responseCorpInfoBean = list.get(position);
                SPUtil.getInstance().setCorpid(responseCorpInfoBean.getCorpid());
                SPUtil.getInstance().setSubid(responseCorpInfoBean.getSubid());
                SPUtil.getInstance().setCorpName(responseCorpInfoBean.getCorpname());
                // The corp type is always set to the literal "company" on this path.
                SPUtil.getInstance().setCorpType("company");

                // Sdk receives the corp id converted to a string.
                Sdk.configCorpId(String.valueOf(responseCorpInfoBean.getCorpid()));

                // The SPUtil writes above come first, so handlers of this event that read SPUtil
                // see the newly chosen company.
                EventBus.getDefault().post(new ChangeCompanyEvent(responseCorpInfoBean.getCorpid(), responseCorpInfoBean.getCorpname()));
                ARouter.getInstance().build("/MainModule/MainLiveActivity").navigation();
                // This is posted after navigation has been started, and then this screen closes
                // itself.
                EventBus.getDefault().post(new LoginAtyCloseEvent());
                ChooseCorpActivity.this.finish();
            }
        };

        items = new Items();
        adapter = new MultiTypeAdapter(items);
        adapter.register(ResponseCorpInfoBean.class, new CorpInfoViewBinder(iOnItemClickSelectorListener));
        recyclerView = findViewById(R.id.recycler_view);
        // Promises RecyclerView that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        // Relies on a token already being stored in SPUtil; the request is made once, from
        // onCreate.
        getCorpList(SPUtil.getInstance().getToken());
    }

    List<ResponseCorpInfoBean> list;

    public void getCorpList(String token) {
        // The Retrofit call runs on the io scheduler and results are delivered on the main thread,
        // which the callbacks need because they update the adapter and show toasts.
        RetrofitFactory.getRetrofit().create(CommonApi.class).getCorpList(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<List<ResponseCorpInfoBean>>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<List<ResponseCorpInfoBean>> corpBaseResponseBean) throws Exception {
                        // An errcode of 0 means success; any other code shows the server's message
                        // and leaves the list and rows unchanged.
                        if (corpBaseResponseBean.getErrcode() == 0) {
                            list = corpBaseResponseBean.getData();
                            items.addAll(list);
                            // A full refresh is used because the rows are added in one batch.
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(ChooseCorpActivity.this, corpBaseResponseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are logged through ErrorAction and shown raw as the throwable's
                        // toString.
                        ErrorAction.print(throwable);
                        Toast.makeText(ChooseCorpActivity.this, throwable.toString(), Toast.LENGTH_SHORT).show();

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen, and the key event is still handed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
