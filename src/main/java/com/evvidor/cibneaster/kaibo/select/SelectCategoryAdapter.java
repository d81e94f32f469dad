/*
 * A RecyclerView adapter for category rows. Each row shows a name, a check icon and a divider. The
 * check is driven by mCategoryBean, which is compared by catid, and the divider is hidden on the
 * last row. A tap records the position, shows the check, refreshes every row and reports the
 * position through OnItemSelectedListener.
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

public class SelectCategoryAdapter extends RecyclerView.Adapter<SelectCategoryAdapter.ViewHolder> {

    private List<CategoryBean> mList;
    /**
     * Holds -1 until setMposition is called or a row is tapped.
     */
    private int mposition=-1;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * When this is null, binding leaves the visibility of ivCheck untouched.
     */
    private CategoryBean mCategoryBean;

    public void setMposition(int mposition) {
        this.mposition = mposition;
    }

    public void setSelectCategory(CategoryBean categoryBean) {
        mCategoryBean = categoryBean;
    }

    public SelectCategoryAdapter(List<CategoryBean> mList) {
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated with attachToRoot false because RecyclerView attaches the view
        // itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_type, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.tvType.setText(mList.get(position).getName());

        if (mCategoryBean != null) {
            // The check shows only on the row whose catid equals the selected bean's catid; every
            // other row hides it but keeps its space.
            if (mCategoryBean.getCatid().equals(mList.get(position).getCatid())) {
                viewHolder.ivCheck.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivCheck.setVisibility(View.INVISIBLE);
            }
        }

        // The last row drops its divider. With 5 items, position 4 gets GONE and positions 0 to 3
        // get VISIBLE.
        if (position == getItemCount() - 1) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }

        // The click handler captures the position at bind time. notifyDataSetChanged rebinds all
        // rows, which reapplies the check rule from mCategoryBean.
        viewHolder.itemView.setOnClickListener(v -> {
            mposition = position;
            viewHolder.ivCheck.setVisibility(View.VISIBLE);
            notifyDataSetChanged();
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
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

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
