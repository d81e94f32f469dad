/*
 * Binds cloud-storage file rows in a MultiType list and tracks which rows the user has ticked. The
 * caller supplies a Set of layout positions that this binder changes on checkbox taps and hands
 * back through getSelectedSet, so one set holds the selection for both sides. onBindViewHolder
 * fills the name, date and type indicator, then draws the checkbox from that set and the bean's
 * checked flag. The ViewHolder's checkbox handler either keeps exactly one position
 * (single-select) or toggles the tapped one (multi-select). Row taps and multi-select checkbox
 * taps reach the listener, with the last argument true only for the checkbox.
 */
package com.evvidor.materialmodule.binder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.commonlib.interfaces.IOnItemClickSelectorListener;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.bean.CloudFileBean;
import com.ess.filepicker.util.FileUtils;

import java.util.Set;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 云存储文件列表
 */
public class CloudFileViewBinder extends ItemViewBinder<CloudFileBean, CloudFileViewBinder.ViewHolder> {

    private IOnItemClickSelectorListener iOnItemClickSelectorListener;
    /**
     * Holds getLayoutPosition values of ticked rows; it is the caller's own Set object, so
     * additions and removals made here are visible to the caller.
     */
    private final Set<Integer> selectedSet;
    private String curBrowseType = "";//类型 文件夹选择/文件浏览
    /**
     * Overwritten from SPUtil on every bind, so the initial "/" only matters until the first row
     * is bound.
     */
    private String curPath = "/";//文件夹路径 /代表根目录
    private boolean isSelectOne = false;//是否只能选择一个
    /**
     * Position last picked in single-select mode; it starts at 0, so the first pick rebinds row 0
     * as the previous choice.
     */
    private int selPosition = 0;
    /**
     * Previous single-select position, set just before notifyItemChanged; -1 matches no row, so no
     * row is reset before the first pick.
     */
    private int temp = -1;

    public CloudFileViewBinder(IOnItemClickSelectorListener onItemClickSelectorListener, String curBrowseType, Set<Integer> selectedSet, boolean isSelectOne) {
        this.iOnItemClickSelectorListener = onItemClickSelectorListener;
        this.curBrowseType = curBrowseType;
        this.selectedSet = selectedSet;
        this.isSelectOne = isSelectOne;
    }

