/*
 * Single-choice adapter over PackageBean names that also lets the chosen row be cleared, marking
 * it through the item view's selected state. selPosition is -1 while nothing is chosen, which is
 * the starting state. A tap on the chosen row clears it and reports false; a tap on another row
 * selects it, rebinds the previous one so it clears, and reports true.
 */
package com.evvidor.cibneaster.kaibo.select;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.bean.kaibobean.PackageBean;

import java.util.List;

public class SingleSelectTwoAdapter extends RecyclerView.Adapter<SingleSelectTwoAdapter.ViewHolder> {
    private List<PackageBean> mList;
    /**
     * -1 means no row is selected.
     */
    private int selPosition = -1;
    private int temp = -1;
    public SingleSelectTwoAdapter(List<PackageBean> list) {
        mList = list;

    }

    /**
     * Does not notify the adapter; the change shows on the next bind.
     */
    public void setPosition(int position){
        this.selPosition = position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_type,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvType.setText(mList.get(position).getName());

        Log.d("onBindViewHolder", "position = "+position+", holder.getLayoutPosition() = "+holder.getLayoutPosition()+", selPosition="+selPosition);
        holder.itemView.setSelected(holder.getLayoutPosition() ==selPosition );
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the selected item deselects it; otherwise select it and refresh the old one
                if(holder.itemView.isSelected()) {
                    // notifyItemChanged only schedules a rebind, so by the time the row is bound
                    // selPosition is already -1 and the row shows unselected.
                    holder.itemView.setSelected(false);
                    notifyItemChanged(selPosition);
                    selPosition = -1;
                    onItemSelectedListener.onItemSelected(holder.getLayoutPosition(),false);
                }else{
                    holder.itemView.setSelected(true);
                    // Example: with row 2 selected, tapping row 4 sets temp to 2 and selPosition
                    // to 4, rebinds row 2 unselected and reports (4, true); tapping row 4 again
                    // reports (4, false) and leaves selPosition at -1.
                    temp = selPosition;
                    selPosition = holder.getLayoutPosition();
                    notifyItemChanged(temp);
                    // The listener is invoked directly, so setOnItemSelectedListener must be
                    // called before any row can be tapped.
                    onItemSelectedListener.onItemSelected(holder.getLayoutPosition(),true);
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvType;
        private ImageView ivCheck;
        private View line;

        public ViewHolder(View v) {
            super(v);
            tvType = (TextView) v.findViewById(R.id.tv_type);
            ivCheck = (ImageView) v.findViewById(R.id.iv_check);
            line = v.findViewById(R.id.line);
        }
    }

    private OnItemSelectedListener onItemSelectedListener;

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        /**
         * isSelected tells whether the tapped row is chosen after the tap.
         */
        void onItemSelected(int position,boolean isSelected);
    }

}
