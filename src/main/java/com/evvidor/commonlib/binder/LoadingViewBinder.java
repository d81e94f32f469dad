/*
 * Builds the footer row shown while a further page loads: a full-width FrameLayout with a centred
 * ProgressBar, created in code rather than inflated. The bound LoadingBean carries nothing the
 * view uses, so binding does nothing.
 */
package com.evvidor.commonlib.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.commonlib.base.bean.LoadingBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The loading footer of a list: a spinner while the next page loads.
 */
public class LoadingViewBinder extends ItemViewBinder<LoadingBean, LoadingViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        // RecyclerView.LayoutParams is used because the frame becomes a RecyclerView child. The
        // MATCH_PARENT width puts the centred spinner in the middle of the row.
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progress = new ProgressBar(parent.getContext());
        frame.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        return new ViewHolder(frame);
    }

    /**
     * There is nothing to bind, because the spinner looks the same for every LoadingBean.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LoadingBean item) {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(FrameLayout itemView) {
            super(itemView);
        }
    }
}
