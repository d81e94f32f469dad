/*
 * Shows a list of strings as rows, each with a check mark and a divider. The check mark appears
 * only on the row whose index equals mposition, and the divider is hidden under the last row.
 * Tapping a row makes it the selected one, redraws the whole list and passes the row's index to
 * the optional listener.
 */
package com.evvidor.rtmp.ui.live.push;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.lake.librestreaming.sample.R;

public class SelectTypeListAdapter extends RecyclerView.Adapter<SelectTypeListAdapter.ViewHolder> {

    private List<String> mList;
    /**
     * Index of the checked row. The start value of -1 matches no position, so nothing is checked
     * until setMposition or a tap sets one.
     */
    private int mposition = -1;
    private OnItemSelectedListener onItemSelectedListener;

    public SelectTypeListAdapter(List<String> list) {
        mList = list;
    }

    /**
     * Only stores the index; the caller must notify the adapter before already bound rows show the
     * change.
     */
    public void setMposition(int mposition) {
        this.mposition = mposition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_type, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        holder.tvType.setText(mList.get(i));

        // Both branches set visibility because recycled holders keep the previous row's state.
        // INVISIBLE keeps the icon's space, so row text stays aligned.
        if (i == mposition) {
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            holder.ivCheck.setVisibility(View.INVISIBLE);
        }

        // With 3 items, only position 2 (3 - 1) loses its divider.
        if(i == getItemCount() -1){
            holder.line.setVisibility(View.GONE);
        }else {
            holder.line.setVisibility(View.VISIBLE);
        }

        // The listener keeps the position from this bind. Showing the icon at once gives instant
        // feedback. notifyDataSetChanged then rebinds every row, which clears the check on the row
        // selected before.
        holder.itemView.setOnClickListener(v -> {
            mposition = i;
            holder.ivCheck.setVisibility(View.VISIBLE);
            notifyDataSetChanged();
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, with no rows.
        return mList == null ? 0 : mList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvType;
        private ImageView ivCheck;
        private View line;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);
            ivCheck = itemView.findViewById(R.id.iv_check);
            line = itemView.findViewById(R.id.line);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int pos);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
