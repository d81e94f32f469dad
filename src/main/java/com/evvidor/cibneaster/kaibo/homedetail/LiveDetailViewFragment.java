/*
 * Shows one page of a live room's detail: the series list when pos is 0 and the goods list when
 * pos is 1. A DetailListPresenter loads the rows, and the base class shows them through binders
 * for each item type. Loaded results come back through requestDataList, which adds them to the
 * list and reports them to the host's DetailLiveCallback. Item actions (delete, pin to top, play,
 * re-push) go through the presenter. Re-push asks for camera and audio permissions, remembers the
 * chosen item and opens a face screen tagged with this page's eventName. It then waits for a
 * LiveRefreshEvent of type 10 with that name before building the start-live parameters and opening
 * a push screen.
 */
package com.evvidor.cibneaster.kaibo.homedetail;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.kaibo.hometab.DetailListPresenter;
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
import com.evvidor.commonlib.util.ToastUtils;
import com.evvidor.materialmodule.activity.jiaozi.kaibo.KBVideoActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveDetailViewFragment extends BaseDetailFragment<DetailListRequest.Presenter> implements DetailListRequest.View, KeywordUpdateFrag {

    private final String TAG = "LiveDetailViewFragment";
    private DetailListPresenter detailListPresenter;

    private String mediaid;         //直播间ID
    private int pos;

    /**
     * onCreate appends pos to this name, so the goods page becomes "LiveDetailViewFragment1" and
     * each page can recognise the type 10 events meant for it.
     */
    private String eventName = "LiveDetailViewFragment";

    private DetailLiveCallback callback;

    /**
     * A callback passed here is held only as a field and is lost when the system recreates the
     * fragment.
     */
    public LiveDetailViewFragment(DetailLiveCallback callback) {
        this.callback = callback;
    }

    public LiveDetailViewFragment() {
    }

    /**
     * Keyword pages always take position 0 and have no callback, so requestDataList reports
     * nothing for them.
     */
    public static LiveDetailViewFragment newInstance(String mediaid, String keyword) {
        return newInstance(0, mediaid, keyword, null);
    }

    public static LiveDetailViewFragment newInstance(int pos, String mediaid) {
        return newInstance(pos, mediaid, null, null);
    }

    public static LiveDetailViewFragment newInstance(int pos, String mediaid, DetailLiveCallback callback) {
        return newInstance(pos, mediaid, null, callback);
    }

    /**
     * Every overload ends here; keyword and callback may be null.
     */
    public static LiveDetailViewFragment newInstance(int pos, String mediaid, String keyword, DetailLiveCallback callback) {
        LiveDetailViewFragment fragment = new LiveDetailViewFragment(callback);
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        bundle.putString("mediaid", mediaid);
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        pos = getArguments().getInt("pos");
        mediaid = getArguments().getString("mediaid");
        keyword = getArguments().getString("keyword");
        // A page restored by the system comes back through the no-argument constructor, so it
        // takes its callback from the detail fragment that hosts it.
        if (callback == null && getParentFragment() instanceof DetailLiveCallback) {
            callback = (DetailLiveCallback) getParentFragment();
        }
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so eventName keeps its default value while the base class's
        // onCreate runs.
        eventName = "LiveDetailViewFragment" + pos;

    }

    @Override
    public void addViewBinder() {
        // Rows are bound by class: the loading or empty placeholder, series rows and goods rows.
        // The two item binders receive this fragment so their clicks call back into the
        // item-action methods below.
        adapter.register(LoadingEmptyKaiBoBean.class, new LoadingEmptyDetailViewBinder());
        adapter.register(DetailSeriesItem.class, new DetailItemViewBinder(this));
        adapter.register(DetailGoodsListItem.class, new DetailGoodsViewBinder(this));
    }

    @Override
    protected boolean addEventBus() {
        return true;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.home_detail_view_frag_layout;
    }

    @Override
    public IBaseDetailPresenter getPresenter() {
        // Every call passes the current keyword to the one presenter, so a presenter fetched again
        // picks up a keyword changed by updateKeyword.
        cretaPresenter();
        detailListPresenter.addKeyword(keyword);
        return detailListPresenter;
    }

    private void cretaPresenter() {
        // Keeps a single presenter per fragment, whether getPresenter or updateDetailContent
        // creates it first.
        if (detailListPresenter == null)
            detailListPresenter = new DetailListPresenter(this);
    }

    @Override
    public Object getEmpty() {
        // Only the goods page gets a scene id for its empty placeholder; any other position passes
        // null.
        String senceID = pos == 1 ? "gooods" : null;
        return new LoadingEmptyKaiBoBean(senceID);
    }

    @Override
    protected void initData() throws NullPointerException {
        // Relies on getPresenter or updateDetailContent having already created the presenter;
        // otherwise this throws the declared NullPointerException.
        detailListPresenter.doRefresh();
    }

    @Override
    public void requestDataList(DetailMediaidBas bas) {
        // Rows are added first and then reported. Page 0 sends the size and the series list, page
        // 1 sends only the goods list, and other positions or a null callback report nothing.
        addDataList(bas);
        if (callback != null) {
            if (pos == 0) {
                callback.setDataSzie(bas.getDataListSize());
                callback.setSeriesList(bas.getDataList());
            } else if (pos == 1) {
                callback.setGoodsList(bas.getDataList());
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

    /**
     * 删除条目，isGoods为true时先弹窗确认
     */
    @Override
    public void onItemLongClick(int position, boolean isGoods) {
        // Goods rows ask for confirmation before deleting, while series rows are deleted at once.
        // removeData returning true means the list changed and the adapter must redraw.
        if (isGoods) {
            new AlertDialog.Builder(getContext())
                    .setCancelable(true)
                    .setTitle("提示")
                    .setMessage("是否删除？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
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
    public void onItemUpTopClick(int position, String groupId) {
        // The adapter redraws only when the presenter reports that the pin changed the list.
        if (detailListPresenter.onItemUpTopClick(position, groupId)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayerClick(int position, int viewPosition, DetailSeriesItem item) {
        // Here position is an action code, not a row index: 1 plays videos starting at
        // viewPosition, 2 or 3 start a re-push, and any other value does nothing.
        if (position == 1) {
            showVideos(viewPosition);
        } else if (position == 2 || position == 3) {//转推
            // requestEachCombined emits a single Permission for both requests, which is granted
            // only if audio and camera are both granted.
            String[] s = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
            new RxPermissions(getActivity())
                    .requestEachCombined(s)
                    .as(bindAutoDispose())
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                // The chosen item is stored before navigating, because the push
                                // parameters are built from it later, when the type 10 event comes
                                // back.
                                slectData = item;
                                // Passes eventName so the event sent back can be matched to the
                                // page that started the re-push.
                                ARouter.getInstance().build("/CommonLib/kaibo/PeopleFaceActivity").withString("upActicityName", eventName).navigation();
                            } else {
                                Toast.makeText(getActivity(), "未获取权限,请在设置中重新赋予权限!!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }


    /**
     * 播放视频
     *
     * @param viewPosition
     */
    private void showVideos(int viewPosition) {
        List<DetailSeriesItem> mData = detailListPresenter.getDataListSeries();
        ArrayList<KBVideoBean> videoList = new ArrayList<>();
        int index = viewPosition;
        // Builds a playlist of only the rows marked isVideo that have video data, and converts the
        // clicked row's list position into its playlist index. For example, rows [video A,
        // non-video B, video C] with viewPosition 2 give the playlist [A, C] and index 1.
        for (int i = 0; i < mData.size(); i++) {
            DetailSeriesItem detailSeriesItemItem = mData.get(i);
            if (detailSeriesItemItem.isVideo) {
                DetailVideosBean detailSeriesItemBean = detailSeriesItemItem.getVideosItem();
                if (detailSeriesItemBean != null) {
                    // The size falls back to 0 when the video has no ext, and the row's cts value
                    // is passed as a string.
                    KBVideoBean videoBean = new KBVideoBean(detailSeriesItemBean.getUrl(), detailSeriesItemItem.getName(), detailSeriesItemBean.getSourceid(), detailSeriesItemBean.getExt() != null ? detailSeriesItemBean.getExt().getSize() : 0L, String.valueOf(detailSeriesItemItem.getCts()));
                    videoBean.setLivestate(detailSeriesItemItem.getLivestateNew());
                    videoBean.setShifturl(detailSeriesItemBean.getShifturl());
                    videoBean.setReviewfid(detailSeriesItemBean.getReviewfid());
                    videoBean.setIsself(detailSeriesItemBean.getIsself());
                    videoBean.setSourcefrom(detailSeriesItemBean.getSourcefrom());
                    videoBean.setSourceid(detailSeriesItemBean.getSourceid());
                    videoBean.setImageUrl(detailSeriesItemItem.getImagUrl());
                    videoList.add(videoBean);
                } else if (viewPosition == i) {
                    Toast.makeText(getContext(), "播放地址异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checked after the add, so size - 1 is the clicked video's slot. If the clicked
                // row is not a video, index keeps the raw viewPosition.
                if (viewPosition == i) {
                    index = videoList.size() - 1;
                }
            }
        }
        KBVideoActivity.launch(getActivity(), videoList, index, true);

    }

    /*设置推流地址*/
    private DetailSeriesItem slectData;

    public void updateDetailContent(DetailContentBean bean) {
        // This can run before getPresenter, when the host forwards content, so the presenter is
        // created here if needed.
        cretaPresenter();
        if (detailListPresenter != null) {
            detailListPresenter.updateDetailContent(bean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveRefreshCallBack(LiveRefreshEvent liveRefreshEvent) {

        Log.d(TAG, "liveRefreshCallBack--::" + liveRefreshEvent.refreshType);

        // Both pages receive every event. Type 1 is ignored, 2 refreshes the series page, 3
        // refreshes the goods page, and 4 makes the series page ask the host to reload its detail
        // content.
        switch (liveRefreshEvent.refreshType) {
            case 1:
                break;
            case 2:
                if (pos == 0) {
                    detailListPresenter.doRefresh();
                }
                break;
            case 3:
                if (pos == 1) {
                    detailListPresenter.doRefresh();
                }
                break;
            case 4:
                if (pos == 0 && callback != null) {
                    callback.detailRefresh();
                }
                break;
            case 10:
                //转推流
                if (liveRefreshEvent.refreshMessage != null && liveRefreshEvent.refreshMessage.equals(eventName)) {
                    Log.d(TAG, "liveRefreshCallBack--refreshMessage::" + liveRefreshEvent.refreshMessage);
                    // Without a remembered item, the type 10 event does nothing.
                    if (slectData != null) {
                        try {
                            StartLiveParamBean bean = new StartLiveParamBean();
                            // A non-numeric id throws and ends in the catch below with a toast.
                            bean.setMediaid(Integer.parseInt(slectData.getMediaid()));
                            bean.setSeriesid(Integer.parseInt(slectData.getSeriesid()));
                            bean.setTplid(slectData.getTplid());
                            bean.setLiveName(slectData.getName());
                            DetailSeriesExt ext = slectData.getExt();
                            if (ext != null) {
                                bean.setDefinition(ext.getDefinition());
                                // pushtype is also parsed as an integer inside the try, so a
                                // non-numeric value ends in the same toast.
                                bean.setPushtype(Integer.parseInt(ext.getPushtype()));
                                bean.setVideolayout(ext.getVideolayout());
                            }
                            bean.setLiveroom(slectData.getLiveroom());
                            // A pushinputtype of 0, or no ext, opens the RTMP entrance, and any
                            // other value opens the screen-recorder entrance.
                            if (ext == null || ext.getPushinputtype() == 0) {
                                ARouter.getInstance().build("/RtmpModule/RtmpEntranceActivity")
                                        .withParcelable("start_live_param_bean", bean)
                                        .navigation();
                            } else {
                                ARouter.getInstance().build("/ScreenRecorderModule/ScreenRecorderEntranceActivity").withParcelable("start_live_param_bean", bean).navigation();
                            }
                        } catch (Exception e) {
                            // Any exception while building the parameters or navigating is caught
                            // here and shown as a short toast, and nothing is opened.
                            ToastUtils.show(getActivity(), "parse error...");
                        }
                    }
                }
                break;
        }
    }

    private String keyword;

    @Override
    public void updateKeyword(String keyword) {
        // Stores the new keyword, hands it to the presenter and reloads at once. The presenter
        // must already exist, or this throws a NullPointerException.
        this.keyword = keyword;
        detailListPresenter.addKeyword(keyword);
        detailListPresenter.doRefresh();
    }
}
