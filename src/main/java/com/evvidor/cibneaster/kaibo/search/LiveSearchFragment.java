/*
 * Shows live-series search results in a list and can start a live broadcast from one of them.
 * initView reads keyword and search_type from the arguments, and initData asks LiveSearchPresenter
 * for page 1, then renders each list the presenter returns with an empty or end marker appended.
 * onPlayerClick with item 2 or 3 requests camera and audio permissions, keeps the item and opens a
 * face activity tagged with eventName. A later LiveRefreshEvent carrying that name uses the kept
 * item to open either the RTMP or the screen-recorder entrance.
 */
package com.evvidor.cibneaster.kaibo.search;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.kaibo.hometab.HomeLiveViewBinder;
import com.evvidor.commonlib.base.bean.LoadingBean;
import com.evvidor.commonlib.base.bean.LoadingEmptyBean;
import com.evvidor.commonlib.base.bean.LoadingEmptyLiveBean;
import com.evvidor.commonlib.base.bean.LoadingEndBean;
import com.evvidor.commonlib.base.bean.live.StartLiveParamBean;
import com.evvidor.commonlib.base.module.BaseListFragment;
import com.evvidor.commonlib.bean.homelive.DetailContentBean;
import com.evvidor.commonlib.bean.homelive.DetailSeriesExt;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;
import com.evvidor.commonlib.binder.LoadingEmptyHomeLiveViewBinder;
import com.evvidor.commonlib.binder.LoadingEndViewBinder;
import com.evvidor.commonlib.binder.LoadingViewBinder;
import com.evvidor.commonlib.event.LiveRefreshEvent;
import com.evvidor.commonlib.util.OnLoadMoreListener;
import com.evvidor.commonlib.util.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播搜索
 */
public class LiveSearchFragment extends BaseListFragment<ILiveSearchContract.Presenter> implements ILiveSearchContract.View, View.OnClickListener {

    /**
     * The search text taken from the arguments and sent to the presenter on each load.
     */
    private String keyword;
    private int searchType = 0;
    /**
     * The item chosen in onPlayerClick, held until the matching LiveRefreshEvent arrives. It stays
     * null until the permissions are granted.
     */
    private DetailSeriesItem slectData;
    /**
     * Sent as upActicityName to the face activity and compared with event.refreshMessage, so
     * events meant for other screens are ignored.
     */
    private String eventName = "LiveSearchFragment";

