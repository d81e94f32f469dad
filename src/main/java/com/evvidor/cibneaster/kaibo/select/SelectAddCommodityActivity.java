/*
 * Shows the corp's goods as a multi-select list with previously chosen goods pre-checked, and
 * returns the chosen goods to the caller. The incoming selection arrives as the selected_goods
 * parcelable list and is handed to the adapter in initData. After the single list fetch it is
 * matched by goods_id against the fetched goods, giving the adapter the positions to mark. The
 * select-all row toggles its checkbox and tells the adapter to select or clear everything. The
 * confirm button returns the adapter's current selection under refresh_select_goods with
 * RESULT_OK.
 */
package com.evvidor.cibneaster.kaibo.select;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.kaibobean.GoodsBean;
import com.evvidor.commonlib.base.bean.kaibobean.PackageBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.GoodsPageData;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;

public class SelectAddCommodityActivity extends BaseActivity{

    private CheckBox cb_all_goods_check;
    private LinearLayout cb_all_goods_check_parent;
    private RecyclerView recyclerView;

    //商品列表
    private List<GoodsBean> mList;

    private TextView tv_confirm_add;

    private MutilSelectGoodsAdapter mutilSelectGoodsAdapter;

    /**
     * Holds the incoming selection until the confirm tap overwrites it with the adapter's current
     * selection; null when the caller passed no extra.
     */
    private ArrayList<GoodsBean> selectedGoodsList ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_commodity);
        initView();
        initData();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv_tool_text = (TextView)findViewById(R.id.toolbar_center_title);

        initToolBar(toolbar,true,"添加商品",true,tv_tool_text);

        tv_confirm_add = (TextView)findViewById(R.id.tv_confirm_add);
        cb_all_goods_check = (CheckBox)findViewById(R.id.cb_all_goods_check);
        cb_all_goods_check_parent = (LinearLayout)findViewById(R.id.cb_all_goods_check_parent);

        tv_confirm_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选中商品列表
                selectedGoodsList = mutilSelectGoodsAdapter.getSelectGoodsList();

                Intent intent = new Intent();
                // The key differs from the incoming selected_goods extra, so the caller has to
                // read the result under this name.
                intent.putParcelableArrayListExtra("refresh_select_goods", selectedGoodsList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        cb_all_goods_check_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler sits on the parent row, so the checkbox state is flipped here
                // by hand and the same value is passed to the adapter.
                if(cb_all_goods_check.isChecked()){
                    cb_all_goods_check.setChecked(false);
                    mutilSelectGoodsAdapter.setSelectAll(false);
                }else{
                    cb_all_goods_check.setChecked(true);
                    mutilSelectGoodsAdapter.setSelectAll(true);
                }

            }
        });

        // Read here so it exists before initData passes it to the adapter.
        selectedGoodsList = getIntent().getParcelableArrayListExtra("selected_goods");

        recyclerView = (RecyclerView)findViewById(R.id.tv_live_type);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void initData() {
        mList = new ArrayList<>();
        // The selection list is given to the adapter before any goods arrive; the matching
        // positions are only set after the fetch.
        mutilSelectGoodsAdapter = new MutilSelectGoodsAdapter(mList,true);
        mutilSelectGoodsAdapter.setSelectedList(selectedGoodsList);
        recyclerView.setAdapter(mutilSelectGoodsAdapter);
        // The cast assumes the default animator; turning off change animations keeps rows from
        // cross-fading when checks are toggled.
        DefaultItemAnimator animator = (DefaultItemAnimator)recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        // One fetch per screen, and its reply appends to mList rather than replacing it.
        getGoodsListImpl();
    }

    @Override
    public Resources getResources() {

        Resources resources = super.getResources();
        AutoSizeCompat.autoConvertDensity(resources, 360f, true);
        return resources;
    }

    private void setResultSimple(PackageBean packageBean) {

    }

    /**
     * Loads the goods for the stored corp id and handles the reply on the main thread; a nonzero
     * errcode leaves the list empty and errors are only printed.
     */
    private void getGoodsListImpl(){
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .getGoodsList(SPUtil.getInstance().getCorpid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<GoodsPageData>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<GoodsPageData> bean) throws Exception {
                        if(bean.getErrcode() == 0){
                            GoodsPageData goodsPageData = bean.getData();
                            int total = goodsPageData.getTotal();
                            List<GoodsBean> mGoodsList = goodsPageData.getList();

                            // 标记已选中商品在新列表中的位置
                            if(selectedGoodsList != null && selectedGoodsList.size()>0 ){
                                // Positions come from comparing every selected goods_id with every
                                // fetched one, and the set keeps each position once even if the
                                // selection repeats a goods. Example: selected ids [B, A] against
                                // fetched [A, B, C] give positions {1, 0}, in selection order.
                                LinkedHashSet<Integer> mSet = new LinkedHashSet<>();
                                for(int m = 0;m<selectedGoodsList.size();m++){
                                    for(int n = 0;n<mGoodsList.size() ;n++){
                                        if(selectedGoodsList.get(m).getGoods_id().equals(mGoodsList.get(n).getGoods_id()))
                                        {
                                            mSet.add(n);
                                        }
                                    }
                                }
                                // Set before the rows are added; the notify below rebinds with
                                // both the positions and the data in place.
                                mutilSelectGoodsAdapter.setPositionSet(mSet);
                            }

                            mList.addAll(mGoodsList);
                            mutilSelectGoodsAdapter.notifyDataSetChanged();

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
