/*
 * Renders each courier entry of the add-express dialog's list as one row showing its name, and
 * passes a tap on that row back to the dialog. The dialog registers this binder for ExpressBean
 * items and looks up the tapped index in the courier list it fetched, so row positions must follow
 * that list's order.
 */
package com.evvidor.cibneaster.kaibo.workbench.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.bean.kaibobean.ExpressBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Describe: 添加快递公司列表adapter
 */
public class AddExpressBinder extends ItemViewBinder<ExpressBean, AddExpressBinder.ViewHolder> {

    /**
     * Dialog that receives row taps; it is set once in the constructor.
     */
    private AddExpressDialog viewDetail;

    public AddExpressBinder(AddExpressDialog viewDetail) {

        this.viewDetail = viewDetail;
    }


    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, ExpressBean expressBean) {
        holder.express_name.setText(expressBean.getExpress_name());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDetail.onItemClick(holder.getLayoutPosition());
            }
        });
    }

    @Override
    protected void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Caches the name label and the clickable root of add_express_item_layout; the inflater
     * constructor inflates with attachToRoot false so that the RecyclerView attaches the row
     * itself.
     */
    final static class ViewHolder extends RecyclerView.ViewHolder {
        TextView express_name;
        RelativeLayout rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            express_name = itemView.findViewById(R.id.express_name);
            rootView = itemView.findViewById(R.id.rootView);
        }

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            this(inflater.inflate(R.layout.add_express_item_layout, parent, false));
        }
    }

}
