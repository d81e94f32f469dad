/*
 * Shows one tab's list of rows in a multi-type adapter, fed by a WorkListPresenter that
 * getPresenter creates and addViewBinder hands to the row binder. updateData stores a tab item on
 * the presenter and shows that item's list directly, or a single empty placeholder row when there
 * is nothing; later pages arrive through requestDataList. Pressing a row's start or resume button
 * asks for camera and microphone permission, remembers the row and opens the PeopleFaceActivity
 * route tagged with this fragment's eventName. When a LiveRefreshEvent of type 10 carrying that
 * same name arrives on the main thread, the remembered row becomes start parameters and one of two
 * streaming routes is opened.
 */
package com.evvidor.cibneaster.kaibo.hometab;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.bean.LoadingEmptyLiveBean;
import com.evvidor.commonlib.base.bean.live.StartLiveParamBean;
import com.evvidor.commonlib.base.module.BaseDetailFragment;
import com.evvidor.commonlib.base.module.IBaseDetailPresenter;
import com.evvidor.commonlib.bean.LivePlanTabItem;
import com.evvidor.commonlib.bean.homelive.DetailMediaidBas;
import com.evvidor.commonlib.bean.homelive.DetailSeriesExt;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;
import com.evvidor.commonlib.binder.LoadingEmptyHomeLiveViewBinder;
import com.evvidor.commonlib.event.LiveRefreshEvent;
import com.evvidor.commonlib.interfaces.WorkListRequest;
import com.evvidor.commonlib.util.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkFragment extends BaseDetailFragment<WorkListRequest.Presenter> implements WorkListRequest.View {

    private final String TAG = WorkFragment.class.getSimpleName();

    private int pos;

    /**
     * Row picked by the last granted permission request; liveRefreshCallBack reads it and nothing
     * clears it, so a later matching event starts again from the same row.
     */
    private DetailSeriesItem slectData;

    private WorkListPresenter workListPresenter;

    /**
     * Replaced in onCreate by the class name plus pos, e.g. "WorkFragment2" for pos 2, so each tab
     * instance reacts only to the refresh event that names it.
     */
    private String eventName = WorkFragment.class.getSimpleName();

    /**
     * Puts pos into the arguments under "pos"; onCreate reads it back from there.
     */
    public static WorkFragment newInstance(int pos) {
        WorkFragment playerFragment = new WorkFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        playerFragment.setArguments(bundle);
        return playerFragment;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.work_frag_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the arguments set by newInstance; a fragment built with the bare constructor has
        // no arguments and this line throws NullPointerException.
        pos = getArguments().getInt("pos");

        eventName = WorkFragment.class.getSimpleName() + pos;

    }

    @Override
    protected void initData() throws NullPointerException {

    }

    @Override
    public void addViewBinder() {
        adapter.register(LoadingEmptyLiveBean.class, new LoadingEmptyHomeLiveViewBinder());
        // Passes workListPresenter as it stands, so this relies on getPresenter having run first;
        // otherwise the binder holds null.
        adapter.register(DetailSeriesItem.class, new WorkLiveViewBinder(workListPresenter, this));
    }

    @Override
    public IBaseDetailPresenter getPresenter() {
        // Each call builds a fresh presenter and overwrites the field the binder and updateData
        // use.
        workListPresenter = new WorkListPresenter(this);
        return workListPresenter;
    }

    @Override
    public Object getEmpty() {
        return new LoadingEmptyLiveBean();
    }

    @Override
    public void requestDataList(DetailMediaidBas detailAll) {
        addDataList(detailAll);
    }

    public void updateData(LivePlanTabItem livePlanTabItem) {
        // addRequestParameter also clears the presenter's accumulated pages, so rows from a
        // previous tab item are not mixed in.
        workListPresenter.addRequestParameter(livePlanTabItem);
        refresh.setEnabled(true);
        refresh.setRefreshing(false);
        // A null or empty item shows one LoadingEmptyLiveBean row instead of an empty list.
        if (livePlanTabItem == null || livePlanTabItem.isEmpty()) {
            adapter.setItems(Collections.singletonList(new LoadingEmptyLiveBean()));
            adapter.notifyDataSetChanged();
        } else {
            adapter.setItems(livePlanTabItem.getList());
            adapter.notifyDataSetChanged();
        }
        refresh.isOnRefresh = true;
    }

    @Override
    public void onPlayerClick(int type, int pos, DetailSeriesItem seriesItem) {
        // Type comes from the row binder's button label; 1 does nothing here, while 2 and 3 share
        // the permission path.
        switch (type) {
            case 1:

                break;

            case 2:
            case 3:
                String[] perms = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                // requestEachCombined emits one combined Permission for both entries, granted only
                // when camera and microphone are both granted.
                rxPermissions.requestEachCombined(perms).as(bindAutoDispose()).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // Stored only on grant, so a refused request keeps whatever row was
                            // chosen before.
                            slectData = seriesItem;

                            // eventName goes along as upActicityName so the returning
                            // LiveRefreshEvent can be matched in liveRefreshCallBack.
                            ARouter.getInstance().build("/CommonLib/kaibo/PeopleFaceActivity").withString("upActicityName",eventName).navigation();
                        } else {
                            Toast.makeText(getActivity(), "未获取权限,请在设置中重新赋予权限!!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected boolean addEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveRefreshCallBack(LiveRefreshEvent event) {

        // All three checks are needed: another tab's fragment gets the same events, and only the
        // one whose eventName matches may start a stream.
        if (event.refreshType == 10 && event.refreshMessage!= null && event.refreshMessage.equals(eventName)) {
            Log.d(TAG, "liveRefreshCallBack--refreshMessage::" + event.refreshMessage);
            if (slectData != null) {
                if (slectData != null) {
                    try {
                        StartLiveParamBean paramBean = new StartLiveParamBean();
                        // Mediaid, seriesid and pushtype are strings parsed to int; a non-numeric
                        // value throws, and the catch below shows a toast instead of navigating.
                        paramBean.setMediaid(Integer.parseInt(slectData.getMediaid()));
                        paramBean.setSeriesid(Integer.parseInt(slectData.getSeriesid()));
                        paramBean.setTplid(slectData.getTplid());
                        paramBean.setLiveName(slectData.getName());
                        DetailSeriesExt ext = slectData.getExt();
                        if (ext != null) {
                            paramBean.setDefinition(ext.getDefinition());
                            paramBean.setPushtype(Integer.parseInt(ext.getPushtype()));
                            paramBean.setVideolayout(ext.getVideolayout());
                        }
                        paramBean.setLiveroom(slectData.getLiveroom());
                        // A missing ext, or pushinputtype 0, opens the RTMP entrance; any other
                        // pushinputtype opens the screen-recorder entrance, both with the same
                        // parcelable bean.
                        if (ext == null || ext.getPushinputtype() == 0) {
                            ARouter.getInstance().build("/RtmpModule/RtmpEntranceActivity").withParcelable("start_live_param_bean", paramBean).navigation();
                        } else {
                            ARouter.getInstance().build("/ScreenRecorderModule/ScreenRecorderEntranceActivity").withParcelable("start_live_param_bean", paramBean).navigation();
                        }
                    } catch (Exception e) {
                        ToastUtils.show(getActivity(), "parse error...");
                    }
                }
            }
        }
    }
}
