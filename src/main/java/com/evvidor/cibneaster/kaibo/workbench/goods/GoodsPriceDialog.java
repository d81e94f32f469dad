/*
 * Edits the market price and the selling price of one goods item together. Confirm reads both
 * fields, puts them in an update bean with the item id and stored corp id, and posts it as JSON.
 * On errcode 0 it shows a toast, asks the list view to reload, and dismisses. The close button
 * dismisses without a request. show() restyles the window to full width and centred on every
 * opening.
 */
package com.evvidor.cibneaster.kaibo.workbench.goods;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.kaibobean.GoodUpdateInfoBean;
import com.evvidor.commonlib.base.bean.kaibobean.GoodsInfoDetailBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.google.gson.Gson;
import com.xuexiang.xutil.tip.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GoodsPriceDialog extends Dialog {

    private Context context;
    /**
     * Source of the autodispose binding for the request, and the target of updateList once the
     * price is saved.
     */
    private IGoodsListContract.View viewDetail;
    /**
     * Both price fields are read as raw text; neither is parsed as a number here.
     */
    private EditText market_price;
    private EditText goods_price;

    private RelativeLayout closeTeamInfo;
    private RelativeLayout rl_confirm;

    /**
     * Identifies the item whose prices change; set once in the constructor.
     */
    private int currentGoodsId = 0;

    public GoodsPriceDialog(Context context, IGoodsListContract.View viewDetail, int currentGoodsId) {
        super(context, R.style.InfoDialog);
        this.context = context;
        this.viewDetail = viewDetail;
        this.currentGoodsId = currentGoodsId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the price layout; market_price and goods_price are looked up in it right after.
        setContentView(R.layout.goods_price_dialog);
        closeTeamInfo = findViewById(R.id.closeTeamInfo);
        market_price = findViewById(R.id.market_price);
        goods_price = findViewById(R.id.goods_price);
        rl_confirm = findViewById(R.id.rl_confirm);
        closeTeamInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rl_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePrice();
            }
        });
    }

    /**
     * Both prices are sent as the strings typed. For example, "99.00" and "79.90" go out
     * unchanged. An empty field is sent as an empty string, since there is no check for missing or
     * non-numeric input.
     */
    private void updatePrice() {
        GoodUpdateInfoBean bean = new GoodUpdateInfoBean();
        bean.setGoods_id(currentGoodsId + "");
        bean.setCorpid(SPUtil.getInstance().getCorpid());
        bean.setMarket_price(market_price.getText().toString());
        bean.setGoods_price(goods_price.getText().toString());

        // The bean is serialized with Gson into a UTF-8 JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        // Work runs on the io scheduler and callbacks on the main thread. The as() call ties the
        // request to the list view's lifecycle.
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .updateGoodsInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(viewDetail.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<GoodsInfoDetailBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<GoodsInfoDetailBean> baseListBean) throws Exception {
                        // A non-zero errcode is ignored: no toast, no reload, and the dialog stays
                        // open.
                        if (baseListBean.getErrcode() == 0) {
                            ToastUtils.toast("价格修改成功");
                            viewDetail.updateList();
                            dismiss();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures only go to ErrorAction.print; the dialog stays open for another
                        // try.
                        ErrorAction.print(throwable);
                    }
                });
    }


    @Override
    public void show() {
        // The window tweaks below run after super.show(), each time the dialog is shown.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Stretches the dialog across the screen width with no decor padding.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
        // Outside touches do not dismiss it; only the close button does.
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.InfoDialog_Animation);
    }
}
