/*
 * Lists the goods attached to a media item, lets the user replace that list on another screen, and
 * on the toolbar back arrow either saves it to the server or returns it to the caller. onCreate
 * reads mediaid and datail_update from the intent and takes the goods list from a
 * LiveDetailViewModel scoped to this activity; initView converts those items into GoodsBean
 * objects in firstList and initData copies firstList into mList, which the adapter shows. Each
 * result from SelectAddCommodityActivity replaces both lists with the same contents. When
 * datail_update is set, putGoodsListImpl sends the goods ids of mList and closes only after the
 * server accepts them; otherwise mList is returned under "select_first_back".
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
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
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/MainModule/SelectPayRuleActivity")
public class SelectPayRuleActivity extends BaseActivity {


    private TextView tv_manage;

    private TextView tv_history;

    private LinearLayout linear_manage;

    private TextView tv_cancel;

    private RelativeLayout add_commodity;

    private RelativeLayout delete_layout;

    private RelativeLayout empty_layout;

    private TextView tv_confirm_del;//确认删除

    private CheckBox cb_all_goods_check;

    private LinearLayout cb_all_goods_check_parent;


    private RecyclerView recyclerView;
    private MutilSelectGoodsAdapter mutilSelectGoodsAdapter;
    private ArrayList<GoodsBean> mList;
    /**
     * Must be assigned before initView runs, since initView builds firstList from it; null leaves
     * the list empty.
     */
    List<DetailGoodsListItem> detailGoodsListItemList;
    private boolean datail_update = false;//添加商品后，刷新直播间列表

    /**
     * 0 when the intent carries no "mediaid"; sent unchanged in the update request.
     */
    private int mediaid = 0;

    /**
     * The current selection passed to the add screen under "selected_goods"; kept equal to mList
     * after every result.
     */
    private ArrayList<GoodsBean> firstList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_commodity);
        if(this.getIntent()!=null){
            mediaid=getIntent().getIntExtra("mediaid",0);
            datail_update = getIntent().getBooleanExtra("datail_update",false);
        }
        // The goods list is read here, before initView and initData, which both depend on it.
        LiveDetailViewModel liveDetailViewModel = new ViewModelProvider(this).get(LiveDetailViewModel.class);
        liveDetailViewModel.getDetailContent();
        liveDetailViewModel.getSeriesList();
        detailGoodsListItemList = liveDetailViewModel.getGoodsList();
        initView();
        initData();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBar(toolbar, true, "付费规则", true,findViewById(R.id.toolbar_center_title));
        tv_manage = findViewById(R.id.tv_manage);
        tv_history = findViewById(R.id.tv_history);
        linear_manage = findViewById(R.id.linear_manage);
        tv_cancel = findViewById(R.id.tv_cancel);
        add_commodity = findViewById(R.id.add_commodity);
        empty_layout = findViewById(R.id.empty_layout);
        delete_layout = findViewById(R.id.delete_layout);
        tv_confirm_del = findViewById(R.id.tv_confirm_del);
        cb_all_goods_check = findViewById(R.id.cb_all_goods_check);
        cb_all_goods_check_parent = findViewById(R.id.cb_all_goods_check_parent);

        add_commodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 15 is what onActivityResult checks for; the add screen gets type 11
                // and the current firstList.
                Intent intent = new Intent(mContext,SelectAddCommodityActivity.class);
                intent.putExtra("type",11);
                intent.putParcelableArrayListExtra("selected_goods",firstList);
                ((Activity)mContext).startActivityForResult(intent,15);
            }
        });
        // Created after the click listener is registered but before any click can occur, so the
        // listener reads this list.
        firstList = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.tv_live_type);
        if(detailGoodsListItemList!=null) {
            for(int i = 0;i<detailGoodsListItemList.size();i++){

                DetailGoodsListItem detailGoodsListItem =  detailGoodsListItemList.get(i);
                GoodsBean goodsBean = new GoodsBean();
                // Only id, price, 150 image url and name are copied; Integer.parseInt throws
                // NumberFormatException if a goods id string is not a plain integer, while "12"
                // gives 12.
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

    /**
     * Must follow initView, which sets recyclerView and fills firstList; mList is a separate list
     * holding the same GoodsBean objects, so clearing one list later does not empty the other.
     */
    private void initData() {
        mList = new ArrayList<>();
        mutilSelectGoodsAdapter = new MutilSelectGoodsAdapter(mList,false);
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


    /**
     * Only the toolbar home arrow is handled here; other items go to the base implementation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // In update mode the screen stays open until the server answers with errcode 0; on a
            // failed request or another errcode nothing closes it.
            if(datail_update){
                putGoodsListImpl();
            }else{
                // Without update mode the current list goes back to the caller with RESULT_OK,
                // even when it is unchanged.
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("select_first_back",mList);
                setResult(RESULT_OK,intent);
                finish();
            }

            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * 添加商品
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes or a cancelled result leave both lists as they are.
        if(resultCode == RESULT_OK && requestCode == 15){

            ArrayList<GoodsBean> refreshGoodsList = data.getParcelableArrayListExtra("refresh_select_goods");

            // An empty result swaps in the empty layout and empties mList and firstList.
            if(refreshGoodsList.size()>0){
                empty_layout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Both lists get the same returned items, so the next trip to the add screen
                // starts from this selection.
                mList.clear();
                mList.addAll(refreshGoodsList);
                firstList.clear();
                firstList.addAll(refreshGoodsList);
                mutilSelectGoodsAdapter.notifyDataSetChanged();

            }else{
                mList.clear();
                firstList.clear();
                mutilSelectGoodsAdapter.notifyDataSetChanged();
                empty_layout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            System.out.println("refreshGoodsList = "+refreshGoodsList.size());
        }

    }

    /**
     * 更新商品列表
     */
    private void putGoodsListImpl() {

        // Builds the JSON body from stored session values and mediaid; uid is parsed with
        // Integer.parseInt and tid with Long.parseLong, so a non-numeric stored value throws
        // before any request is sent.
        RequestUpdateGoodsListBean requestUpdateGoodsListBean = new RequestUpdateGoodsListBean();

        requestUpdateGoodsListBean.setAccesstoken(SPUtil.getInstance().getToken());
        requestUpdateGoodsListBean.setCorpid(SPUtil.getInstance().getCorpid());
        requestUpdateGoodsListBean.setUid(Integer.parseInt(SPUtil.getInstance().getUid()));
        requestUpdateGoodsListBean.setSubid(SPUtil.getInstance().getSubid());
        requestUpdateGoodsListBean.setTid(Long.parseLong(SPUtil.getInstance().getTid()));
        requestUpdateGoodsListBean.setMediaid(mediaid);


        // Goods ids go in mList order, so a list holding goods 7 then 3 sends [7, 3].
        ArrayList<Integer> arrayList = new ArrayList<>();
        for(int i = 0;i<mList.size();i++){
            arrayList.add(mList.get(i).getGoods_id());
        }

        requestUpdateGoodsListBean.setDatas(arrayList);

        // Gson serializes the bean's fields into the body, sent with a UTF-8 JSON content type.
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                        , new Gson().toJson(requestUpdateGoodsListBean));

        KaiBoAPI activityAPI = RetrofitFactory.getRetrofit().create(KaiBoAPI.class);
        // Runs on an IO thread and reports on the main thread; the subscription is tied to
        // bindAutoDispose() from the base class.
        activityAPI.putLiveGoodss(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean>() {
                    @Override
                    public void accept(CorpBaseResponseBean corpBaseResponseBean) throws Exception {

                        // On success a LiveRefreshEvent(3) goes to EventBus subscribers before the
                        // screen closes; no result intent is set on this path.
                        if(corpBaseResponseBean.getErrcode()==0){
                            EventBus.getDefault().post(new LiveRefreshEvent(3));
                            SelectPayRuleActivity.this.finish();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                });
    }
}
