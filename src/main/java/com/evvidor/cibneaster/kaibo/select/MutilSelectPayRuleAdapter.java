/*
 * Shows GoodsBean rows with picture, name and yuan price, and records tapped rows as a set of
 * positions. Tapping toggles the position in the set and sets the row's selected state;
 * setSelectAll adds every index or clears the set, then redraws. The set is exchanged by reference
 * through setPositionSet, getPositionSet and getSelectList, and getSelectGoodsList maps it back to
 * items in list order. showSelect only controls whether each row's checkbox is visible.
 */
package com.evvidor.cibneaster.kaibo.select;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.bean.kaibobean.GoodsBean;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.StringUtil;
import com.evvidor.commonlib.util.Utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class MutilSelectPayRuleAdapter extends RecyclerView.Adapter<MutilSelectPayRuleAdapter.ViewHolder> {

    private static final String TAG = "MutilSelectPayRuleAdapter";
    private List<GoodsBean> mList;
    /**
     * Selected row indexes, with no duplicates, in insertion order; bound rows read it, while
     * clicks and setSelectAll write it.
     */
    private LinkedHashSet<Integer> mutilSelectedList = new LinkedHashSet<>();
    private boolean showSelect;
    private ArrayList<GoodsBean> selectedGoodsList;

    private int selPosition = -1;
    private int temp = -1;

    public MutilSelectPayRuleAdapter(List<GoodsBean> mList, boolean show) {
        this.mList = mList;
        this.showSelect = show;
    }

    /**
     * Rebinds every row so the new checkbox visibility is applied.
     */
    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
        notifyDataSetChanged();
    }

    /**
     * Takes the given set itself, so later taps show up in the caller's set; no rebind happens
     * here.
     */
    public void setPositionSet(LinkedHashSet<Integer> mutilSelectedList) {
        this.mutilSelectedList = mutilSelectedList;
    }

    public LinkedHashSet<Integer> getPositionSet() {
        return mutilSelectedList;
    }

    public void setSelectedList(ArrayList<GoodsBean> selectedGoodsList) {
        this.selectedGoodsList = selectedGoodsList;
    }

    /**
     * true adds 0 through size-1 (a list of 3 gives {0, 1, 2} plus whatever was already present),
     * false empties the set; notifyDataSetChanged then redraws every row's selected state.
     */
    public void setSelectAll(boolean selectAll) {
        if (selectAll) {
            for (int i = 0; i < mList.size(); i++) {
                mutilSelectedList.add(i);
            }
        } else {
            mutilSelectedList.clear();
        }
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        String imgurl_150 = mList.get(position).getImgurl_150();
        if (!StringUtil.isEmpty(imgurl_150)) {
            GlideApp.with(context)
                    .load(imgurl_150)
                    .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(context,4)))
                    .error(R.mipmap.ftype_pic)
                    .into(holder.iv_pic);
        } else {
            // Clearing first cancels any load still bound to this recycled view, so it cannot
            // overwrite the placeholder set on the next line.
            GlideApp.with(context).clear(holder.iv_pic);
            holder.iv_pic.setImageResource(R.mipmap.ftype_pic);
        }
        holder.goods_name.setText(mList.get(position).getGoods_name());
        holder.goods_price.setText("￥" + mList.get(position).getGoods_price());
        // Only visibility is handled; the checkbox's checked state is not bound to the selection
        // set.
        if (showSelect) {
            holder.cb_goods_check.setVisibility(View.VISIBLE);
        } else {
            holder.cb_goods_check.setVisibility(View.GONE);
        }


        Log.d("onBindViewHolder", "position = " + position + ", holder.getLayoutPosition() = " + holder.getLayoutPosition() + ", selPosition=" + selPosition);
        //设置选中效果
        holder.itemView.setSelected(mutilSelectedList.contains(position));

        // Toggle example: with {0, 2}, tapping row 2 leaves {0} and unselects the row, and tapping
        // row 1 then gives {0, 1}. Only the tapped row changes, since nothing is notified.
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
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    public LinkedHashSet getSelectList() {
        return mutilSelectedList;
    }
    /**
     * Goes through indexes 0 to size-1 and copies items whose index is selected, so {4, 1} over
     * five items yields item 1 then item 4; a new list is built on each call.
     */
    public ArrayList<GoodsBean> getSelectGoodsList() {
        ArrayList<GoodsBean> selectList=new ArrayList<GoodsBean>();
        for(int i=0;i<mList.size();i++){
            if(mutilSelectedList.contains(i)){
                selectList.add(mList.get(i));
            }
        }
        return selectList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView goods_name;
        private TextView goods_price;
        private ImageView iv_pic;
        private CheckBox cb_goods_check;

        public ViewHolder(View itemView) {
            super(itemView);
            cb_goods_check = itemView.findViewById(R.id.cb_goods_check);
            iv_pic = itemView.findViewById(R.id.iv_pic);
            goods_name = itemView.findViewById(R.id.goods_name);
            goods_price = itemView.findViewById(R.id.goods_price);
        }

    }
}
