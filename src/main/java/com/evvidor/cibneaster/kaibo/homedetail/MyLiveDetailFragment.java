/*
 * Shows the My Live list and reloads it on demand. getPresenter creates a MyDetailListPresenter
 * seeded with the keyword from the arguments, and initData starts the first load through
 * doRefresh. The presenter returns each merged result through requestDataList, which hands it to
 * the adapter. The list also reloads for some LiveRefreshEvent types received over EventBus, which
 * addEventBus turns on, and whenever updateKeyword replaces the keyword. A click on the floating
 * image opens the create-live screen.
 */
package com.evvidor.cibneaster.kaibo.homedetail;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.kaibo.hometab.HomeLiveViewBinder;
import com.evvidor.commonlib.base.bean.LoadingEmptyKaiBoBean;
import com.evvidor.commonlib.base.module.DetailLiveBaseFragment;
import com.evvidor.commonlib.base.module.IBaseDetailPresenter;
import com.evvidor.commonlib.bean.homelive.DetailContentBean;
import com.evvidor.commonlib.bean.homelive.DetailMediaidBas;
import com.evvidor.commonlib.binder.LoadingEmptyDetailViewBinder;
import com.evvidor.commonlib.event.LiveRefreshEvent;
import com.evvidor.commonlib.interfaces.KeywordUpdateFrag;
import com.evvidor.commonlib.interfaces.MyDetailListRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyLiveDetailFragment extends DetailLiveBaseFragment<MyDetailListRequest.Presenter> implements MyDetailListRequest.View, KeywordUpdateFrag {
   private final String TAG = "MyLiveDetailFragment";
    private int pos;
    private String keyword;
    /**
     * Set in getPresenter. initData, the event handler and updateKeyword all call it, so each
     * relies on getPresenter having run first.
     */
    private MyDetailListPresenter detailListPresenter;

    /**
     * Declared to return plain Fragment; it delegates with a null keyword.
     */
    public static Fragment newInstance(int position){
        return newInstance(position,null);
    }

    public static MyLiveDetailFragment newInstance(int position,String keyword) {
        MyLiveDetailFragment fragment = new MyLiveDetailFragment();
        Bundle args = new Bundle();
        args.putInt("pos", position);
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, so pos and keyword are already set for every
        // later step.
        pos = getArguments().getInt("pos");
        keyword = getArguments().getString("keyword");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.mylive_detail_frag_layout;
    }


    @Override
    public void addViewBinder() {
        adapter.register(LoadingEmptyKaiBoBean.class, new LoadingEmptyDetailViewBinder());
        // DetailContentBean rows reuse the home tab's live-item binder.
        adapter.register(DetailContentBean.class, new HomeLiveViewBinder());
    }

    @Override
    public IBaseDetailPresenter getPresenter() {
        detailListPresenter = new MyDetailListPresenter(this);
        // A null keyword makes the presenter use the unfiltered list endpoint.
        detailListPresenter.addKeyword(keyword);
        return detailListPresenter;
    }

    @Override
    public Object getEmpty() {
        return new LoadingEmptyKaiBoBean();
    }

    @Override
    protected void initData() throws NullPointerException {
        detailListPresenter.doRefresh();
    }

    @Override
    public void onItemLongClick(int position) {

    }

    @Override
    public void requestDataList(DetailMediaidBas data) {
        addDataList(data);
    }

    @Override
    public int getPosition() {
        // The presenter checks for position 0 to choose the home-list search endpoint when a
        // keyword is set.
        return pos;
    }

    @Override
    protected boolean addEventBus() {
        return true;
    }

    @Override
    protected void suspensionImgOnClick() {
        ARouter.getInstance().build("/MainModule/CreateLiveActivity").navigation();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so doRefresh may update the view
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveRefreshCallBack(LiveRefreshEvent event){
        Log.d(TAG, "liveRefreshCallBack--::"+event.refreshType);
        // only types 1 and 4 reload this list
        switch (event.refreshType){
            case 1:
                detailListPresenter.doRefresh();
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                detailListPresenter.doRefresh();
                break;
        }
    }

    @Override
    public void updateKeyword(String s) {
        // Keeps the fragment's and the presenter's keywords in step. If a request is still in
        // flight the presenter drops this doRefresh, and the new keyword is first used at the next
        // refresh or page load.
        this.keyword = s;
        detailListPresenter.addKeyword(s);
        detailListPresenter.doRefresh();
    }

}
