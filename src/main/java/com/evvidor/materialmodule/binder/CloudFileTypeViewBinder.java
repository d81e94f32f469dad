/*
 * Binds cloud file entries into RecyclerView rows for a MultiType adapter and tracks which rows
 * are checked. Selection lives in two places that must stay in step: each CloudFileBean's checked
 * flag, and a Set of layout positions shared with the caller. Tapping the check area flips the
 * bean's flag, adds or removes the row's position, redraws that row's check background and reports
 * a selector click; tapping elsewhere on the row reports a plain click. The check background has
 * three states: normal when nothing is selected, checked for a selected row, and pressed for an
 * unselected row while other rows are selected.
 */
package com.evvidor.materialmodule.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * 云端媒資文件列表
 */
public class CloudFileTypeViewBinder extends ItemViewBinder<CloudFileBean, CloudFileTypeViewBinder.ViewHolder> {

    private IOnItemClickSelectorListener iOnItemClickSelectorListener;
    /**
     * The caller owns this set and the binder adds and removes entries in it. getSelectedSet
     * returns the same instance. Entries are layout positions, so they point at the right rows
     * only while the list order stays the same.
     */
    private final Set<Integer> selectedSet;
    /**
     * When set to "browse_type_folder_choose", binding hides the check area on every row.
     */
    private String curBrowseType = "";
    private String curPath = "/";

    public CloudFileTypeViewBinder(IOnItemClickSelectorListener iOnItemClickSelectorListener, String curBrowseType, Set<Integer> selectedSet) {

        this.iOnItemClickSelectorListener = iOnItemClickSelectorListener;
        this.curBrowseType = curBrowseType;
        this.selectedSet = selectedSet;
    }

    public Set<Integer> getSelectedSet() {
        return selectedSet;
    }

    @Override
    protected CloudFileTypeViewBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_cloud_folder_list, parent, false);
        return new CloudFileTypeViewBinder.ViewHolder(root, iOnItemClickSelectorListener, curBrowseType);
    }

    @Override
    protected void onBindViewHolder(CloudFileTypeViewBinder.ViewHolder holder, CloudFileBean files) {
        Context context = holder.itemView.getContext();
        curPath = SPUtil.getInstance().getCurPath();
        holder.cloudFileBean = files;
        try {
            String name = files.getName();
            holder.textName.setText(name);
            String date = files.getCtime();
            holder.textDate.setText(date);
            String fileType = files.getFiletype();
            // Lowercased so BindFileIndicate's case-sensitive switch matches names like "IMG.JPG"
            // as "jpg".
            String extension = FileUtils.getExtension(files.getName()).toLowerCase();
            BindFileIndicate.bind(context, holder.imageViewMainIndicate, fileType, extension, files.getFid(), holder.ivMongolia, holder.textSize, files.getFsize());
            // Example: with an empty set every row shows normal, even one whose flag is true. With
            // positions {2, 5} selected, rows 2 and 5 show checked and all other rows show
            // pressed.
            if (selectedSet.size() == 0) {
                holder.view_check.setBackgroundResource(R.drawable.check_normal);
            } else {
                if (files.getChecked()) {
                    holder.view_check.setBackgroundResource(R.drawable.check_checked);
                } else {
                    holder.view_check.setBackgroundResource(R.drawable.check_pressed);
                }
            }
            // Unboxes the bean's Boolean flag, so a null flag throws here and is caught by the
            // surrounding try.
            holder.view_check.setSelected(files.getChecked());
            // The area is only ever hidden, never shown again. Because the browse type is fixed
            // per binder, all rows stay consistent.
            if (curBrowseType.equals("browse_type_folder_choose")) {
                holder.check_parent.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            ErrorAction.print(e);
        }
    }

    /**
     * A non-static inner class, so the click handler can reach the binder's shared selectedSet.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private IOnItemClickSelectorListener iOnItemClickSelectorListener;
        private TextView textName;
        private CloudFileBean cloudFileBean;
        private TextView textDate;
        private TextView textSize;
        private ImageView imageViewMainIndicate;
        private String curBrowseType;
        private View view_check;
        private RelativeLayout check_parent;
        private ImageView ivMongolia;

        public ViewHolder(View itemView, final IOnItemClickSelectorListener iOnItemClickSelectorListener, String curBrowseType) {
            super(itemView);
            this.textName = (TextView) itemView.findViewById(R.id.tv_item_file_list);
            this.textDate = (TextView) itemView.findViewById(R.id.tv_item_file_list_desc);
            this.textSize = (TextView) itemView.findViewById(R.id.tv_item_file_list_size);
            this.imageViewMainIndicate = (ImageView) itemView.findViewById(R.id.iv_item_file_select_left);
            this.view_check = itemView.findViewById(R.id.view_check);
            this.check_parent = (RelativeLayout) itemView.findViewById(R.id.check_parent);
            this.ivMongolia = (ImageView) itemView.findViewById(R.id.iv_item_mongolia);
            this.iOnItemClickSelectorListener = iOnItemClickSelectorListener;
            this.curBrowseType = curBrowseType;
            itemView.setOnClickListener(this);
            // Steps run in order: flip the flag, update the set from the new flag, redraw, then
            // notify. The set and the flag therefore agree before the listener runs.
            check_parent.setOnClickListener(v -> {
                cloudFileBean.setChecked(!cloudFileBean.getChecked());
                if (cloudFileBean.getChecked()) {
                    selectedSet.add(getLayoutPosition());
                } else {
                    selectedSet.remove(getLayoutPosition());
                }
                // Only this row's background changes here. Other visible rows keep theirs, for
                // example normal instead of pressed after the first selection, until they are
                // bound again.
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
                    // true marks a check-area click; the whole-row click below passes false for
                    // the same position.
                    iOnItemClickSelectorListener.onClick(v, getLayoutPosition(), true);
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
