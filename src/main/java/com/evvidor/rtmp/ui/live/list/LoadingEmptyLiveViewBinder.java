/*
 * Binds LoadingEmptyLiveBean items to the no-item layout, the single cell LiveListFragment shows
 * when a list is null or empty.
 */
package com.evvidor.rtmp.ui.live.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.commonlib.base.bean.LoadingEmptyLiveBean;

import me.drakeet.multitype.ItemViewBinder;
import me.lake.librestreaming.sample.R;

/**
 * 直播列表的加载与空缺位置
 */
public class LoadingEmptyLiveViewBinder extends ItemViewBinder<LoadingEmptyLiveBean, LoadingEmptyLiveViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        final View v = inflater.inflate(R.layout.recyclerview_noitem_layout, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Nothing to bind: the layout is static and the bean's contents are not used.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull LoadingEmptyLiveBean empty) {

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
