/*
 * Shows the goods attached to a live item. The user can add goods through
 * SelectAddCommodityActivity or delete them in a manage mode. onCreate reads mediaid and
 * datail_update, then takes the goods list from LiveDetailViewModel. initView converts each entry
 * into a GoodsBean in firstList, and initData copies firstList into mList, the working list that
 * the adapter displays. Deletions change mList in place, and results from the add screen replace
 * its contents. On Up, the screen either uploads mList's goods ids to the server or returns mList
 * to the caller, depending on datail_update.
 */
package com.evvidor.cibneaster.kaibo.select;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.base.bean.kaibobean.GoodsBean;
import com.evvidor.commonlib.base.bean.kaibobean.request.RequestUpdateGoodsListBean;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.bean.homelive.DetailGoodsListItem;
import com.evvidor.commonlib.event.LiveRefreshEvent;
import com.evvidor.commonlib.kaibo.LiveDetailViewModel;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers this screen with ARouter under this path so it can be opened by route as well as by an
 * explicit Intent.
 */
@Route(path = "/MainModule/SelectCommodityActivity")
public class SelectCommodityActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private MutilSelectGoodsAdapter mutilSelectGoodsAdapter;
    private TextView tv_affirm;
    private RelativeLayout add_commodity;
    private RelativeLayout empty_layout;
    private RelativeLayout delete_layout;
    private TextView tv_confirm_del;
    private CheckBox cb_all_goods_check;
    private LinearLayout cb_all_goods_check_parent;
    /**
     * The working list, shared by reference with the adapter. Deletes and add results change its
     * contents, but it is never reassigned after initData.
     */
    private ArrayList<GoodsBean> mList;
    /**
     * Holds the converted initial goods; it is refreshed together with mList whenever the add
     * screen returns.
     */
    private ArrayList<GoodsBean> firstList;
    List<DetailGoodsListItem> detailGoodsListItemList;
    /**
     * When true, Up uploads the list and closes only if the server accepts it; when false, Up
     * hands the list back to the caller.
     */
    private boolean datail_update=false;
    /**
     * Defaults to 0 when the extra is missing, and is sent as mediaid in the update request.
     */
    private int mediaid=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selected_commodity);
        if(getIntent()!=null){
            mediaid=getIntent().getIntExtra("mediaid",0);
            datail_update=getIntent().getBooleanExtra("datail_update",false);
        }


        // The goods list is read right after the two calls, and initView accepts a null result by
        // leaving firstList empty.
        LiveDetailViewModel viewModel = new ViewModelProvider(this).get(LiveDetailViewModel.class);
        viewModel.getDetailContent();
        viewModel.getSeriesList();
        detailGoodsListItemList = viewModel.getGoodsList();
        // This order matters because initData runs mList.addAll(firstList), which needs the
        // firstList that initView creates.
        initView();
        initData();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBar(toolbar, true, "已添加商品", true, (TextView) findViewById(R.id.toolbar_center_title));

        tv_affirm = findViewById(R.id.tv_affirm);
        add_commodity = findViewById(R.id.add_commodity);
        empty_layout = findViewById(R.id.empty_layout);
        delete_layout = findViewById(R.id.delete_layout);
        tv_confirm_del = findViewById(R.id.tv_confirm_del);
        cb_all_goods_check = findViewById(R.id.cb_all_goods_check);
        cb_all_goods_check_parent = findViewById(R.id.cb_all_goods_check_parent);

        add_commodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SelectAddCommodityActivity.class);
                intent.putExtra("type",11);
                // The add screen gets mList, which reflects deletions made here, so it knows the
                // current selection.
                intent.putParcelableArrayListExtra("selected_goods",mList);
                ((Activity)mContext).startActivityForResult(intent,15);
            }
        });
        tv_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no goods, the manage toggle does nothing.
                if(mList.size()==0) {
                    return;
                }

                // The button's own label holds the mode. "管理" means normal mode, so a click enters
                // select mode: check boxes and the delete bar appear and the add button hides. Any
                // other label switches back.
                if("管理".equals(tv_affirm.getText())){
                    tv_affirm.setText("取消");
                    mutilSelectGoodsAdapter.setShowSelect(true);
                    delete_layout.setVisibility(View.VISIBLE);
                    add_commodity.setVisibility(View.GONE);
                }else{
                    tv_affirm.setText("管理");
                    mutilSelectGoodsAdapter.setShowSelect(false);
                    delete_layout.setVisibility(View.GONE);
                    add_commodity.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_confirm_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除选中的商品
               ArrayList<GoodsBean> selectGoodsList = mutilSelectGoodsAdapter.getSelectGoodsList();
               // Each selected bean is removed from mList with List.remove(Object), which removes
               // one matching occurrence per selected item.
               for(int i=0;i<selectGoodsList.size();i++){
                   mList.remove(selectGoodsList.get(i));
               }
               // When everything has been deleted, the empty layout is shown and manage mode is
               // also left, so the label and bars return to normal.
               if(mList.size()<1){
                   //假如删除完了则切换为add_commodity的布局
                   empty_layout.setVisibility(View.VISIBLE);
                   recyclerView.setVisibility(View.GONE);
                   //隐藏底部的删除布局，显示add_commodity的布局
                   tv_affirm.setText("管理");
                   mutilSelectGoodsAdapter.setShowSelect(false);
                   delete_layout.setVisibility(View.GONE);
                   add_commodity.setVisibility(View.VISIBLE);
               }else{
                   empty_layout.setVisibility(View.GONE);
                   recyclerView.setVisibility(View.VISIBLE);
               }
               // Refreshes in both branches so the rows reflect the removals.
               mutilSelectGoodsAdapter.notifyDataSetChanged();
            }
        });

        cb_all_goods_check_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent row toggles the checkbox by hand and mirrors the new state into the
                // adapter, which selects or clears every row.
                if(cb_all_goods_check.isChecked()){
                    cb_all_goods_check.setChecked(false);
                    mutilSelectGoodsAdapter.setSelectAll(false);
                }else{
                    cb_all_goods_check.setChecked(true);
                    mutilSelectGoodsAdapter.setSelectAll(true);
                }
            }
        });

        firstList = new ArrayList<>();
        recyclerView = findViewById(R.id.tv_live_type);
        //将接收的item转换为最新GoodsBean的对象
        if(detailGoodsListItemList!=null){
            // Only id, price, 150 image URL and name are copied. The id string is parsed to int,
            // so "1024" becomes 1024 and a non-numeric id throws NumberFormatException.
            for(int i=0;i<detailGoodsListItemList.size();i++){
                DetailGoodsListItem detailGoodsListItem = detailGoodsListItemList.get(i);
                GoodsBean goodsBean = new GoodsBean();
                goodsBean.setGoods_id(Integer.parseInt(detailGoodsListItem.getGoods_id()));
                goodsBean.setGoods_price(detailGoodsListItem.getGoods_price());
                goodsBean.setImgurl_150(detailGoodsListItem.getImgurl_150());
                goodsBean.setGoods_name(detailGoodsListItem.getGoods_name());
                firstList.add(goodsBean);
            }
        }


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    private void initData() {

        mList = new ArrayList<>();

        // The adapter is built on mList before mList is filled, so the addAll and notify below are
        // what make the rows appear.
        mutilSelectGoodsAdapter = new MutilSelectGoodsAdapter(mList, false);
        recyclerView.setAdapter(mutilSelectGoodsAdapter);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mList.addAll(firstList);
        mutilSelectGoodsAdapter.notifyDataSetChanged();

    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        AutoSizeCompat.autoConvertDensity(resources, 360f, true);
        return resources;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // In update mode, this screen finishes only after the server returns errcode 0.
            // Otherwise mList is returned at once under "select_first_back" with RESULT_OK.
            if (datail_update) {
                putGoodsListImpl();
            }else{
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("select_first_back", mList);
                setResult(RESULT_OK, intent);
                finish();
            }
            // Returns true to consume the Up event so the superclass does not also handle it.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an RESULT_OK reply to request 15, the add screen, is handled.
        if(RESULT_OK==resultCode){
            if(requestCode==15){
                //添加商品成功后刷新布局
                ArrayList<GoodsBean> goodsBeans = data.getParcelableArrayListExtra("refresh_select_goods");
                // A non-empty result replaces the goods; an empty one means nothing is left, so
                // the empty layout is shown instead of the list.
                if(goodsBeans.size()>0){
                    //有商品进行删除或者添加，需要改变布局状态为list列表展示
                    empty_layout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Uses clear plus addAll rather than a new list because the adapter keeps a
                    // reference to this exact mList instance.
                    mList.clear();
                    mList.addAll(goodsBeans);
                    firstList.clear();
                    firstList.addAll(goodsBeans);
                    mutilSelectGoodsAdapter.notifyDataSetChanged();
                }else{
                    //全部被删除，需要将布局更改为只剩余一个按钮的那种布局
                    empty_layout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    mList.clear();
                    firstList.clear();
                    mutilSelectGoodsAdapter.notifyDataSetChanged();
                }
                System.out.println("refreshGoodsList = "+goodsBeans.size());
            }
        }
    }

    /**
     * Builds the update request from session values and the current mList, then sends it to the
     * server. uid is parsed to int and tid to long, so non-numeric stored strings throw before any
     * request is made.
     */
    private void putGoodsListImpl() {
        RequestUpdateGoodsListBean requestUpdateGoodsListBean = new RequestUpdateGoodsListBean();
        requestUpdateGoodsListBean.setAccesstoken(SPUtil.getInstance().getToken());
        requestUpdateGoodsListBean.setCorpid(SPUtil.getInstance().getCorpid());
        requestUpdateGoodsListBean.setUid(Integer.parseInt(SPUtil.getInstance().getUid()));
        requestUpdateGoodsListBean.setSubid(SPUtil.getInstance().getSubid());
        requestUpdateGoodsListBean.setTid(Long.parseLong(SPUtil.getInstance().getTid()));
        requestUpdateGoodsListBean.setMediaid(mediaid);
        ArrayList<Integer> datas = new ArrayList<>();
        // Goods ids keep mList's order. For example, rows with ids 7 then 3 give datas [7, 3].
        for(int i=0;i<mList.size();i++){
            datas.add(mList.get(i).getGoods_id());
        }
        requestUpdateGoodsListBean.setDatas(datas);
        // Gson serializes the request bean to a JSON body sent with the application/json UTF-8
        // media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestUpdateGoodsListBean));
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .putLiveGoodss(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(responseBean -> {
                    // Only on errcode 0 is a LiveRefreshEvent(3) posted to EventBus for
                    // subscribers, and the screen closed. Any other code leaves the user on this
                    // screen, and errors go to ErrorAction::print.
                    if (responseBean.getErrcode() == 0) {
                        EventBus.getDefault().post(new LiveRefreshEvent(3));
                        finish();
                    }
                }, ErrorAction::print);
    }
}
