/*
 * Binds cloud-file search results into list rows and tracks which rows are checked for
 * multi-select. Each row shows the name, the creation-time text, a type icon and the size. The
 * binder and every view holder share one caller-supplied set of checked layout positions. Tapping
 * the check area flips the bean's checked flag, adds or removes the row's position in that set,
 * redraws the box and reports the tap with true. A tap elsewhere on the row reports false. The box
 * has three looks: normal while nothing is selected, checked, and pressed for unchecked rows once
 * any row is selected.
 */
package com.evvidor.materialmodule.binder;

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
import com.evvidor.materialmodule.bean.SearchCloudFileBean;
import com.ess.filepicker.util.FileUtils;

import java.util.Set;

import me.drakeet.multitype.ItemViewBinder;

public class SearchCloudFileViewBinder extends ItemViewBinder<SearchCloudFileBean, SearchCloudFileViewBinder.ViewHolder> {
    private IOnItemClickSelectorListener iOnItemClickSelectorListener;

    private String curBrowseType = "";
    /**
     * Holds the layout positions of checked rows. The caller passes this instance in and every
     * holder changes it, so the caller sees the current selection through its own reference or
     * getSelectedSet without a callback.
     */
    private final Set<Integer> selectedSet;

    public SearchCloudFileViewBinder(IOnItemClickSelectorListener iOnItemClickSelectorListener, String curBrowseType, Set<Integer> selectedSet) {
        this.iOnItemClickSelectorListener = iOnItemClickSelectorListener;
        this.curBrowseType = curBrowseType;
        this.selectedSet = selectedSet;
    }

    public Set<Integer> getSelectedSet() {
        return selectedSet;
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_cloud_folder_list, parent, false);
        return new ViewHolder(root, iOnItemClickSelectorListener, curBrowseType);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchCloudFileBean item) {
        Context context = holder.itemView.getContext();
        // The holder keeps the bound bean because recycled holders are reused for other items, and
        // the check-area listener must toggle whichever item is bound to the row now.
        holder.searchCloudFileBean = item;
        try {
            String fileName = item.getName();
            holder.textName.setText(fileName);

            String lastModifyTime = item.getCtime();
            holder.textDate.setText(lastModifyTime);

            String itemType = item.getFtype();
            // The extension is lower-cased and passed with the type, fid and size to
            // BindFileIndicate, which also receives the icon, overlay image and size views it
            // fills.
            String fileExtension = FileUtils.getExtension(item.getName()).toLowerCase();

            BindFileIndicate.bind(context, holder.imageViewMainIndicate, itemType, fileExtension, item.getFid(),
                    holder.ivMongolia, holder.textSize, item.getFsize());

            // An empty set means no row is checked, so rows show the plain box. Once any row is
            // checked, for example with two rows selected, every unchecked row shows check_pressed
            // and every checked row shows check_checked.
            if (selectedSet.size() == 0) {
                holder.view_check.setBackgroundResource(R.drawable.check_normal);//未进入多选模式
            } else {
                if (item.getChecked()) {
                    holder.view_check.setBackgroundResource(R.drawable.check_checked);//被选中状态
                } else {
                    holder.view_check.setBackgroundResource(R.drawable.check_pressed);//未被选中状态
                }
            }
            holder.view_check.setSelected(item.getChecked());
        } catch (Exception e) {
            ErrorAction.print(e);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageViewMainIndicate;
        private ImageView ivMongolia;
        private TextView textName;
        private TextView textDate;
        private TextView textSize;
        private View view_check;
        private RelativeLayout check_parent;
        private IOnItemClickSelectorListener iOnItemClickSelectorListener;
        private SearchCloudFileBean searchCloudFileBean;

        public ViewHolder(View itemView, IOnItemClickSelectorListener iOnItemClickSelectorListener, String curBrowseType) {
            super(itemView);

            textName = itemView.findViewById(R.id.tv_item_file_list);
            textDate = itemView.findViewById(R.id.tv_item_file_list_desc);
            textSize = itemView.findViewById(R.id.tv_item_file_list_size);
            imageViewMainIndicate = itemView.findViewById(R.id.iv_item_file_select_left);
            view_check = itemView.findViewById(R.id.view_check);
            check_parent = itemView.findViewById(R.id.check_parent);
            ivMongolia = itemView.findViewById(R.id.iv_item_mongolia);

            this.iOnItemClickSelectorListener = iOnItemClickSelectorListener;
            itemView.setOnClickListener(this);

            check_parent.setOnClickListener(view -> {
                // Membership in selectedSet follows the new flag: checking adds this row's layout
                // position and unchecking removes it.
                searchCloudFileBean.setChecked(!searchCloudFileBean.getChecked());
                view_check.setSelected(searchCloudFileBean.getChecked());
                if (searchCloudFileBean.getChecked()) {
                    selectedSet.add(getLayoutPosition());
                } else {
                    selectedSet.remove(getLayoutPosition());
                }
                // A click does not rebind the row, so this repeats the background logic from
                // onBindViewHolder for this row only. Other rows keep their look until they are
                // bound again, for example when the first check moves the set from empty to one
                // entry.
                if (selectedSet.size() == 0) {
                    view_check.setBackgroundResource(R.drawable.check_normal);//未进入多选模式
                } else {
                    if (searchCloudFileBean.getChecked()) {
                        view_check.setBackgroundResource(R.drawable.check_checked);//被选中状态
                    } else {
                        view_check.setBackgroundResource(R.drawable.check_pressed);//未被选中状态
                    }
                }
                if (iOnItemClickSelectorListener != null) {
                    // The true argument tells the listener that the tap came from the check area
                    // and not from the row.
                    iOnItemClickSelectorListener.onClick(view, getLayoutPosition(), true);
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
