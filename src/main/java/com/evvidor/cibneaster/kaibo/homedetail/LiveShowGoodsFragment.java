/*
 * Lists the goods of a media item and lets the user send one of them. The goods come from a
 * LiveDetailViewModel scoped to this fragment. initData reads the detail content from it, taking
 * the live room id when content exists, and hands the goods list to the adapter through
 * updataData. A click either opens GoodsShowDialog for a new entry, or asks LiveShowGoodsPresenter
 * to send the chosen goods with the dialog's time string and the media id. Closing the dialog
 * redraws the list, and onDestroy makes the ChatManager chat-room-out call with the stored room id
 * when content was found.
 */
package com.evvidor.cibneaster.kaibo.homedetail;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import cn.wildfirechat.remote.ChatManager;

import com.evvidor.cibneaster.R;
import com.evvidor.cibneaster.kaibo.dialog.GoodsShowDialog;
import com.evvidor.commonlib.base.bean.LoadingEmptyKaiBoBean;
import com.evvidor.commonlib.base.module.BaseDetailFragment;
import com.evvidor.commonlib.base.module.IBaseDetailPresenter;
import com.evvidor.commonlib.bean.homelive.DetailContentBean;
import com.evvidor.commonlib.bean.homelive.DetailGoodsListItem;
import com.evvidor.commonlib.bean.homelive.DetailMediaidBas;
import com.evvidor.commonlib.binder.LoadingEmptyDetailViewBinder;
import com.evvidor.commonlib.interfaces.LiveShowGoodsCall;
import com.evvidor.commonlib.kaibo.LiveDetailViewModel;

public class LiveShowGoodsFragment extends BaseDetailFragment<LiveShowGoodsCall.Presenter> implements LiveShowGoodsCall.View {

    private int pos;
    private LiveDetailViewModel mViewModel;
    private GoodsShowDialog dialog;
    /**
     * Stays null when the view model has no detail content; onDestroy checks it before making the
     * chat room call.
     */
    private DetailContentBean content = null;
    private String mediaid;
    /**
     * Live room id taken from content in initData; it stays 0 when content is null.
     */
    private long idGroup = 0L;
    private LiveShowGoodsPresenter liveShowGoodsPresenter;

    /**
     * The values travel in the argument Bundle so they survive fragment re-creation; onCreate
     * reads them back under the same keys.
     */
    public static LiveShowGoodsFragment newInstance(int position, String mediaid) {
        LiveShowGoodsFragment fragment = new LiveShowGoodsFragment();
        Bundle args = new Bundle();
        args.putInt("pos", position);
        args.putString("mediaid", mediaid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, so pos and mediaid are set for every later
        // step; a fragment built without newInstance has no arguments and would throw here.
        pos = getArguments().getInt("pos");
        mediaid = getArguments().getString("mediaid");
        super.onCreate(savedInstanceState);
        dialog = new GoodsShowDialog(getContext(), LiveShowGoodsFragment.this);
        // Every row is redrawn once the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected int attachLayoutId() {
        return R.layout.live_show_goods_fragment;
    }

    @Override
    public void onItemClick(int position, boolean isNew) {
        // isNew picks the path: true opens the dialog for that position, false immediately sends
        // the goods at that index of the view model's list. The index must be within that list.
        if (isNew){
            dialog.showNew(position);
        }else{
            DetailGoodsListItem data = mViewModel.getGoodsList().get(position);
            // The dialog's time string becomes the msgtime field of the request.
            liveShowGoodsPresenter.goodsSendmsg(dialog.getStringTime(), mediaid, data);
        }
    }

    @Override
    public void addViewBinder() {
        adapter.register(LoadingEmptyKaiBoBean.class, new LoadingEmptyDetailViewBinder());
        adapter.register(DetailGoodsListItem.class, new ShowGoodsViewBinder(LiveShowGoodsFragment.this));
    }

    @Override
    public IBaseDetailPresenter getPresenter() {
        // Builds a new presenter on each call and overwrites the field, so onItemClick uses
        // whichever presenter was created last.
        liveShowGoodsPresenter = new LiveShowGoodsPresenter(this);
        return liveShowGoodsPresenter;
    }

    @Override
    public Object getEmpty() {
        return new LoadingEmptyKaiBoBean(null);
    }

    @Override
    protected void initData() throws NullPointerException {
        // ViewModelProvider(this) scopes the model to this fragment, not to the host activity.
        mViewModel = new ViewModelProvider(this).get(LiveDetailViewModel.class);
        content = mViewModel.getDetailContent();
        if(content != null){
            idGroup = content.getLiveroomLong();
        }
        updataData();
    }

    @Override
    public void updataData() {
        // Wraps the whole goods list in a fresh DetailMediaidBas on each call, so a refresh passes
        // the full current list rather than one page.
        DetailMediaidBas data= new DetailMediaidBas();
        data.addData(mViewModel.getGoodsList());
        addDataList(data);
    }

    @Override
    public String getMediaid(){
        return mediaid;
    }

    @Override
    public int getPosition() {
        return pos;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The room id is known only if content was present when initData ran.
        if(content != null){
            ChatManager.Instance().p2pImClientSendChatroomOut(idGroup);
        }
    }

    @Override
    protected boolean addEventBus() {
        return false;
    }
}
