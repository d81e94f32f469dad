/*
 * Binds Aria DownloadEntity items into progress-item rows and passes row taps to an
 * IOnItemClickListener along with the row's position. The holder looks up the name, size, speed,
 * progress bar and action button views. Binding fills in only the file name.
 */
package com.evvidor.materialmodule.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.evvidor.commonlib.interfaces.IOnItemClickListener;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.materialmodule.R;

import me.drakeet.multitype.ItemViewBinder;

public class UpDownloadViewBinder extends ItemViewBinder<DownloadEntity, UpDownloadViewBinder.ViewHolder> {
    private IOnItemClickListener iOnItemClickListener;

    public UpDownloadViewBinder(IOnItemClickListener iOnItemClickListener) {
        this.iOnItemClickListener = iOnItemClickListener;
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_item_progress, parent, false);
        return new ViewHolder(root, iOnItemClickListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DownloadEntity item) {
        Context context = holder.itemView.getContext();
        try {
            // Only the name is set here. The size, speed, progress bar and button keep their
            // layout defaults or whatever a recycled row last held.
            holder.fileName.setText(item.getFileName());
        } catch (Exception e) {
            ErrorAction.print(e);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private IOnItemClickListener itemClickListener;
        private TextView fileName;
        private TextView fileSize;
        private TextView tvSpeed;
        private ProgressBar progressBar;
        private Button btn_action;

        public ViewHolder(View view, IOnItemClickListener itemClickListener) {
            super(view);
            fileName = view.findViewById(R.id.file_name);
            fileSize = view.findViewById(R.id.fileSize);
            tvSpeed = view.findViewById(R.id.speed);
            progressBar = view.findViewById(R.id.progressBar);
            btn_action = view.findViewById(R.id.btn_action);

            this.itemClickListener = itemClickListener;
            // The whole row is the click target. The action button gets no listener in this class.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // With no listener a tap is ignored. getLayoutPosition is the position in the
                // current layout, which can differ from the adapter position while updates are
                // pending.
                itemClickListener.onClick(v, getLayoutPosition());
            }
        }
    }

}
