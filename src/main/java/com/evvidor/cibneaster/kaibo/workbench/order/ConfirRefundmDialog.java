/*
 * Asks for confirmation before refunding one order from the order list. confirmRefund disables the
 * confirm button and posts an UpdateOrder with the stored corp id, the order number and type 1 to
 * orderStateEdit, with the subscription bound to the list view's lifecycle. On code 200 it shows a
 * success toast, asks the list view to reload and dismisses the dialog. Any other code shows the
 * server message and enables the button again. Cancel and the close area dismiss the dialog
 * without a request.
 */
package com.evvidor.cibneaster.kaibo.workbench.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.base.bean.Code200ResponseBean;
import com.evvidor.commonlib.base.bean.kaibobean.UpdateOrder;
import com.evvidor.commonlib.base.bean.kaibobean.response.OrderPageData;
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

/**
 * Acts as the click listener for both buttons; the close area uses its own anonymous listener.
 */
public class ConfirRefundmDialog extends Dialog implements View.OnClickListener {

    private TextView tv_cancel;
    private TextView tv_confirm;
    /**
     * Order whose refund is requested; it is set once in the constructor.
     */
    private String currentOrderNo;
    /**
     * The list view supplies the AutoDispose binding and receives updateList after a successful
     * refund; it is called without a null check.
     */
    private IOrderListContract.View viewDetail;
    private Context context;
    private RelativeLayout closeTeamInfo;
    private ProgressBar loading_progress;

    public ConfirRefundmDialog(Context context, IOrderListContract.View view, String currentOrderNo) {
        super(context, R.style.InfoDialog);
        this.context = context;
        this.viewDetail = view;
        this.currentOrderNo = currentOrderNo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_refund_dialog);
        closeTeamInfo = (RelativeLayout) findViewById(R.id.closeTeamInfo);
        closeTeamInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);
        loading_progress = findViewById(R.id.loading_progress);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    private void confirmRefund() {
        // The spinner is hidden in the result callback for both outcomes, and in the error
        // callback when the call throws.
        loading_progress.setVisibility(View.VISIBLE);
        // Disabled so that repeated taps cannot send duplicate refund requests while one is
        // running.
        tv_confirm.setEnabled(false);
        UpdateOrder order = new UpdateOrder();
        order.setCorpId(SPUtil.getInstance().getCorpid());
        order.setOrderNo(currentOrderNo);
        order.setType(1);

        Gson gson = new Gson();
        // The request bean becomes the JSON body through Gson, sent with a UTF-8 JSON media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(order));

        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .orderStateEdit(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(viewDetail.bindAutoDispose())
                .subscribe(new Consumer<Code200ResponseBean<OrderPageData>>() {
                    @Override
                    public void accept(Code200ResponseBean<OrderPageData> dataCode200ResponseBean) throws Exception {
                        // On success updateList runs before dismiss so the list reloads with the
                        // new order state. The button stays disabled because the dialog closes.
                        if (dataCode200ResponseBean.getCode() == 200) {
                            ToastUtils.toast("退款成功");
                            viewDetail.updateList();
                            dismiss();
                        } else {
                            ToastUtils.toast(dataCode200ResponseBean.getMsg());
                            // Enabled again only on failure, so the user can retry from the
                            // still-open dialog.
                            tv_confirm.setEnabled(true);
                        }
                        loading_progress.setVisibility(View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        loading_progress.setVisibility(View.GONE);
                        tv_confirm.setEnabled(true);
                        ToastUtils.toast("退款失败");
                    }
                });
    }

    @Override
    public void show() {
        // Attributes are set once the window exists: centred, full width, no decor padding, no
        // dismissal by an outside touch, and the dialog animation.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.InfoDialog_Animation);
    }

    @Override
    public void onClick(View v) {
        // Routes by view id; other ids are ignored.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                confirmRefund();
                break;

        }
    }


}
