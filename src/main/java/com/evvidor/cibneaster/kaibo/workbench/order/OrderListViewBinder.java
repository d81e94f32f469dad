/*
 * Fills one order row of the list and turns taps on it into calls on the list view. Each bind
 * loads the goods image and writes the order number, name, price, pay time, count and goods id.
 * The order state then picks the status text, the label of the action button and whether the stop
 * button shows. Click handlers pass back the row's layout position so the view can find the order
 * in its own list; the action button also passes the state the row was bound with.
 */
package com.evvidor.cibneaster.kaibo.workbench.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.glide.GlideRoundTransform;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.bean.kaibobean.OrderBean;
import com.evvidor.commonlib.util.GlideApp;

import me.drakeet.multitype.ItemViewBinder;

public class OrderListViewBinder extends ItemViewBinder<OrderBean, OrderListViewBinder.ViewHolder> {

    /**
     * Every row tap goes to this view, which also owns the list that the positions index into.
     */
    public OrderListViewBinder(IOrderListContract.View viewDetail) {
        this.viewDetail = viewDetail;
    }

    private IOrderListContract.View viewDetail = null;

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, final OrderBean dataItem) {
        // The image is cropped to fill its view and then rounded, and the placeholder drawable
        // shows both while loading and when loading fails.
        GlideApp.with(holder.itemView)
                .load(dataItem.getGoodsImg())
                //中心剪切，不足 加圆角
                .transform(new CenterCrop(),
                        new GlideRoundTransform(holder.itemView.getContext()))
                .placeholder(R.drawable.shape_image_placeholder2)
                .error(R.drawable.shape_image_placeholder2)
                .into(holder.image);

        holder.order_no.setText(dataItem.getOrderNo());

        holder.order_name.setText(dataItem.getGoodsName());
        // The price arrives in hundredths and is divided as a double, so 1999 shows as ￥19.99 and
        // 2000 shows as ￥20.0, since the double is printed as is.
        double price = (double) dataItem.getGoodsPrice() / 100;
        holder.order_price.setText("￥"+price);

        holder.order_pay_time.setText(dataItem.getPayTime());

        //商品数量
        holder.goodsCount.setText(dataItem.getGoodsCount()+"");

        holder.order_id.setText(dataItem.getGoodsId());


        // Each state sets all three views because holders are recycled. A state outside 0 to 9
        // leaves the label, button text and stop visibility from the order the holder showed
        // before. Only state 3 shows the stop button.
        switch (dataItem.getOrderState()) {
            case 0://0（已过期），1（待支付）2（已支付）
                holder.order_flag_str.setText("已过期");
                holder.order_update.setText("已过期");
                holder.order_stop.setVisibility(View.GONE);

                break;
            case 1:
                holder.order_flag_str.setText("待支付");

                holder.order_update.setText("查看");
                holder.order_stop.setVisibility(View.GONE);

                break;
            case 2:
                holder.order_flag_str.setText("已支付");

                holder.order_update.setText("查看");

                holder.order_stop.setVisibility(View.GONE);

                break;
            case 3://3（待发货），4（待收货）5（确认收货）
                holder.order_flag_str.setText("待发货");

                holder.order_update.setText("发货");

                holder.order_stop.setVisibility(View.VISIBLE);

                break;
            case 4:
                holder.order_flag_str.setText("待收货");

                holder.order_update.setText("查看");


                holder.order_stop.setVisibility(View.GONE);


                break;
            case 5:
                holder.order_flag_str.setText("确认收货");

                holder.order_update.setText("查看");

                holder.order_stop.setVisibility(View.GONE);


                break;
            case 6://6（申请退款），7（申请退货）
                holder.order_flag_str.setText("申请退款");

                holder.order_update.setText("确认退款");

                holder.order_stop.setVisibility(View.GONE);

                break;
            case 7:
                holder.order_flag_str.setText("申请退货");


                holder.order_update.setText("确认退货");


                holder.order_stop.setVisibility(View.GONE);

                break;
            case 8://8（已退款），9（已完成）
                holder.order_flag_str.setText("已退款");

                holder.order_update.setText("查看");

                holder.order_stop.setVisibility(View.GONE);

                break;
            case 9:
                //已完成
                holder.order_flag_str.setText("已完成");

                holder.order_update.setText("查看");

                holder.order_stop.setVisibility(View.GONE);


                break;
        }


        // Listeners are attached again on every bind. getLayoutPosition is read at click time, so
        // a row that has moved since binding reports its current position.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDetail.onItemClick(holder.getLayoutPosition());
            }
        });
        holder.order_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDetail.onItemStop(holder.getLayoutPosition());
            }
        });
        holder.order_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state captured at bind time, not one read again from the list, decides the
                // action in onItemUpdate.
                viewDetail.onItemUpdate(holder.getLayoutPosition(), dataItem.getOrderState());
            }
        });

    }

    @Override
    protected void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * The holder caches the row's child views once per inflated layout, so each bind skips
     * repeated lookups.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootView,rl_item;//整个根布局
        TextView order_no,order_name,order_price,order_pay_time,goodsCount,order_id;

        ImageView image;
        RelativeLayout order_flag_color;//颜色背景装饰
        TextView order_flag_str;//状态文字说明

        TextView order_stop,order_update;

        public ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            order_flag_color = v.findViewById(R.id.order_flag_color);

            order_flag_str = v.findViewById(R.id.order_flag_str);


            rootView = v.findViewById(R.id.rootView);
            rl_item = v.findViewById(R.id.rl_item);
            order_no = v.findViewById(R.id.order_no);
            order_name = v.findViewById(R.id.order_name);
            goodsCount = v.findViewById(R.id.goods_count);
            order_price = v.findViewById(R.id.order_price);
            order_pay_time = v.findViewById(R.id.order_pay_time);
            order_id = v.findViewById(R.id.order_id);

            order_stop = v.findViewById(R.id.order_stop);
            order_update = v.findViewById(R.id.order_update);

        }

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            this(inflater.inflate(R.layout.order_list_item_layout, parent, false));
        }
    }
}
