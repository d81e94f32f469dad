/*
 * Backs a RecyclerView of PackageBean names where tapping a row toggles its index in a set of
 * selected positions. The set is shared by reference: setPositionSet swaps in a caller's set and
 * getSelectList hands the same object back, so taps change the set the caller holds. A row's
 * selected look is read from the set while binding and flipped directly on click, without
 * notifying the adapter.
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

import java.util.LinkedHashSet;
import java.util.List;

public class MutilSelectAdapter extends RecyclerView.Adapter<MutilSelectAdapter.ViewHolder> {

    private static final String TAG = "MutilSelectAdapter";
    private List<PackageBean> mList;
    /**
     * Row indexes currently selected; a LinkedHashSet ignores a repeated add and keeps indexes in
     * the order they were first added.
     */
    private LinkedHashSet<Integer> mutilSelectedList = new LinkedHashSet<>();

    private int selPosition = -1;
    private int temp = -1;

    public MutilSelectAdapter(List<PackageBean> mList) {
        this.mList = mList;
    }

    /**
     * Keeps the given set itself, not a copy, and redraws nothing, so call it before rows bind if
     * the first pass should show that selection.
     */
    public void setPositionSet(LinkedHashSet<Integer> mutilSelectedList) {
        this.mutilSelectedList = mutilSelectedList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvType.setText(mList.get(position).getName());
        Log.d("onBindViewHolder", "position = " + position + ", holder.getLayoutPosition() = " + holder.getLayoutPosition() + ", selPosition=" + selPosition);
        //设置选中效果
        holder.itemView.setSelected(mutilSelectedList.contains(position));

        // The click toggles the position captured at bind time: tapping row 3 with the set {1, 3}
        // removes 3 and clears the selected state, and tapping again adds 3 back at the end of the
        // set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mutilSelectedList.contains(position)) {
                    //取消选中
                    mutilSelectedList.remove(position);
                    holder.itemView.setSelected(false);
                    Log.i(TAG, "onBindViewHolder: 取消选中");
                } else {
                    //选中
                    mutilSelectedList.add(position);
                    holder.itemView.setSelected(true);
                    Log.i(TAG, "onBindViewHolder: 选中");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty RecyclerView instead of a crash.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Returns the live set, so edits made through it show up in later binds and taps.
     */
    public LinkedHashSet getSelectList() {
        return mutilSelectedList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvType;
        private ImageView ivCheck;
        private View line;

        public ViewHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);
            ivCheck = itemView.findViewById(R.id.iv_check);
            line = itemView.findViewById(R.id.line);
        }


    }
}
