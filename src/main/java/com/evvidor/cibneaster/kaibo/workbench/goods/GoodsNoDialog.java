/*
 * Edits the goods number (goods_sn) of one item. Confirm builds an update bean with the item id,
 * the stored corp id and the typed number, posts it as JSON to the goods update endpoint, and on
 * errcode 0 shows a toast, reloads the list view and closes. The close button only dismisses.
 * show() makes the window full width and centred each time it opens.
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

public class GoodsNoDialog extends Dialog {

    private Context context;
    /**
     * Provides the lifecycle binding for the update call and receives updateList after a
     * successful save.
     */
    private IGoodsListContract.View viewDetail;
    private EditText et_goods_sn;
    private RelativeLayout closeTeamInfo;
    private RelativeLayout rl_confirm;

    /**
     * The item being edited, fixed when the dialog is built and sent as a string.
     */
    private int currentGoodsId = 0;

    public GoodsNoDialog(Context context, IGoodsListContract.View viewDetail, int currentGoodsId) {
        super(context, R.style.InfoDialog);
        this.context = context;
        this.viewDetail = viewDetail;
        this.currentGoodsId = currentGoodsId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout holding the goods-number field; the view lookups below depend on it.
        setContentView(R.layout.goods_no_dialog);
        closeTeamInfo = findViewById(R.id.closeTeamInfo);
        et_goods_sn = findViewById(R.id.et_goods_sn);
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
                // Each tap sends a new request; nothing blocks a second tap while one is pending.
                updateGoodsSn();
            }
        });
    }

    /**
     * Only goods_id, corpid and goods_sn are filled in, so the other bean fields are left at their
     * defaults. For example, id 7 with input "A-01" sends goods_id "7" and goods_sn "A-01". The
     * text is not validated before sending.
     */
    private void updateGoodsSn() {
        GoodUpdateInfoBean bean = new GoodUpdateInfoBean();
        bean.setGoods_id(currentGoodsId + "");
        bean.setCorpid(SPUtil.getInstance().getCorpid());
        bean.setGoods_sn(et_goods_sn.getText().toString());

        // Gson turns the bean into the JSON request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        // The request runs off the main thread and delivers results on it. Binding to the list
        // view lets the subscription end with that view's lifecycle.
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .updateGoodsInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(viewDetail.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<GoodsInfoDetailBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<GoodsInfoDetailBean> baseListBean) throws Exception {
                        // Only errcode 0 counts as success; any other code leaves the dialog open
                        // with no message.
                        if (baseListBean.getErrcode() == 0) {
                            ToastUtils.toast("货号修改成功");
                            viewDetail.updateList();
                            dismiss();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged through ErrorAction.print, and the dialog remains
                        // open.
                        ErrorAction.print(throwable);
                    }
                });
    }


    @Override
    public void show() {
        // Layout changes follow super.show() and are reapplied on every opening.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Full width with the decor padding removed, centred on screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.InfoDialog_Animation);
    }
}
