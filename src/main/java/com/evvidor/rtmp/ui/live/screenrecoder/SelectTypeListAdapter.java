/*
 * A single-choice list of strings. Each row shows its text, shows a check icon only when its
 * position equals mposition, and hides its divider when it is the last row. Tapping a row moves
 * mposition there, redraws every row so that only the new row keeps the check, and then passes the
 * position to the listener if one is set.
 */
package com.evvidor.rtmp.ui.live.screenrecoder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.brivora.screenrecorder.R;

/**
 * 直播类型列表
 */
public class SelectTypeListAdapter extends RecyclerView.Adapter<SelectTypeListAdapter.ViewHolder> {


    private List<String> mList;
    /**
     * Starts at -1, which checks no row until setMposition or a tap sets it. setMposition does not
     * request a redraw, so it must be called before rows are bound to be visible.
     */
    private int mposition=-1;
    private OnItemSelectedListener onItemSelectedListener;

    public SelectTypeListAdapter(List<String> mList) {
        this.mList = mList;
    }

    public void setMposition(int mposition) {
        this.mposition = mposition;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvType.setText(mList.get(position));
        if (position==mposition){
            holder.ivCheck.setVisibility(View.VISIBLE);
        }else{
            holder.ivCheck.setVisibility(View.INVISIBLE);
        }

            // Hides the divider under the final row only; with four items, position 3 gets no
            // line.
            if (position==getItemCount()-1){
                holder.line.setVisibility(View.GONE);
            }else{
                holder.line.setVisibility(View.VISIBLE);
            }
        holder.itemView.setOnClickListener(view -> {
            mposition=position;
            // Shows the check on the tapped row right away. notifyDataSetChanged then rebinds all
            // rows, so the previously checked row loses its icon.
            holder.ivCheck.setVisibility(View.VISIBLE);
            notifyDataSetChanged();
            if (onItemSelectedListener!=null){
                onItemSelectedListener.onItemSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return mList ==null?0: mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvType;
        private ImageView ivCheck;
        private View line;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvType=itemView.findViewById(R.id.tv_type);
            ivCheck=itemView.findViewById(R.id.iv_check);
            line=itemView.findViewById(R.id.line);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