    /**
     * Use this factory, because initView reads both values back from the arguments bundle.
     */
    public static LiveSearchFragment newInstance(String keyword, int search_type) {
        Bundle args = new Bundle();
        args.putInt("search_type", search_type);
        args.putString("keyword", keyword);
        LiveSearchFragment fragment = new LiveSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(android.view.View view) {
        super.initView(view);
        // Registered here and unregistered in onDestroy; events reach liveRefreshCallBack on the
        // main thread.
        EventBus.getDefault().register(this);
        keyword = getArguments().getString("keyword");
        searchType = getArguments().getInt("search_type", 0);
        // Each bean class maps to its own binder. The list holds the results plus a single end or
        // empty marker.
        adapter = new MultiTypeAdapter(oldItems);
        adapter.register(DetailContentBean.class, new HomeLiveViewBinder());
        adapter.register(LoadingBean.class, new LoadingViewBinder());
        adapter.register(LoadingEndBean.class, new LoadingEndViewBinder());
        adapter.register(LoadingEmptyLiveBean.class, new LoadingEmptyHomeLiveViewBinder());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // canLoadMore gates repeated scroll callbacks, so only one load-more request
                // starts until onSetAdapter sets the flag back to true.
                if (canLoadMore) {
                    canLoadMore = false;
                    presenter.doLoadMoreData();
                }
            }
        });
    }

    @Override
    protected void initData() throws NullPointerException {
        onLoadData();
    }

    /**
     * Copies the presenter's list, appends LoadingEmptyLiveBean when it is empty or LoadingEndBean
     * otherwise, and replaces oldItems entirely. For example, 3 results become 4 items with an end
     * marker last, and 0 results become a single empty marker.
     */
    @Override
    public void onSetAdapter(List<?> items) {
        Items item2 = new Items(items);
        if (items.size() == 0) {
            item2.add(new LoadingEmptyLiveBean());
        } else {
            item2.add(new LoadingEndBean());
        }
        {
            oldItems.clear();
            oldItems.addAll(item2);
            adapter.setItems(oldItems);
            adapter.notifyDataSetChanged();
            canLoadMore = true;
            recyclerView.stopScroll();
        }
    }


    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void setPresenter(ILiveSearchContract.Presenter presenter) {
        if (presenter == null) {
            this.presenter = new LiveSearchPresenter(this);
        }
    }


    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void onLoadData() {
        // Requests page 1 with a page size of 50; the presenter reads exactly these three
        // positions.
        presenter.doLoadData(this.keyword, "1", "50");
    }


    @Override
    public void onClick(android.view.View view) {
        int id = view.getId();

    }

    @Override
    public void onPlayerClick(int item, int position, DetailSeriesItem data) {
        // Only item values 2 and 3 start the permission flow; any other value does nothing.
        if (item == 2 || item == 3) {
            String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
            // requestEachCombined reports one combined Permission, which is granted only when both
            // audio and camera are granted.
            new RxPermissions(getActivity()).requestEachCombined(permissions)
                    .as(this.bindAutoDispose())
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                // The item is kept before navigating because the live start
                                // happens later, in liveRefreshCallBack.
                                slectData = data;
                                ARouter.getInstance()
                                        .build("/CommonLib/kaibo/PeopleFaceActivity")
                                        .withString("upActicityName", eventName)
                                        .navigation();
                            } else {
                                Toast.makeText(getActivity(), "未获取权限,请在设置中重新赋予权限!!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveRefreshCallBack(LiveRefreshEvent event) {
        Log.d("BaseListFragment", "liveRefreshCallBack--::" + event.refreshType);
        // Acts only on refreshType 10 with refreshMessage equal to eventName and a kept item;
        // other events are logged and dropped.
        if (event.refreshType == 10) {
            if (event.refreshMessage == null) {
                return;
            }
            if (event.refreshMessage.equals(eventName)) {
                Log.d("BaseListFragment", "liveRefreshCallBack--refreshMessage::" + event.refreshMessage);
                if (slectData != null) {
                    // Integer.parseInt throws on non-numeric ids or pushtype, such as a mediaid of
                    // "12a". The catch turns any such failure into a toast, and no navigation
                    // happens.
                    try {
                        StartLiveParamBean liveData = new StartLiveParamBean();
                        liveData.setMediaid(Integer.parseInt(slectData.getMediaid()));
                        liveData.setSeriesid(Integer.parseInt(slectData.getSeriesid()));
                        liveData.setTplid(slectData.getTplid());
                        liveData.setLiveName(slectData.getName());
                        DetailSeriesExt dsExt = slectData.getExt();
                        if (dsExt != null) {
                            liveData.setDefinition(dsExt.getDefinition());
                            liveData.setPushtype(Integer.parseInt(dsExt.getPushtype()));
                            liveData.setVideolayout(dsExt.getVideolayout());
                        }
                        liveData.setLiveroom(slectData.getLiveroom());

                        // With no ext, or with pushinputtype 0, the RTMP module opens; any other
                        // pushinputtype opens the screen-recorder module. Both receive the same
                        // bean under start_live_param_bean.
                        if (dsExt == null || dsExt.getPushinputtype() == 0) {//rtmp推流模块
                            ARouter.getInstance().build("/RtmpModule/RtmpEntranceActivity")
                                    .withParcelable("start_live_param_bean", liveData)
                                    .navigation();
                        } else { //录屏推流模块
                            ARouter.getInstance().build("/ScreenRecorderModule/ScreenRecorderEntranceActivity")
                                    .withParcelable("start_live_param_bean", liveData)
                                    .navigation();
                        }
                    } catch (Exception e) {
                        ToastUtils.show(getActivity(), "parse error...");
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
