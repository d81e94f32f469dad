/*
 * Shows a list of Aria download entities in a RecyclerView, inflating layout_item_progress for
 * each row and filling in only the file name. setData copies the given entities into the adapter's
 * own list and redraws every row. The holder looks up the row's views once, so binding needs no
 * further lookups.
 */
package com.evvidor.materialmodule.activity.transport.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.download.DownloadEntity;
import com.evvidor.materialmodule.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.RecyclerHolder> {
    private List<AbsEntity> mData = new ArrayList<>();
    private Context mContext;

    public DownloadAdapter(RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
    }

    /**
     * A null list is ignored. Otherwise the entities are copied into the adapter's own list, so
     * later changes to the caller's list do not show until setData is called again.
     */
    public void setData(List<AbsEntity> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);

            notifyDataSetChanged();
        }
    }

    public synchronized void updateState(AbsEntity entity) {
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_progress, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        // Every item is cast to DownloadEntity, so any other AbsEntity type would throw here; only
        // the name is filled in.
        DownloadEntity de = (DownloadEntity) mData.get(position);
        holder.fileName.setText(de.getFileName());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class RecyclerHolder extends RecyclerView.ViewHolder {
        private TextView fileName;
        private TextView fileSize;
        private TextView tvSpeed;
        private ProgressBar progressBar;
        private Button btn_action;

        private RecyclerHolder(View view) {
            super(view);
            fileName = (TextView) view.findViewById(R.id.file_name);
            fileSize = (TextView) view.findViewById(R.id.fileSize);
            tvSpeed = (TextView) view.findViewById(R.id.speed);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            btn_action = (Button) view.findViewById(R.id.btn_action);
        }
    }
}
