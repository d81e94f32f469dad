/*
 * Shows one tab of a live-media detail screen: pos 0 lists series items and pos 1 lists goods
 * items, both loaded by a DetailGoodsListPresenter that the fragment creates lazily and shares
 * across its methods. Loaded data goes into the adapter and, when a DetailLiveCallback is set, up
 * to the host. Long-press and pin actions go to the presenter, and the list redraws only when the
 * presenter reports a change. Starting a live stream takes two steps: camera and microphone
 * permission plus a face-page route, then a LiveRefreshEvent of type 10 whose message matches
 * eventName, which opens the camera or screen-recording entrance.
 */
package com.evvidor.commonlib.kaibo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.commonlib.R;
import com.evvidor.commonlib.base.bean.LoadingEmptyKaiBoBean;
import com.evvidor.commonlib.base.bean.live.StartLiveParamBean;
import com.evvidor.commonlib.base.module.BaseDetailFragment;
import com.evvidor.commonlib.base.module.IBaseDetailPresenter;
import com.evvidor.commonlib.bean.homelive.DetailContentBean;
import com.evvidor.commonlib.bean.homelive.DetailGoodsListItem;
import com.evvidor.commonlib.bean.homelive.DetailMediaidBas;
import com.evvidor.commonlib.bean.homelive.DetailSeriesExt;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;
import com.evvidor.commonlib.bean.homelive.DetailVideosBean;
import com.evvidor.commonlib.bean.material.KBVideoBean;
import com.evvidor.commonlib.binder.LoadingEmptyDetailViewBinder;
import com.evvidor.commonlib.event.LiveRefreshEvent;
import com.evvidor.commonlib.interfaces.DetailListRequest;
import com.evvidor.commonlib.interfaces.DetailLiveCallback;
import com.evvidor.commonlib.interfaces.KeywordUpdateFrag;
import com.evvidor.commonlib.kaibo.viewbinder.DetailGoodsFuViewBinder;
import com.evvidor.commonlib.kaibo.viewbinder.DetailItemFuViewBinder;
import com.evvidor.commonlib.util.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailGoodsListFragment extends BaseDetailFragment<DetailListRequest.Presenter> implements DetailListRequest.View, KeywordUpdateFrag {
    private final String TAG = "DetailGoodsListFragment";
    /**
     * Set only through the constructor and never stored in the arguments bundle, so an instance
     * built with the no-arg constructor has a null callback and every callback call below is
     * skipped.
     */
    private DetailLiveCallback callback;
    /**
     * Tab index: the code treats 0 as the series tab and 1 as the goods tab.
     */
    private int pos;
    private String mediaid;
    private DetailGoodsListPresenter detailListPresenter;
    private String keyword;
    /**
     * Gets the pos appended in onCreate, so each tab instance answers only to its own type-10
     * refresh event.
     */
    private String eventName = "DetailGoodsListFragment";
    /**
     * Item picked in onPlayerClick after permission was granted, read later when the matching
     * type-10 event arrives.
     */
    private DetailSeriesItem slectData;

    /**
     * Keyword-only variant: always pos 0 and no callback.
     */
    public static DetailGoodsListFragment newInstance(String mediaid, String keyword) {
        return DetailGoodsListFragment.newInstance(0, mediaid, keyword, null);
    }

    public static DetailGoodsListFragment newInstance(int pos, String mediaid, DetailLiveCallback callback) {
        return newInstance(pos, mediaid, null, callback);
    }

    public static DetailGoodsListFragment newInstance(int pos, String mediaid) {
        return DetailGoodsListFragment.newInstance(pos, mediaid, null, null);
    }

    /**
     * pos, mediaid and keyword travel in the arguments bundle that onCreate reads, while the
     * callback goes straight into the field.
     */
    public static DetailGoodsListFragment newInstance(int pos, String mediaid, String keyword, DetailLiveCallback callback) {
        DetailGoodsListFragment fragment = new DetailGoodsListFragment(callback);
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        bundle.putString("mediaid", mediaid);
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }


    public DetailGoodsListFragment() {
    }

    public DetailGoodsListFragment(DetailLiveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Expects the arguments bundle set by newInstance; both fields and the keyword are filled
        // before the superclass onCreate runs.
        pos = getArguments().getInt("pos");
        mediaid = getArguments().getString("mediaid");
        keyword = getArguments().getString("keyword");
        super.onCreate(savedInstanceState);
        // For example, pos 1 gives "DetailGoodsListFragment1", the name sent to the face page as
        // upActicityName and matched in liveRefreshCallBack.
        eventName += pos;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.home_detail_goods_frag_layout;
    }

    @Override
    public void addViewBinder() {
        // Each bean class gets its own view binder: the empty placeholder, series rows and goods
        // rows. The two row binders get this fragment to send clicks back.
        adapter.register(LoadingEmptyKaiBoBean.class, new LoadingEmptyDetailViewBinder());
        adapter.register(DetailSeriesItem.class, new DetailItemFuViewBinder(this));
        adapter.register(DetailGoodsListItem.class,new DetailGoodsFuViewBinder(this));

    }

    @Override
    public IBaseDetailPresenter getPresenter() {
        // Creates the presenter on first use and pushes the current keyword on every call, so it
        // always matches the field.
        cretaPresenter();
        detailListPresenter.addKeyword(this.keyword);
        return detailListPresenter;
    }

    private void cretaPresenter() {
        if (detailListPresenter == null) {
            detailListPresenter = new DetailGoodsListPresenter(this);
        }
    }

    @Override
    public Object getEmpty() {
        // Only the goods tab passes a marker string to the empty placeholder; every other tab
        // passes null.
        return new LoadingEmptyKaiBoBean(pos == 1?"gooods":null);
    }

    @Override
    protected boolean addEventBus() {
        return true;
    }

    @Override
    protected void initData() throws NullPointerException {
        // Relies on the presenter already existing, since this calls doRefresh without
        // cretaPresenter.
        detailListPresenter.doRefresh();
    }

    @Override
    public void requestDataList(DetailMediaidBas list) {
        // The list always goes to the adapter; the host only hears about it for pos 0 (series list
        // and its size) or pos 1 (goods list).
        addDataList(list);
        if (callback != null) {
            if (pos == 0) {
                callback.setDataSzie(list.getDataListSize());
                callback.setSeriesList(list.getDataList());
            } else if (pos == 1) {
                callback.setGoodsList(list.getDataList());
            }
        }
    }

    @Override
    public String getMediaid() {
        return mediaid;
    }

    @Override
    public int getPosition() {
        return pos;
    }

    @Override
    public void onItemLongClick(final int position, boolean isClone) {
        // Cloned items need confirmation in a dialog; others are removed at once. In both paths
        // the adapter redraws only when removeData returns true.
        if (isClone) {
            new AlertDialog.Builder(getContext())
                    .setCancelable(true)
                    .setTitle("提示")
                    .setMessage("是否删除？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).setPositiveButton("删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (detailListPresenter.removeData(position)) {
                        adapter.notifyDataSetChanged();
                    }
                    dialog.cancel();
                }
            })
                    .create()
                    .show();
        } else {
            if (detailListPresenter.removeData(position)) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onItemUpTopClick(int position, String txt) {
        // The presenter decides whether pinning changed anything; a false result leaves the list
        // as drawn.
        if (detailListPresenter.onItemUpTopClick(position, txt)) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onPlayerClick(int type, int position, final DetailSeriesItem data) {
        // Type 1 plays videos; types 2 and 3 share the live-start flow; any other type is ignored.
        switch (type) {
            case 1:
                showVideos(position);
                break;
            case 2:
            case 3:
                //申请权限，通过后进入人脸页面
                String[] stringsOKZ = {
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA};
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                // requestEachCombined emits a single Permission for both entries, and it is
                // granted only when camera and audio are both granted.
                rxPermissions.requestEachCombined(stringsOKZ)
                        .as(bindAutoDispose())
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    // Stored before navigating so the type-10 event handler can
                                    // build the live parameters from this item.
                                    slectData = data;
                                    ARouter.getInstance()
                                            .build("/CommonLib/kaibo/PeopleFaceActivity")
                                            .withString("upActicityName", eventName)
                                            .navigation();
                                } else {
                                    // Oups permission denied
                                    Toast.makeText(getActivity(), "未获取权限,请在设置中重新赋予权限!!!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
        }
    }

    private void showVideos(int position) {
        // Walks the presenter's series list with indices that match the clicked position, keeping
        // only items marked isVideo that have a videos item.
        List<DetailSeriesItem> list = detailListPresenter.getDataListSeries();
        final List<KBVideoBean> dataList = new ArrayList<>();
        KBVideoBean videoBean;
        for (int i = 0; i < list.size(); i++) {
            final DetailSeriesItem listDetailItem = list.get(i);
            if (listDetailItem.isVideo) {
                final DetailVideosBean item = listDetailItem.getVideosItem();
                if (item != null) {
                    // The size falls back to 0 when the video has no ext, and the creation time is
                    // turned into a string.
                    videoBean = new KBVideoBean(item.getUrl(), listDetailItem.getName(), item.getSourceid(), item.getExt() != null ? item.getExt().getSize() : 0L, String.valueOf(listDetailItem.getCts()));
                    videoBean.setLivestate(listDetailItem.getLivestateNew());
                    videoBean.setShifturl(item.getShifturl());
                    videoBean.setReviewfid(item.getReviewfid());
                    videoBean.setIsself(item.getIsself());
                    videoBean.setSourcefrom(item.getSourcefrom());
                    videoBean.setSourceid(item.getSourceid());
                    videoBean.setImageUrl(listDetailItem.getImagUrl());
                    dataList.add(videoBean);
                } else {
                    // If the clicked row is a video item without a videos item, the user gets a
                    // toast and the scan stops.
                    if (position == i) {
                        Toast.makeText(getContext(), "播放地址异常", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (position == i) {
                    dataList.size();
                }
            }
        }
    }

    public void updateDetailContent(DetailContentBean data) {
        // Creates the presenter first so detail content can be passed on even before getPresenter
        // has run.
        cretaPresenter();
        if (detailListPresenter != null) {
            detailListPresenter.updateDetailContent(data);
        }
    }

    /**
     * EventBus delivers on the main thread, so the handler can refresh lists and start activities
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveRefreshCallBack(LiveRefreshEvent event) {
        Log.d(TAG, "liveRefreshCallBack--::" + event.refreshType);
        switch (event.refreshType) {
            case 1:
                break;
            case 4:
                // Only the series tab forwards a full detail refresh, and only when a callback
                // exists.
                if (pos == 0 && callback != null) {
                    callback.detailRefresh();
                }
                break;
            case 2:
                // Type 2 reloads only the series tab and type 3 only the goods tab, so one
                // broadcast refreshes only the tab it is meant for.
                if (pos == 0) {
                    detailListPresenter.doRefresh();
                }
                break;
            case 3:
                if (pos == 1) {
                    detailListPresenter.doRefresh();
                }
                break;
            case 10:
                // A type-10 event is handled only by the tab whose eventName matches, and only
                // when an item was stored in slectData.
                if (event.refreshMessage != null && event.refreshMessage.equals(eventName)) {
                    Log.d(TAG, "liveRefreshCallBack--refreshMessage::" + event.refreshMessage);
                    if (slectData != null) {
                        try {
                            StartLiveParamBean startLiveParamBean = new StartLiveParamBean();
                            // Mediaid, seriesid and pushtype are strings parsed to int; a
                            // NumberFormatException from any of them lands in the catch below and
                            // shows "parse error..." without navigating.
                            startLiveParamBean.setMediaid(Integer.parseInt(slectData.getMediaid()));
                            startLiveParamBean.setSeriesid(Integer.parseInt(slectData.getSeriesid()));
                            startLiveParamBean.setTplid(slectData.getTplid());
                            startLiveParamBean.setLiveName(slectData.getName());

                            final DetailSeriesExt ext = slectData.getExt();
                            // Definition, push type and video layout are set only when the item
                            // has ext data.
                            if (ext != null) {
                                startLiveParamBean.setDefinition(ext.getDefinition());
                                startLiveParamBean.setPushtype(Integer.parseInt(ext.getPushtype()));
                                startLiveParamBean.setVideolayout(ext.getVideolayout());
                            }
                            startLiveParamBean.setLiveroom(slectData.getLiveroom());
                            //推流输入类型为0走摄像头推流入口，其余走录屏推流入口
                            if (ext == null || ext.getPushinputtype() == 0) {
                                ARouter.getInstance()
                                        .build("/RtmpModule/RtmpEntranceActivity")
                                        .withParcelable("start_live_param_bean", startLiveParamBean)
                                        .navigation();
                            } else {
                                ARouter.getInstance()
                                        .build("/ScreenRecorderModule/ScreenRecorderEntranceActivity")
                                        .withParcelable("start_live_param_bean", startLiveParamBean)
                                        .navigation();
                            }
                        } catch (Exception e) {
                            ToastUtils.show(getActivity(), "parse error...");
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void updateKeyword(String keyword) {
        // Stores the keyword, passes it on and reloads at once. The presenter must already exist,
        // because this method does not call cretaPresenter.
        this.keyword = keyword;
        detailListPresenter.addKeyword(keyword);
        detailListPresenter.doRefresh();
    }
}
