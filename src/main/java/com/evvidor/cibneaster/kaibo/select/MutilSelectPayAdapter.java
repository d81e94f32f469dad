/*
 * Shows PricesArraysBean.Prices entries as pay-rule cards with name, struck-through original
 * price, current price, first tag and a day count. The checkbox and the change and delete buttons
 * forward the row position to the PayListener, which decides what to do. A card's checked state
 * and its pink or gray background both come from the item's ifdefault being 1, so each rebind
 * resets the box to that value unless the data changes. showChange toggles the row holding the
 * change and delete buttons.
 */
package com.evvidor.cibneaster.kaibo.select;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.bean.kaibobean.PricesArraysBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class MutilSelectPayAdapter extends RecyclerView.Adapter<MutilSelectPayAdapter.ViewHolder> {

    private static final String TAG = "MutilSelectPayAdapter";
    private List<PricesArraysBean.Prices> mList;
    private LinkedHashSet<Integer> mutilSelectedList = new LinkedHashSet<>();
    private boolean showChange;
    private ArrayList<PricesArraysBean.Prices> selectedGoodsList;
    private PayListener payListener;

    private int selPosition = -1;
    private int temp = -1;

    public MutilSelectPayAdapter(List<PricesArraysBean.Prices> mList, boolean show) {
        this.mList = mList;
        this.showChange = show;
    }

    /**
     * Triggers a full rebind, since ll_change_layout visibility is set only while binding.
     */
    public void setShowChange(boolean showChange) {
        this.showChange = showChange;
        notifyDataSetChanged();
    }

    /**
     * Must be set before any row is tapped, because every handler calls this field directly.
     */
    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_rule_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();

        holder.pay_name.setText(mList.get(position).getName());
        holder.pay_oprice.setText(mList.get(position).getOprice());
        holder.pay_pprice.setText(mList.get(position).getPprice());


        // Only the first tag is shown. With null or empty tags, pay_tags is cleared.
        List<String> tags = mList.get(position).getTags();
        if ( tags != null && !tags.isEmpty()) {
            holder.pay_tags.setText(mList.get(position).getTags().get(0));
        } else {
            holder.pay_tags.setText("");
        }
        // The day count is followed by a fixed Chinese label, e.g. 30 becomes "30天付费内容观看".
        holder.pay_days.setText(mList.get(position).getDays() + "天付费内容观看");

        if (showChange) {
            holder.ll_change_layout.setVisibility(View.VISIBLE);
        } else {
            holder.ll_change_layout.setVisibility(View.GONE);
        }



        // An ifdefault of 1 gets the pink background here and a checked box below; any other value
        // gets gray and unchecked.
        if(mList.get(position).getIfdefault() ==1){
            holder.root_item.setBackgroundResource(R.drawable.item_pink_bg);
        }else{
            holder.root_item.setBackgroundResource(R.drawable.item_gray_bg);
        }




        Log.d("onBindViewHolder", "position = " + position + ", holder.getLayoutPosition() = " + holder.getLayoutPosition() + ", selPosition=" + selPosition);
         // Detaching the listener first stops setChecked from firing the previous binding's
         // callback on a recycled row, which would report a change the user never made.
         holder.cb_check.setOnCheckedChangeListener(null);
        //设置选中效果
         holder.cb_check.setChecked(mList.get(position).getIfdefault() ==1? true:false);
         holder.cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 // Reports the new state with the position captured at bind time; the adapter
                 // changes neither its data nor its views here.
                 payListener.onItemSelected(position,isChecked);
             }
         });
        // Both buttons only forward the position; editing and removing the item are left to the
        // listener.
        holder.tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "tv_change: " +" , item ");
                payListener.onItemUpdate(position);
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "tv_delete: " + " , item ");
                payListener.onItemDelete(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout root_item;
        private TextView pay_name,pay_tags,pay_oprice,pay_pprice,pay_days;
        private TextView tv_change,tv_delete;
        private CheckBox cb_check;
        private LinearLayout ll_change_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            root_item = itemView.findViewById(R.id.root_item);
            ll_change_layout = itemView.findViewById(R.id.ll_change_layout);
            cb_check = itemView.findViewById(R.id.cb_check);
            tv_change = itemView.findViewById(R.id.tv_change);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            pay_name = itemView.findViewById(R.id.pay_name);
            pay_oprice = itemView.findViewById(R.id.pay_oprice);
            // setFlags replaces all paint flags with strike-through alone, which drops
            // anti-aliasing; the next line turns it back on.
            pay_oprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            pay_oprice.getPaint().setAntiAlias(true);//抗锯齿
            pay_pprice = itemView.findViewById(R.id.pay_pprice);
            pay_tags = itemView.findViewById(R.id.pay_tags);
            pay_days = itemView.findViewById(R.id.pay_days);
        }

    }
}
