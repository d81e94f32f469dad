/*
 * Shows one order's details and history, and lets the seller act on that order. initData takes the
 * order number from the arguments that newInstance set, then asks the presenter for the order and
 * for its record list. The presenter answers through showOrderDetail and showRecordList, which
 * fill the views that initView looked up. showOrderDetail also stores the detail bean and attaches
 * the click listeners, so the actions in onClick can only run after data has arrived and can read
 * that bean. The order state code decides the status labels and which dialog the bottom action bar
 * opens.
 */
package com.evvidor.cibneaster.kaibo.workbench.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.evvidor.core.common.glide.GlideRoundTransform;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.bean.kaibobean.OrderBean;
import com.evvidor.commonlib.base.bean.kaibobean.OrderDetailBean;
import com.evvidor.commonlib.base.bean.kaibobean.OrderRecordArrBean;
import com.evvidor.commonlib.base.module.BaseFragment;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.widget.ExpandableTextView;
import com.xuexiang.xutil.tip.ToastUtils;

import java.text.DecimalFormat;
import java.util.List;

public class OrderDetailFragment extends BaseFragment<IOrderDetailContract.Presenter> implements IOrderDetailContract.View, View.OnClickListener {

    private static final String TAG = "GoodsListFragment";

    private Toolbar toolbar;
    private TextView centerTitle;

    /**
     * Factory that puts the order number into the arguments Bundle under
     * OrderDetailActivity.ORDER_NO, where initData reads it back. Fragment arguments are kept when
     * the framework re-creates the fragment, which plain constructor fields are not.
     */
    public static OrderDetailFragment newInstance(String orderNo) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(OrderDetailActivity.ORDER_NO, orderNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_order_detail;
    }

    @Override
    protected void initView(View root) {
        toolbar = root.findViewById(R.id.toolbar);
        centerTitle = root.findViewById(R.id.toolbar_center_title);
        //初始化Toolbar
        initToolBar(toolbar, true, "订单详情", true, centerTitle);
        initOrderView(root);
    }

    /**
     * State shared between the show callbacks and onClick: the last loaded detail bean and the
     * order number handed to every action dialog.
     */
    private OrderBean currentOrderBean = null;
    private OrderDetailBean currentOrderDetailBean = null;
    /**
     * Starts empty, so initData sends no presenter request when there is no arguments Bundle.
     */
    private String currentOrderNo = "";

