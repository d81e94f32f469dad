/*
 * Lets the user stop an order from the order list. A centered dialog offers five reason rows,
 * keeps one checked, and on confirm sends a state-edit request for the order number passed in.
 * onCreate wires every row, cancel and confirm to onClick, which tracks the single selection in
 * selectCheckBox and calls stopOrder on confirm. stopOrder posts the request on the IO scheduler
 * and handles the reply on the main thread. A 200 code toasts, asks the list view to reload
 * through updateList, then dismisses. Another code toasts the server message, while an error is
 * only logged, and both leave the dialog open.
 */
package com.evvidor.cibneaster.kaibo.workbench.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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
 * 中断订单原因
 */
public class StopOrderDialog extends Dialog implements View.OnClickListener {


    private RelativeLayout closeTeamInfo;
    private TextView tv_cancel, tv_confirm;
    private ProgressBar loading_progress;
    private CheckBox checkbox1, checkbox2, checkbox3, checkbox4, checkbox5;
    private LinearLayout checkbox1_parnet, checkbox2_parnet, checkbox3_parnet, checkbox4_parnet, checkbox5_parnet;
    /**
     * Holds the box onClick last checked; it is unchecked before any other is checked, which keeps
     * row taps to a single selection. It is null until onCreate runs.
     */
    private CheckBox selectCheckBox = null;

    /**
     * The constructor replaces this empty default with the order to stop.
     */
    private String currentOrderNo = "";

    private Context context;
    /**
     * List-side view: stopOrder uses it for bindAutoDispose and, on success, for updateList.
     */
    private IOrderListContract.View viewDetail;

    //创建构造方法
    public StopOrderDialog(Context context, IOrderListContract.View viewDetail, String currentOrderNo) {
        super(context, R.style.InfoDialog);
        this.context = context;
        this.viewDetail = viewDetail;
        this.currentOrderNo = currentOrderNo;
    }

    /**
     * 当窗口第一次被创建的时候调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stop_order_dialog);
        //轻击关闭当前界面
        closeTeamInfo = findViewById(R.id.closeTeamInfo);
        // A tap on this area dismisses without a request, just like tv_cancel.
        closeTeamInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StopOrderDialog.this.dismiss();
            }
        });
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);
        loading_progress = findViewById(R.id.loading_progress);
        checkbox1 = findViewById(R.id.checkbox1);
        checkbox2 = findViewById(R.id.checkbox2);
        checkbox3 = findViewById(R.id.checkbox3);
        checkbox4 = findViewById(R.id.checkbox4);
        checkbox5 = findViewById(R.id.checkbox5);
        // Gives onClick a box to clear on the first row tap; checkbox1 is not set checked here.
        selectCheckBox = checkbox1;
        checkbox1_parnet = findViewById(R.id.checkbox1_parnet);
        checkbox2_parnet = findViewById(R.id.checkbox2_parnet);
        checkbox3_parnet = findViewById(R.id.checkbox3_parnet);
        checkbox4_parnet = findViewById(R.id.checkbox4_parnet);
        checkbox5_parnet = findViewById(R.id.checkbox5_parnet);
        // The clickable target is the row around each box, and all five rows route to the shared
        // onClick.
        checkbox1_parnet.setOnClickListener(this);
        checkbox2_parnet.setOnClickListener(this);
        checkbox3_parnet.setOnClickListener(this);
        checkbox4_parnet.setOnClickListener(this);
        checkbox5_parnet.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

    }

    /**
     * 终止订单
     */
    private void stopOrder() {
        // Hidden again by whichever subscriber callback runs.
        loading_progress.setVisibility(View.VISIBLE);
        UpdateOrder updateOrder = new UpdateOrder();
        updateOrder.setCorpId(SPUtil.getInstance().getCorpid());
        updateOrder.setOrderNo(currentOrderNo);
        // Every request from this dialog carries the fixed type code 3.
        updateOrder.setType(3);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The UpdateOrder bean is serialized by Gson into a JSON body of the declared media type.
        RequestBody requestBody = RequestBody.create(mediaType, new Gson().toJson(updateOrder));
        // The call is made on the IO scheduler and observed on the main thread, so toasts, dismiss
        // and visibility changes are done on the UI thread. The chain goes through the list view's
        // bindAutoDispose converter.
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class).orderStateEdit(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(viewDetail
                        .bindAutoDispose())
                .subscribe(new Consumer<Code200ResponseBean<OrderPageData>>() {
                    @Override
                    public void accept(Code200ResponseBean<OrderPageData> bean) throws Exception {
                        // Success requires exactly code 200. Anything else shows the server
                        // message and keeps the dialog open for another try.
                        if (bean.getCode() == 200) {
                            ToastUtils.toast("中止订单成功");
                            // The list is asked to reload only on this success path, before the
                            // dialog closes.
                            viewDetail.updateList();
                            dismiss();
                        } else {
                            ToastUtils.toast(bean.getMsg());
                        }
                        loading_progress.setVisibility(View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures clear the spinner and go to ErrorAction.print without a toast;
                        // the dialog remains open.
                        loading_progress.setVisibility(View.GONE);
                        ErrorAction.print(throwable);
                    }
                });


    }

    @Override
    public void show() {
        super.show();
        // Makes the window full width and centered, clears the decor padding, and ignores touches
        // outside the dialog. These settings are applied on each call to show.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        this.setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.InfoDialog_Animation);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkbox1_parnet:
                // Example: if box 3 is selected and row 1 is tapped, box 3 is unchecked, box 1
                // checked and recorded. Tapping row 1 again clears and rechecks box 1, leaving it
                // checked.
                selectCheckBox.setChecked(false);
                checkbox1.setChecked(true);
                selectCheckBox = checkbox1;
                break;
            case R.id.checkbox2_parnet:
                selectCheckBox.setChecked(false);
                checkbox2.setChecked(true);
                selectCheckBox = checkbox2;
                break;
            case R.id.checkbox3_parnet:
                selectCheckBox.setChecked(false);
                checkbox3.setChecked(true);
                selectCheckBox = checkbox3;
                break;
            case R.id.checkbox4_parnet:
                selectCheckBox.setChecked(false);
                checkbox4.setChecked(true);
                selectCheckBox = checkbox4;
                break;
            case R.id.checkbox5_parnet:
                selectCheckBox.setChecked(false);
                checkbox5.setChecked(true);
                selectCheckBox = checkbox5;
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Sends the request only; the dialog stays until a 200 reply dismisses it.
                stopOrder();
                break;
        }
    }
}
