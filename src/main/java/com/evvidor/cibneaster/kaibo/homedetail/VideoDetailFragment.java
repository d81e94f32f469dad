/*
 * Detail list for one DetailSeriesItem, with a title header chosen by live state placed above a
 * goods list. DetailListPresenter loads the data, which arrives in requestDataList and is added
 * through addDataList. initData calls detailListPresenter, and that field is set only inside
 * getPresenter, so getPresenter must run before initData. getEmpty supplies the empty-state row,
 * and addViewBinder maps each row class to its binder.
 */
package com.evvidor.cibneaster.kaibo.homedetail;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.kaibo.hometab.DetailListPresenter;
import com.evvidor.commonlib.base.bean.LoadingEmptyKaiBoBean;
import com.evvidor.commonlib.base.module.BaseDetailFragment;
import com.evvidor.commonlib.base.module.IBaseDetailPresenter;
import com.evvidor.commonlib.bean.homelive.DetailGoodsListItem;
import com.evvidor.commonlib.bean.homelive.DetailMediaidBas;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;
import com.evvidor.commonlib.binder.LoadingEmptyDetailViewBinder;
import com.evvidor.commonlib.interfaces.DetailListRequest;
import com.evvidor.commonlib.widget.DetailLiveTitle;
import com.evvidor.commonlib.widget.DetailLiveTitleBas;
import com.evvidor.commonlib.widget.DetailVideoTitle;

/**
 * 直播/回看/视频点播
 */
public class VideoDetailFragment extends BaseDetailFragment<DetailListRequest.Presenter> implements DetailListRequest.View {
    private int pos;
    private DetailSeriesItem dataItem;
    private DetailLiveTitleBas detailLiveTitle;
    private FrameLayout titleLayout;
    /**
     * Set only by getPresenter. Each call to getPresenter creates and stores a new presenter.
     */
    private DetailListPresenter detailListPresenter;

    public static VideoDetailFragment newInstance(int position, DetailSeriesItem dataItemNew) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        bundle.putSerializable("data", dataItemNew);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pos = getArguments().getInt("pos");
        // initView and getMediaid both dereference this item, so the "data" argument must not be
        // null.
        dataItem = (DetailSeriesItem) getArguments().getSerializable("data");
    }

    @Override
    public void addViewBinder() {
        // The adapter picks a binder by item class: the empty-state bean or a goods row.
        adapter.register(LoadingEmptyKaiBoBean.class, new LoadingEmptyDetailViewBinder());
        adapter.register(DetailGoodsListItem.class, new DetailGoodsViewBinder(this));
    }

    @Override
    public IBaseDetailPresenter getPresenter() {
        return detailListPresenter = new DetailListPresenter(this);
    }

    @Override
    public Object getEmpty() {
        return new LoadingEmptyKaiBoBean("gooods");
    }

    @Override
    protected void initView(View viewFragment) {
        super.initView(viewFragment);
        titleLayout = (FrameLayout) viewFragment.findViewById(R.id.titleLayout);
        // The default stays "video" for any state that is not a live one. For "end", "pending" and
        // "live", the state is passed through unchanged.
        String livestate = "video";
        if (dataItem.getLivestateNew() != null) {
            // For example, "live" gives a DetailLiveTitle with state "live", while "replay" or
            // null gives a DetailVideoTitle with state "video".
            switch (dataItem.getLivestateNew()) {
                case "end":
                case "pending":
                case "live":
                    livestate = dataItem.getLivestateNew();
                    detailLiveTitle = new DetailLiveTitle(getContext(), dataItem);
                    break;
                default:
                    detailLiveTitle = new DetailVideoTitle(getContext(), dataItem);
                    break;
            }
        } else {
            detailLiveTitle = new DetailVideoTitle(getContext(), dataItem);
        }
        detailLiveTitle.setLivestate(livestate);
        // Every call to initView adds another header to titleLayout.
        titleLayout.addView(detailLiveTitle);
    }

    @Override
    protected void initData() throws NullPointerException {
        // Throws NullPointerException if getPresenter has not yet set the presenter.
        detailListPresenter.doRefresh();
    }

    @Override
    public void requestDataList(DetailMediaidBas detailMediaidBas) {
        addDataList(detailMediaidBas);
    }

    @Override
    public void onItemUpTopClick(int position, String content_id) {

    }

    @Override
    public void onPlayerClick(int position, int playstate, DetailSeriesItem item) {

    }

    @Override
    public void onItemLongClick(int position, boolean isShow) {

    }

    @Override
    public String getMediaid() {
        // Returns the id of the item given at creation. updataTitleData changes only the header,
        // not dataItem.
        return dataItem.getMediaid();
    }

    @Override
    public int getPosition() {
        return pos;
    }

    public void updataTitleData(DetailSeriesItem dataItemNew) {
        // The header exists only after initView, so updates that arrive earlier are dropped.
        if (detailLiveTitle != null) {
            detailLiveTitle.addData(dataItemNew);
        }
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.video_detail_view_frag_layout;
    }

    @Override
    protected boolean addEventBus() {
        return false;
    }
}