    @Override
    protected void initData() throws NullPointerException {
        Bundle bundle = getArguments();
        if (null != bundle) {
            currentOrderNo = bundle.getString(OrderDetailActivity.ORDER_NO);
        }

        // Both requests go out together. Each reply fills its own views, so neither result depends
        // on the other arriving first.
        if (!"".equals(currentOrderNo)) {
            presenter.orderFind(currentOrderNo);
            presenter.orderRecordList(currentOrderNo);
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.toast(msg);
    }

    @Override
    public void setPresenter(IOrderDetailContract.Presenter mPresenter) {
        if (mPresenter == null) {
            presenter = new OrderDedatilPresenter(this);
        }
    }

    @Override
    public void onHideLoading() {

    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onShowNetError() {

    }

    @Override
    public void onClick(View v) {

        // The three copy branches put the text currently shown in the matching view onto the
        // system clipboard under a label, so they copy whatever showOrderDetail last set.
        int id = v.getId();
        if (id == com.evvidor.cibneaster.R.id.order_no_str_copy) {
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("订单编号", order_no_str.getText()));
            ToastUtils.toast("订单编号复制成功");

        } else if (id == com.evvidor.cibneaster.R.id.order_third_no_copy) {
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("支付流水号", order_third_no.getText()));
            ToastUtils.toast("支付流水号复制成功");

        } else if (id == com.evvidor.cibneaster.R.id.goods_id_copy) {
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("商品编号", goods_id.getText()));
            ToastUtils.toast("商品编号复制成功");

        } else if (id == R.id.order_update) {
            // currentOrderDetailBean is set before this button gets its listener in
            // showOrderDetail, so it is non-null when a click arrives. State 3 opens the shipping
            // dialog, and 6 or 7 open the refund/return confirmation. Any other state does
            // nothing, matching the states for which showOrderDetail shows the bottom bar.
            int orderState = currentOrderDetailBean.getOrderState();
            if (orderState == 3) {
                AddExpressDialog updateDetailOrderDialog = new AddExpressDialog(getContext(), null, currentOrderNo);
                updateDetailOrderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                updateDetailOrderDialog.show();
            } else if (orderState == 6 || orderState == 7) {
                ConfirRefundmDetailDialog confirRefundmDetailDialog = new ConfirRefundmDetailDialog(getContext(), this, currentOrderNo);
                confirRefundmDetailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                confirRefundmDetailDialog.show();
            }

        } else if (id == com.evvidor.cibneaster.R.id.order_stop) {
            // showOrderDetail shows this button in state 3 and hides it, or the whole bar, in
            // every other listed state. So this dialog normally opens for orders awaiting
            // shipment.
            StopDetailOrderDialog addExpressDialog = new StopDetailOrderDialog(getContext(), this, currentOrderNo);
            addExpressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            addExpressDialog.show();
        }
    }

    /**
     * View references assigned once by initOrderView and written by the show methods. Each name
     * matches its layout id.
     */
    private ExpandableTextView expand_text_view;
    private TextView expandable_text;
    private ImageView expand_collapse;
    private TextView order_state_str;
    private TextView order_no_str;
    private TextView order_no_str_copy;
    private TextView order_amount;
    private TextView order_pay_type;
    private TextView order_third_no;
    private TextView order_third_no_copy;
    private TextView goods_id;
    private TextView goods_id_copy;
    private ImageView image;
    private RelativeLayout order_flag_color;
    private TextView order_flag_str;
    private TextView goods_name;
    private TextView goods_count;
    private TextView goods_price;
    private TextView receiver_name;
    private TextView receiver_mobile;
    private TextView receiver_area;
    private TextView receiver_address;
    private TextView content_corpid;
    private TextView content_name_id;
    private TextView platform_ratio;
    private TextView distrib_ratio;
    private TextView supply_ratio;
    private RelativeLayout rl_bottom;
    private TextView order_stop;
    private TextView order_update;

    /**
     * Must run before either show method, because those write straight into these fields. initView
     * calls it right after setting up the toolbar.
     */
    private void initOrderView(View root) {
        expand_text_view = root.findViewById(R.id.expand_text_view);
        expandable_text = root.findViewById(R.id.expandable_text);
        expand_collapse = root.findViewById(R.id.expand_collapse);

        order_state_str = root.findViewById(R.id.order_state_str);
        order_no_str = root.findViewById(R.id.order_no_str);
        order_no_str_copy = root.findViewById(R.id.order_no_str_copy);
        order_amount = root.findViewById(R.id.order_amount);
        order_pay_type = root.findViewById(R.id.order_pay_type);
        order_third_no = root.findViewById(R.id.order_third_no);
        order_third_no_copy = root.findViewById(R.id.order_third_no_copy);
        goods_id = root.findViewById(R.id.goods_id);
        goods_id_copy = root.findViewById(R.id.goods_id_copy);
        image = root.findViewById(R.id.image);
        order_flag_color = root.findViewById(R.id.order_flag_color);
        order_flag_str = root.findViewById(R.id.order_flag_str);
        goods_name = root.findViewById(R.id.goods_name);
        goods_count = root.findViewById(R.id.goods_count);
        goods_price = root.findViewById(R.id.goods_price);
        receiver_name = root.findViewById(R.id.receiver_name);
        receiver_mobile = root.findViewById(R.id.receiver_mobile);
        receiver_area = root.findViewById(R.id.receiver_area);
        receiver_address = root.findViewById(R.id.receiver_address);
        content_corpid = root.findViewById(R.id.content_corpid);
        content_name_id = root.findViewById(R.id.content_name_id);
        platform_ratio = root.findViewById(R.id.platform_ratio);
        distrib_ratio = root.findViewById(R.id.distrib_ratio);
        supply_ratio = root.findViewById(R.id.supply_ratio);
        rl_bottom = root.findViewById(R.id.rl_bottom);
        order_stop = root.findViewById(R.id.order_stop);
        order_update = root.findViewById(R.id.order_update);
    }

    @Override
    public void showOrderDetail(OrderDetailBean orderDetailBean) {
        // Stored first, so that onClick can read the state once the listeners attached below fire.
        currentOrderDetailBean = orderDetailBean;
        order_no_str.setText(orderDetailBean.getOrderNo());
        order_no_str_copy.setOnClickListener(this);
        // Amounts arrive in hundredths and are divided by 100.0, then turned into text by string
        // concatenation. For example, 1999 gives "19.99", while 1000 gives "10.0", not "10.00".
        order_amount.setText(orderDetailBean.getAmount() / 100.0 + "");
        // Pay type 1 is the only code mapped to a name. Every other value shows the "unknown"
        // label.
        order_pay_type.setText((orderDetailBean.getPayType() == 1) ? "微信支付" : "未知");
        order_third_no.setText(orderDetailBean.getThirdOrderNo());
        order_third_no_copy.setOnClickListener(this);
        goods_id.setText(orderDetailBean.getGoodsId());
        goods_id_copy.setOnClickListener(this);

        // Glide center-crops the goods image and then rounds its corners. The same placeholder
        // drawable covers both the loading state and a failed load.
        GlideApp.with(this)
                .load(orderDetailBean.getGoodsImg())
                .transform((new CenterCrop()), new GlideRoundTransform(getActivity()))
                .placeholder(R.drawable.shape_image_placeholder2)
                .error(R.drawable.shape_image_placeholder2)
                .into(image);
        goods_name.setText(orderDetailBean.getGoodsName());

        goods_count.setText(orderDetailBean.getGoodsCount() + "");
        // Same hundredths rule as the order amount: a price of 250 shows as "2.5".
        goods_price.setText(orderDetailBean.getGoodsPrice() / 100.0 + "");
        receiver_name.setText(orderDetailBean.getReceiverName());
        receiver_mobile.setText(orderDetailBean.getReceiverMobile());
        receiver_area.setText(orderDetailBean.getReceiverArea());
        receiver_address.setText(orderDetailBean.getReceiverAddress());
        content_corpid.setText(orderDetailBean.getContentCorpId());
        // Shown as name and id joined by "|", e.g. a name "Show" with id 42 gives "Show|42".
        content_name_id.setText(orderDetailBean.getContentName() + "|" + orderDetailBean.getContentId());

        // The percent pattern multiplies by 100 and keeps two decimals. A ratio of 0.125 shows as
        // "12.50%", and 1 shows as "100.00%".
        DecimalFormat decimalFormat = new DecimalFormat("0.00%");

        // Each ratio is treated as a fraction of 1 and converted to a double before formatting.
        double platformRatio = Double.valueOf(orderDetailBean.getPlatformRatio());
        double distribRatio = Double.valueOf(orderDetailBean.getDistribRatio());
        double supplyRatio = Double.valueOf(orderDetailBean.getSupplyRatio());

        platform_ratio.setText(decimalFormat.format(platformRatio));
        distrib_ratio.setText(decimalFormat.format(distribRatio));
        supply_ratio.setText(decimalFormat.format(supplyRatio));

        order_update.setOnClickListener(this);
        order_stop.setOnClickListener(this);

        // The state code sets both status labels and the bottom action bar. The bar is shown for 3
        // (ship, with stop visible), 6 (confirm refund) and 7 (confirm return), the same states
        // onClick acts on. A code outside 0–9 leaves the labels and the bar as they were.
        switch (orderDetailBean.getOrderState()) {
            case 0: {   //已过期
                order_flag_str.setText("已过期");
                order_state_str.setText("已过期");
                rl_bottom.setVisibility(View.GONE);
                break;
            }
            case 1: {   //待支付
                order_flag_str.setText("待支付");
                order_state_str.setText("待支付");
                rl_bottom.setVisibility(View.GONE);
                break;
            }
            case 2: {   //已支付
                order_flag_str.setText("已支付");
                order_state_str.setText("已支付");
                rl_bottom.setVisibility(View.GONE);
                break;
            }
            case 3: {   //待发货
                order_flag_str.setText("待发货");
                order_state_str.setText("待发货");
                rl_bottom.setVisibility(View.VISIBLE);
                order_update.setText("发货");
                order_stop.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {   //待收货
                order_flag_str.setText("待收货");
                order_state_str.setText("待收货");
                rl_bottom.setVisibility(View.GONE);
                break;
            }
            case 5: {   //确认收货
                order_flag_str.setText("确认收货");
                order_state_str.setText("确认收货");
                rl_bottom.setVisibility(View.GONE);
                break;
            }
            case 6: {   //申请退款
                order_flag_str.setText("申请退款");
                order_state_str.setText("申请退款");
                rl_bottom.setVisibility(View.VISIBLE);
                order_update.setText("确认退款");
                order_stop.setVisibility(View.GONE);
                break;
            }
            case 7: {   //申请退货
                order_flag_str.setText("申请退货");
                order_state_str.setText("申请退货");
                rl_bottom.setVisibility(View.VISIBLE);
                order_update.setText("确认退货");
                order_stop.setVisibility(View.GONE);
                break;
            }
            case 8: {   //已退款
                order_flag_str.setText("已退款");
                order_state_str.setText("已退款");
                rl_bottom.setVisibility(View.GONE);
                break;
            }
            case 9: {   //已完成
                order_flag_str.setText("已完成");
                order_state_str.setText("已完成");
                rl_bottom.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Flattens the history into one text block with one "date info" line per entry. A record with
     * a record_obj contributes that single line, and its record_arr is then ignored. Otherwise
     * every entry of record_arr is added in order. A record with neither adds nothing, and an
     * empty list sets empty text.
     */
    @Override
    public void showRecordList(List<OrderRecordArrBean> orderRecordBeanList) {
        StringBuilder sb = new StringBuilder();
        for (OrderRecordArrBean orderRecordBean : orderRecordBeanList) {
            if (orderRecordBean.getRecord_obj() != null) {
                sb.append(orderRecordBean.getRecord_obj().getCdate());
                sb.append(" ");
                sb.append(orderRecordBean.getRecord_obj().getInfo());
                sb.append("\n");
            } else if (orderRecordBean.getRecord_arr() != null) {
                for (OrderRecordArrBean.RecordArrBean recordArrBean : orderRecordBean.getRecord_arr()) {
                    sb.append(recordArrBean.getCdate());
                    sb.append(" ");
                    sb.append(recordArrBean.getInfo());
                    sb.append("\n");
                }
            }
        }
        expand_text_view.setText(sb.toString());
    }
}