    public Set<Integer> getSelectedSet() {
        return selectedSet;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_cloud_folder_list, parent, false);
        return new ViewHolder(root, this.iOnItemClickSelectorListener, curBrowseType);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CloudFileBean content) {
        final Context context = holder.itemView.getContext();
        // Read on each bind rather than once, so rows bound after the stored path changes use the
        // new value.
        curPath = SPUtil.getInstance().getCurPath();
        holder.cloudFileBean = content;
        try {
            String fileName = content.getName();
            holder.textName.setText(fileName);

            String fileDate = content.getCtime();
            holder.textDate.setText(fileDate);

            //文件类型
            String fileTypeByNet = content.getFiletype();
            // The lowercased suffix goes to BindFileIndicate with the server's file type, file id
            // and size, and with the indicator, overlay and size views.
            String fileSuffix = FileUtils.getExtension(content.getName()).toLowerCase();
            BindFileIndicate.bind(context, holder.imageViewMainIndicate, fileTypeByNet, fileSuffix, content.getFid(), holder.ivMongolia, holder.textSize, content.getFsize());

            if (curPath.equals("/")) {//根目录时不显示选择按钮
                holder.view_check.setVisibility(View.GONE);
            } else {
                holder.view_check.setVisibility(View.VISIBLE);
            }

            // Three looks: check_normal while nothing is ticked anywhere, check_checked for a
            // ticked row, and check_pressed for an unticked row while others are ticked; with set
            // {4} and only row 4's bean checked, row 4 shows check_checked and row 5 shows
            // check_pressed.
            if (selectedSet.size() == 0) {
                holder.view_check.setBackgroundResource(R.drawable.check_normal);
            } else {
                if (content.getChecked()) {
                    holder.view_check.setBackgroundResource(R.drawable.check_checked);
                } else {
                    holder.view_check.setBackgroundResource(R.drawable.check_pressed);
                }
            }
            holder.view_check.setSelected(content.getChecked());

            // In single-select mode this overrides the state above for the chosen row and the
            // previous choice. The click handler calls notifyItemChanged(temp) so that row is
            // rebound and reset here.
            if (isSelectOne) {//单选
                // Example: picking row 3 and then row 5 leaves set {5}, temp 3 and selPosition 5;
                // row 3 is rebound, is not in the set and equals temp, so it returns to
                // check_normal, while row 5 draws check_checked.
                if (selectedSet.contains(holder.getLayoutPosition())) {
                    holder.view_check.setBackgroundResource(R.drawable.check_checked);
                } else if (temp == holder.getLayoutPosition()) {
                    holder.view_check.setBackgroundResource(R.drawable.check_normal);
                }
            }

            // INVISIBLE rather than GONE keeps the checkbox area's layout space; in folder-choose
            // mode no row shows it.
            if (curBrowseType.equals("browse_type_folder_choose")) {//文件夹选择，只能选择文件夹，文件不能选择
                holder.check_parent.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            // Any exception while binding is only logged; the row keeps whatever was set before
            // the failure.
            ErrorAction.print(e);
        }
    }

    /**
     * Inner class, so the checkbox handler reads and writes the binder's selectedSet, temp,
     * selPosition and isSelectOne directly; cloudFileBean is the bean from the most recent bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textName;
        private TextView textSize;
        private TextView textDate;
        private ImageView imageViewMainIndicate;
        private View view_check;
        private RelativeLayout check_parent;
        private ImageView ivMongolia;
        private IOnItemClickSelectorListener iOnItemClickSelectorListener;
        private CloudFileBean cloudFileBean;
        private String curBrowseType = "";

        public ViewHolder(@NonNull View itemView, IOnItemClickSelectorListener iOnItemClickSelectorListener, String curBrowseType) {
            super(itemView);
            textName = (TextView) itemView.findViewById(R.id.tv_item_file_list);
            textDate = (TextView) itemView.findViewById(R.id.tv_item_file_list_desc);
            textSize = (TextView) itemView.findViewById(R.id.tv_item_file_list_size);
            imageViewMainIndicate = (ImageView) itemView.findViewById(R.id.iv_item_file_select_left);
            view_check = itemView.findViewById(R.id.view_check);
            check_parent = itemView.findViewById(R.id.check_parent);
            ivMongolia = (ImageView) itemView.findViewById(R.id.iv_item_mongolia);

            this.iOnItemClickSelectorListener = iOnItemClickSelectorListener;
            this.curBrowseType = curBrowseType;
            itemView.setOnClickListener(this);
            // Checkbox taps are handled apart from the row tap set above; in single-select mode
            // the listener is not called, and only the set and the backgrounds change.
            check_parent.setOnClickListener(v -> {
                if (isSelectOne) {//单选
                    // Both branches end with the set holding just this position; the clear drops
                    // the earlier choice.
                    if (selectedSet.size() < 1) {
                        selectedSet.add(getLayoutPosition());
                        view_check.setBackgroundResource(R.drawable.check_checked);
                    } else {
                        selectedSet.clear();
                        selectedSet.add(getLayoutPosition());
                        view_check.setBackgroundResource(R.drawable.check_checked);
                    }

                    // Order matters: temp must take the old selPosition before selPosition moves,
                    // so the rebind resets the old row and not the new one.
                    temp = selPosition;
                    selPosition = getLayoutPosition();
                    CloudFileViewBinder.this.getAdapter().notifyItemChanged(temp);
                } else {//多选
                    // Flips the bean's flag and keeps the set in step with it, then redraws only
                    // this row with the same three-way rule used in binding.
                    cloudFileBean.setChecked(!cloudFileBean.getChecked());
                    if (cloudFileBean.getChecked()) {
                        selectedSet.add(getLayoutPosition());
                    } else {
                        selectedSet.remove(getLayoutPosition());
                    }
                    if (selectedSet.size() == 0) {
                        view_check.setBackgroundResource(R.drawable.check_normal);
                    } else {
                        if (cloudFileBean.getChecked()) {
                            view_check.setBackgroundResource(R.drawable.check_checked);
                        } else {
                            view_check.setBackgroundResource(R.drawable.check_pressed);
                        }
                    }
                    if (iOnItemClickSelectorListener != null) {
                        // true marks a checkbox tap and onClick sends false for a plain row tap,
                        // so the listener can tell the two apart.
                        iOnItemClickSelectorListener.onClick(v, getLayoutPosition(), true);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (iOnItemClickSelectorListener != null) {
                iOnItemClickSelectorListener.onClick(v, getLayoutPosition(), false);
            }
        }
    }
}
