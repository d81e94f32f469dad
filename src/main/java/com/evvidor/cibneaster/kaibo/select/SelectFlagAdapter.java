/*
 * Single-choice list adapter over CategoryBean names using the item_live_type row layout, where
 * mposition holds the checked row. Binding shows the check icon only on that row and hides the
 * divider under the last row; a tap stores the new row, rebinds all rows so the old check
 * disappears, and reports the row to the listener if one is set.
 */
package com.evvidor.cibneaster.kaibo.select;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.bean.kaibobean.CategoryBean;

import java.util.List;

public class SelectFlagAdapter extends RecyclerView.Adapter<SelectFlagAdapter.ViewHolder> {
    private List<CategoryBean> mList;
    /**
     * -1 means no row is checked.
     */
    private int mposition = -1;

    public SelectFlagAdapter(List<CategoryBean> list) {
        mList = list;
    }

    /**
     * Does not notify the adapter, so the new row shows its check only on the next bind.
     */
    public void setMposition(int mposition) {
        this.mposition = mposition;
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
        // INVISIBLE rather than GONE keeps the icon's space in the row layout when it is hidden.
        if(position==mposition){
            holder.ivCheck.setVisibility(View.VISIBLE);
        }else {
            holder.ivCheck.setVisibility(View.INVISIBLE);
        }

        // With five rows and mposition 2, row 2 shows the check and row 4 has no divider.
        if(position == getItemCount()-1){
            holder.line.setVisibility(View.GONE);
        }else {
            holder.line.setVisibility(View.VISIBLE);
        }

        // position is the one captured at bind time; notifyDataSetChanged rebinds every row, which
        // also re-registers this listener with current positions.
        holder.itemView.setOnClickListener(view -> {
            mposition = position;
            holder.ivCheck.setVisibility(View.VISIBLE);
            notifyDataSetChanged();
            if(onItemSelectedListener!=null) {
                onItemSelectedListener.onItemSelected(position);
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
        void onItemSelected(int position);
    }

}
