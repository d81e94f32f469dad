/*
 * MultiType binder that shows a fixed empty-list row for LoadingEmptyLiveBean items; the row comes
 * entirely from the inflated layout, so binding sets nothing.
 */
package com.evvidor.classroommodule.ui.roomlist.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.classroommodule.R;
import com.evvidor.commonlib.base.bean.LoadingEmptyLiveBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 空item
 */
public class LoadingEmptyLiveViewBinder extends ItemViewBinder<LoadingEmptyLiveBean, LoadingEmptyLiveViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself, and
        // attaching it here would make that step throw.
        View root = inflater.inflate(R.layout.recyclerview_noitem_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LoadingEmptyLiveBean item) {
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
