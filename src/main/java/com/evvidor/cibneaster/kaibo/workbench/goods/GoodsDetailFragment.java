/*
 * Shows one goods record and lets the user edit and save it. initData reads the id and starting
 * mode from the arguments and asks the presenter to load the record. The presenter calls back
 * showGoodsDetail, which stores the record and redraws through showCurrentGoodsInfo. That method
 * switches between read-only and edit mode by toggling the flag views, the switches' clickability
 * and the bottom bar, then refills every field from the stored record. Saving copies the on-screen
 * values into an update bean and hands it to the presenter, which reloads the record on success.
 */
package com.evvidor.cibneaster.kaibo.workbench.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.evvidor.core.common.glide.GlideRoundTransform;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.bean.kaibobean.GoodUpdateInfoBean;
import com.evvidor.commonlib.base.bean.kaibobean.GoodsInfoDetailBean;
import com.evvidor.commonlib.base.module.BaseFragment;
import com.evvidor.commonlib.util.GlideApp;
import com.kyleduo.switchbutton.SwitchButton;
import com.xuexiang.xutil.tip.ToastUtils;

/**
 * Acts as the contract's View. The presenter field comes from BaseFragment and is filled by
 * setPresenter.
 */
public class GoodsDetailFragment extends BaseFragment<IGoodsDetailContract.Presenter> implements IGoodsDetailContract.View,View.OnClickListener {

    private static final String TAG = GoodsListFragment.class.getSimpleName();

    private Toolbar toolbar;
    private TextView centerTitle;
    private TextView tv_edit;
    private ImageView image;
    private EditText goods_name;
    private TextView goods_name_flag;
    private EditText goods_market_price;
    private TextView goods_market_price_flag;
    private EditText goods_price;
    private TextView goods_price_flag;
    private EditText goods_sn;
    private TextView goods_sn_flag;
    private TextView goods_state;
    private TextView goods_state_flag;
    private SwitchButton goods_state_switch;
    private EditText goods_supplier;
    private TextView goods_supplier_flag;
    private EditText goods_desc;
    private TextView goods_desc_flag;
    private TextView goods_source;
    private TextView goods_source_flag;
    private SwitchButton goods_source_switch;
    private EditText goods_sourceurl;
    private TextView goods_sourceurl_flag;
    private LinearLayout goods_sourceurl_parent;

    private RelativeLayout rl_bottom;
    private TextView tv_cancle, tv_save;

    /**
     * Last record delivered by the presenter. It is null until the first load succeeds, and while
     * it is null showCurrentGoodsInfo returns without drawing.
     */
    private GoodsInfoDetailBean currentGoodsInfoDetailBean = null;
    private String currentGoodsId = "";
    /**
     * Mode used when a loaded record is drawn. Save resets it to false, so the reload after a
     * successful save comes back read-only.
     */
    private boolean currentEditFlag = false;

