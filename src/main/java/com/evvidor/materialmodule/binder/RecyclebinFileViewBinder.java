/*
 * Binds recycle-bin file rows and lets the user tick any number of them. It reuses the cloud file
 * row layout, showing the file name, the deletion time and a type indicator. The checkbox is drawn
 * from the caller's set of ticked layout positions and from each bean's checked flag. The checkbox
 * handler toggles the bean, keeps the set in step and reports the tap with true, while a row tap
 * reports false. The caller reads the same set back through getSelectedSet.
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
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.bean.RecyclebinBean;
import com.ess.filepicker.util.FileUtils;

import java.util.Set;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 文件回收站列表
 */
public class RecyclebinFileViewBinder extends ItemViewBinder<RecyclebinBean, RecyclebinFileViewBinder.ViewHolder> {

    private IOnItemClickSelectorListener iOnItemClickSelectorListener;
    /**
     * The caller's own Set object, not a copy; its entries are layout positions, not file ids.
     */
    private final Set<Integer> selectedSet;
    private String curBrowseType = "";//类型 文件夹选择/文件浏览

    public RecyclebinFileViewBinder(IOnItemClickSelectorListener onItemClickSelectorListener, String curBrowseType, Set<Integer> selectedSet) {
        this.iOnItemClickSelectorListener = onItemClickSelectorListener;
        this.curBrowseType = curBrowseType;
        this.selectedSet = selectedSet;
    }

    public Set<Integer> getSelectedSet() {
        return selectedSet;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Same layout as the cloud file list, so the ViewHolder looks up the same view ids.
        View root = inflater.inflate(R.layout.item_cloud_folder_list, parent, false);
        return new ViewHolder(root, this.iOnItemClickSelectorListener, curBrowseType);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecyclebinBean content) {
        final Context context = holder.itemView.getContext();
        holder.recyclebinBean = content;
        try {
            String fileName = content.getName();
            holder.textName.setText(fileName);

            // The date column shows the deletion time from getDtimer.
            String deleteDate = content.getDtimer();
            holder.textDate.setText(deleteDate);

            //文件类型
            String fileTypeByNet = content.getType();
            // The lowercased suffix goes to BindFileIndicate with the type from getType, the file
            // id and size, and the indicator, overlay and size views.
            String fileSuffix = FileUtils.getExtension(content.getName()).toLowerCase();
            BindFileIndicate.bind(context, holder.imageViewMainIndicate, fileTypeByNet, fileSuffix, content.getFid(), holder.ivMongolia, holder.textSize, content.getFsize());

            // Three looks: check_normal while nothing is ticked, check_checked for a ticked row,
            // and check_pressed for an unticked row while other rows are ticked.
            if (selectedSet.size() == 0) {
                holder.view_check.setBackgroundResource(R.drawable.check_normal);
            } else {
                if (content.getChecked()) {
                    holder.view_check.setBackgroundResource(R.drawable.check_checked);
                } else {
                    holder.view_check.setBackgroundResource(R.drawable.check_pressed);
                }
            }
            // The selected state follows the bean's flag whichever background was chosen above.
            holder.view_check.setSelected(content.getChecked());

            // INVISIBLE keeps the checkbox area's layout space; in folder-choose mode every row
            // hides it.
            if (curBrowseType.equals("browse_type_folder_choose")) {//文件夹选择，只能选择文件夹，文件不能选择
                holder.check_parent.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            // Exceptions while binding are only logged; the row keeps whatever was set before the
            // failure.
            ErrorAction.print(e);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textName;
        private TextView textSize;
        private TextView textDate;
        private ImageView imageViewMainIndicate;
        private View view_check;
        private RelativeLayout check_parent;
        private ImageView ivMongolia;
        private IOnItemClickSelectorListener iOnItemClickSelectorListener;
        /**
         * The bean from the most recent bind, which the checkbox handler toggles.
         */
        private RecyclebinBean recyclebinBean;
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

            // Example: with nothing ticked, tapping row 2 sets its flag, adds 2 to the set and
            // draws check_checked; tapping it again clears the flag, removes 2, empties the set
            // and draws check_normal.
            check_parent.setOnClickListener(v -> {
                recyclebinBean.setChecked(!recyclebinBean.getChecked());
                view_check.setSelected(recyclebinBean.getChecked());

                if (recyclebinBean.getChecked()) {
                    selectedSet.add(getLayoutPosition());
                } else {
                    selectedSet.remove(getLayoutPosition());
                }
                if (selectedSet.size() == 0) {
                    view_check.setBackgroundResource(R.drawable.check_normal);
                } else {
                    if (recyclebinBean.getChecked()) {
                        view_check.setBackgroundResource(R.drawable.check_checked);
                    } else {
                        view_check.setBackgroundResource(R.drawable.check_pressed);
                    }
                }
                // true tells the listener the checkbox was tapped, while onClick below sends false
                // for the row itself.
                if (iOnItemClickSelectorListener != null) {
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
