/*
 * Edits the name of one goods item. Confirm sends the item id, the stored corp id and the typed
 * name as JSON to the goods update endpoint. On errcode 0 it shows a toast, asks the list view to
 * reload, and closes. The close button closes the dialog without sending anything. show() restyles
 * the window every time the dialog opens.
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

public class GoodsNameDialog extends Dialog {

    private Context context;
    /**
     * The list view gives the request its lifecycle binding and is told to reload after a
     * successful save.
     */
    private IGoodsListContract.View viewDetail;
    private EditText et_goods_name;
    private RelativeLayout closeTeamInfo;
    private RelativeLayout rl_confirm;

    /**
     * Fixed at construction; sent to the server as a decimal string.
     */
    private int currentGoodsId = 0;

    public GoodsNameDialog(Context context, IGoodsListContract.View viewDetail, int currentGoodsId) {
        // R.style.InfoDialog sets the dialog's base theme; the window layout is adjusted again in
        // show().
        super(context, R.style.InfoDialog);
        this.context = context;
        this.viewDetail = viewDetail;
        this.currentGoodsId = currentGoodsId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.goods_name_dialog);
        closeTeamInfo = findViewById(R.id.closeTeamInfo);
        et_goods_name = findViewById(R.id.et_goods_name);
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
                updateGoodsSn();
            }
        });
    }

    /**
     * Only the id, corp id and name are set on the bean, so the request carries just those fields.
     * For example, id 42 is sent as "42". The name is sent exactly as typed, including an empty
     * string.
     */
    private void updateGoodsSn() {
        GoodUpdateInfoBean bean = new GoodUpdateInfoBean();
        bean.setGoods_id(currentGoodsId + "");
        bean.setCorpid(SPUtil.getInstance().getCorpid());
        bean.setGoods_name(et_goods_name.getText().toString());

        // The bean is serialized with Gson and sent as a UTF-8 JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        // The call runs on the io scheduler and results arrive on the main thread, where the toast
        // and dismiss can touch views. The as() step ties the subscription to the list view's
        // lifecycle.
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .updateGoodsInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(viewDetail.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<GoodsInfoDetailBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<GoodsInfoDetailBean> baseListBean) throws Exception {
                        // With any non-zero errcode nothing happens and the dialog stays open with
                        // the typed text.
                        if (baseListBean.getErrcode() == 0) {
                            ToastUtils.toast("名称修改成功");
                            viewDetail.updateList();
                            dismiss();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing failures are only passed to ErrorAction.print; the
                        // dialog stays open.
                        ErrorAction.print(throwable);
                    }
                });
    }


    @Override
    public void show() {
        // The window attributes below are applied after super.show(), so they take effect on every
        // opening.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // MATCH_PARENT width plus zero decor padding makes the dialog span the screen edge to
        // edge, centred vertically.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
        // Tapping outside the dialog does not close it; the close button does.
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.InfoDialog_Animation);
    }
}