    /**
     * The id and flag are stored under the activity's extra names, and initData reads them back
     * from the arguments.
     */
    public static GoodsDetailFragment newInstance(String goodsid, boolean changeFlag){
        GoodsDetailFragment fragment = new GoodsDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putString(GoodsDetailActivity.GOODS_ID,goodsid);
        bundle.putBoolean(GoodsDetailActivity.CHANGE_FLAG,changeFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        centerTitle = (TextView) view.findViewById(R.id.toolbar_center_title);
        tv_edit = view.findViewById(R.id.tv_edit);
        initToolBar(toolbar,true,"商品详情",true,centerTitle);
        initGoodsView(view);
    }

    /**
     * 绑定数据
     */
    @Override
    protected void initData() throws NullPointerException {
        Bundle bundle = getArguments();
        // Without arguments, the id stays empty and no load is made.
        if(bundle!=null){
            currentGoodsId = bundle.getString(GoodsDetailActivity.GOODS_ID);
            currentEditFlag = bundle.getBoolean(GoodsDetailActivity.CHANGE_FLAG);
        }
        // A null id from the bundle is not equal to the empty string, so it still reaches
        // goodsInfo.
        if(!"".equals(currentGoodsId)){
            presenter.goodsInfo(currentGoodsId);
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.toast(msg);
    }

    @Override
    public void setPresenter(IGoodsDetailContract.Presenter presenter) {
        // A presenter is created only when null is passed in, and it is bound to this fragment as
        // its view.
        if(presenter==null){
            this.presenter = new GoodsDedatilPresenter(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                // Enters edit mode by redrawing from the stored record, with no new request.
                showCurrentGoodsInfo(true);
                break;
            case R.id.tv_cancle:
                // Returns to read-only mode and refills the fields from the stored record, so any
                // typed changes are discarded.
                showCurrentGoodsInfo(false);
                break;
            case R.id.tv_save:
                // Reset before the request so the reload after a successful save shows read-only
                // mode.
                currentEditFlag = false;
                GoodUpdateInfoBean goodUpdateInfoBean = new GoodUpdateInfoBean();
                // Id and corpid come from the loaded record, so saving needs showGoodsDetail to
                // have run first. The other fields come from the screen, and each switch maps to 1
                // when checked and 0 otherwise.
                goodUpdateInfoBean.setGoods_id(currentGoodsInfoDetailBean.getGoods_id());
                goodUpdateInfoBean.setCorpid(currentGoodsInfoDetailBean.getCorpid());
                goodUpdateInfoBean.setGoods_name(goods_name.getText().toString());
                goodUpdateInfoBean.setMarket_price(goods_market_price.getText().toString());
                goodUpdateInfoBean.setGoods_price(goods_price.getText().toString());
                goodUpdateInfoBean.setGoods_sn(goods_sn.getText().toString());
                goodUpdateInfoBean.setState(goods_state_switch.isChecked()?1:0);
                goodUpdateInfoBean.setSupplier(goods_supplier.getText().toString());
                goodUpdateInfoBean.setGoods_desc(goods_desc.getText().toString());
                goodUpdateInfoBean.setSource(goods_source_switch.isChecked()?1:0);
                goodUpdateInfoBean.setSourceurl(goods_sourceurl.getText().toString());
                presenter.updateGoodsInfo(goodUpdateInfoBean);
                break;
        }
    }

    private void initGoodsView(View view) {
        image = view.findViewById(R.id.image);
        goods_name = view.findViewById(R.id.goods_name);
        goods_name_flag = view.findViewById(R.id.goods_name_flag);
        goods_market_price = view.findViewById(R.id.goods_market_price);
        goods_market_price_flag = view.findViewById(R.id.goods_market_price_flag);
        goods_price = view.findViewById(R.id.goods_price);
        goods_price_flag = view.findViewById(R.id.goods_price_flag);
        goods_sn = view.findViewById(R.id.goods_sn);
        goods_sn_flag = view.findViewById(R.id.goods_sn_flag);
        goods_state = view.findViewById(R.id.goods_state);
        goods_state_flag = view.findViewById(R.id.goods_state_flag);
        goods_state_switch = view.findViewById(R.id.goods_state_switch);
        goods_supplier = view.findViewById(R.id.goods_supplier);
        goods_supplier_flag = view.findViewById(R.id.goods_supplier_flag);
        goods_desc = view.findViewById(R.id.goods_desc);
        goods_desc_flag = view.findViewById(R.id.goods_desc_flag);
        goods_source = view.findViewById(R.id.goods_source);
        goods_source_flag = view.findViewById(R.id.goods_source_flag);
        goods_source_switch = view.findViewById(R.id.goods_source_switch);
        goods_sourceurl = view.findViewById(R.id.goods_sourceurl);
        goods_sourceurl_flag = view.findViewById(R.id.goods_sourceurl_flag);
        goods_sourceurl_parent = view.findViewById(R.id.goods_sourceurl_parent);
        rl_bottom = view.findViewById(R.id.rl_bottom);
        tv_cancle = view.findViewById(R.id.tv_cancle);
        tv_save = view.findViewById(R.id.tv_save);

        tv_edit.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        // The labels follow the switches, so toggling a switch in edit mode updates its text at
        // once.
        goods_state_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    goods_state.setText("上架");
                }else{
                    goods_state.setText("下架");
                }
            }
        });
        goods_source_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked hides the source URL row and unchecked shows it, matching the source
                // value 1 versus any other value in showCurrentGoodsInfo.
                if(isChecked){
                    goods_source.setText("自营");
                    goods_sourceurl_parent.setVisibility(View.GONE);
                }else{
                    goods_source.setText("三方");
                    goods_sourceurl_parent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void showGoodsDetail(GoodsInfoDetailBean bean) {
        // The record is kept so that later mode switches can redraw without another request.
        this.currentGoodsInfoDetailBean = bean;
        showCurrentGoodsInfo(currentEditFlag);
    }

    public void showCurrentGoodsInfo(boolean editFlag){
        if(currentGoodsInfoDetailBean==null) return;
        // Edit mode shows the per-field flag views, makes both switches clickable and shows the
        // bottom bar with cancel and save, while hiding the edit button. Read-only mode does the
        // reverse.
        if(editFlag){
            tv_edit.setVisibility(View.GONE);
            goods_name_flag.setVisibility(View.VISIBLE);
            goods_market_price_flag.setVisibility(View.VISIBLE);
            goods_price_flag.setVisibility(View.VISIBLE);
            goods_sn_flag.setVisibility(View.VISIBLE);
            goods_state_flag.setVisibility(View.VISIBLE);
            goods_supplier_flag.setVisibility(View.VISIBLE);
            goods_desc_flag.setVisibility(View.VISIBLE);
            goods_source_flag.setVisibility(View.VISIBLE);
            goods_sourceurl_flag.setVisibility(View.VISIBLE);

            goods_state_switch.setClickable(true);
            goods_source_switch.setClickable(true);

            tv_edit.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.VISIBLE);
        }else{
            tv_edit.setVisibility(View.GONE);
            goods_name_flag.setVisibility(View.GONE);
            goods_market_price_flag.setVisibility(View.GONE);
            goods_price_flag.setVisibility(View.GONE);
            goods_sn_flag.setVisibility(View.GONE);
            goods_state_flag.setVisibility(View.GONE);
            goods_supplier_flag.setVisibility(View.GONE);
            goods_desc_flag.setVisibility(View.GONE);
            goods_source_flag.setVisibility(View.GONE);
            goods_sourceurl_flag.setVisibility(View.GONE);

            goods_state_switch.setClickable(false);
            goods_source_switch.setClickable(false);

            tv_edit.setVisibility(View.VISIBLE);
            rl_bottom.setVisibility(View.GONE);
        }

        // Loads the getImgurl_150 URL with a centre crop and rounded corners. The same placeholder
        // shape is shown while loading and on error.
        GlideApp.with(this).load(currentGoodsInfoDetailBean.getImgurl_150())
                .transform(new CenterCrop(),new GlideRoundTransform(getActivity()))
                .placeholder(R.drawable.shape_image_placeholder2)
                .error(R.drawable.shape_image_placeholder2)
                .into(image);
        goods_name.setText(currentGoodsInfoDetailBean.getGoods_name());
        goods_market_price.setText(currentGoodsInfoDetailBean.getMarket_price());
        goods_price.setText(currentGoodsInfoDetailBean.getGoods_price());
        goods_sn.setText(currentGoodsInfoDetailBean.getGoods_sn());
        // Only 0 and 1 are handled. Any other state leaves the label and switch as they were.
        int state = currentGoodsInfoDetailBean.getState();
        if(state==0){
            goods_state.setText("下架");
            goods_state_switch.setChecked(false);
        }else if(state==1){
            goods_state.setText("上架");
            goods_state_switch.setChecked(true);
        }
        goods_supplier.setText(currentGoodsInfoDetailBean.getSupplier());
        goods_desc.setText(currentGoodsInfoDetailBean.getGoods_desc());
        int source = currentGoodsInfoDetailBean.getSource();

        goods_sourceurl.setText(currentGoodsInfoDetailBean.getSourceurl());

        // Source 1 checks the switch and hides the URL row. Every other value, 0 included,
        // unchecks the switch and shows the row.
        if(source==1){
            goods_source.setText("自营");
            goods_source_switch.setChecked(true);
            goods_sourceurl_parent.setVisibility(View.GONE);
        }else{
            goods_source.setText("三方");
            goods_source_switch.setChecked(false);
            goods_sourceurl_parent.setVisibility(View.VISIBLE);
            goods_sourceurl.setText(currentGoodsInfoDetailBean.getSourceurl());
        }
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_goods_detail;
    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onHideLoading() {

    }

    @Override
    public void onShowNetError() {

    }
}
