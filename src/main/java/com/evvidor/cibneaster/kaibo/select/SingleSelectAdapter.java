/*
 * Single-choice adapter over CategoryBean names that marks the chosen row through the item view's
 * selected state. selPosition starts at 0, so the first row is chosen before any tap. A tap marks
 * its own row at once, moves selPosition and rebinds only the old row, which then clears because
 * it no longer matches; every tap is reported to the listener.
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
import com.evvidor.commonlib.base.bean.kaibobean.CategoryBean;

import java.util.List;

public class SingleSelectAdapter extends RecyclerView.Adapter<SingleSelectAdapter.ViewHolder> {
    private List<CategoryBean> mList;
    /**
     * 0 preselects the first row.
     */
    private int selPosition = 0;
    /**
     * Holds the previously selected position during a tap so that row can be rebound.
     */
    private int temp = -1;
    public SingleSelectAdapter(List<CategoryBean> list) {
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
        // Binding sets only the selected state and the name; the check icon and divider in the row
        // layout are left as inflated.
        holder.itemView.setSelected(holder.getLayoutPosition() ==selPosition );
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh only the previously selected item
                holder.itemView.setSelected(true);
                // Example: with row 0 selected, tapping row 3 sets temp to 0 and selPosition to 3,
                // and rebinding row 0 clears it; tapping the selected row again just rebinds it
                // still selected.
                temp = selPosition;
                selPosition = holder.getLayoutPosition();
                notifyItemChanged(temp);
                // The listener is invoked directly, so setOnItemSelectedListener must be called
                // before any row can be tapped.
                onItemSelectedListener.onItemSelected(holder.getLayoutPosition());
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
