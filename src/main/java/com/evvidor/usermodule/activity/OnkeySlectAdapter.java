/*
 * RecyclerView adapter for a flat list of PlatformBean rows of two kinds, title rows and data
 * rows, chosen by each bean's getViewType. A tap flips that bean's selection flag and its
 * checkbox, then informs the shared OnKeySlectPresenter: title taps call slectAll and data taps
 * call setFatherStat, each with the tapped position. The list is the instance handed in through
 * showOnkeyList, so edits the presenter makes to it appear once the activity calls a notify
 * method.
 */
package com.evvidor.usermodule.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.usermodule.R;
import com.evvidor.usermodule.activity.viewholder.OnkeyBaseViewHolder;
import com.evvidor.usermodule.activity.viewholder.OnkeyTitleViewHolder;
import com.evvidor.usermodule.activity.viewholder.OnkeyViewHolder;
import com.evvidor.usermodule.bean.PlatformBean;
import com.evvidor.usermodule.module.OnKeySlectPresenter;

import java.util.List;

public class OnkeySlectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Compared with PlatformBean.getViewType; any value other than 1 is built and bound as a data
     * row.
     */
    public static final int VIEW_TYPE_TITLE = 1;
    public static final int VIEW_TYPE_DATA = 0;

    private List<PlatformBean> onkeyList;
    private OnkeySlectActivity activity;

    private OnKeySlectPresenter onKeySlectPresenter;

    public OnkeySlectAdapter(OnkeySlectActivity activity, OnKeySlectPresenter onKeySlectPresenter) {
        this.activity = activity;
        this.onKeySlectPresenter = onKeySlectPresenter;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        if (viewType == VIEW_TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.onkey_slect_title_item, parent, false);
            OnkeyTitleViewHolder viewHolder = new OnkeyTitleViewHolder(view);
            // The listener is attached once per holder at creation rather than on every bind, so
            // it looks up the position when the tap happens.
            processOnClick(viewHolder, view, viewType);
            return viewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.onkey_slect_item, parent, false);
            OnkeyViewHolder viewHolder = new OnkeyViewHolder(view);
            processOnClick(viewHolder, viewHolder.itemView, viewType);
            return viewHolder;
        }
    }

    private void processOnClick(final OnkeyBaseViewHolder viewHolder, View view, final int viewType) {
        view.setOnClickListener(v -> {
            // Holders are recycled, so the position is read at tap time. NO_POSITION, for example
            // during a pending data change, is ignored.
            final int position = viewHolder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Flips the flag: a bean with isSlect false becomes true and its checkbox is checked
            // at once, before the presenter adjusts related rows.
            boolean slect = !onkeyList.get(position).isSlect();
            onkeyList.get(position).setSlect(slect);
            viewHolder.setChecked(onkeyList.get(position).isSlect());
            if (viewType == VIEW_TYPE_TITLE) {
                if (onKeySlectPresenter != null) {
                    onKeySlectPresenter.slectAll(position);
                }
            } else {
                if (onKeySlectPresenter != null) {
                    onKeySlectPresenter.setFatherStat(position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Mirrors onCreateViewHolder: anything other than a title was created as an
        // OnkeyViewHolder, so each cast matches its holder.
        if (getItemViewType(position) != VIEW_TYPE_TITLE) {
            OnkeyViewHolder viewHolder = (OnkeyViewHolder) holder;
            viewHolder.onBind(onkeyList.get(position));
        } else {
            OnkeyTitleViewHolder viewHolder = (OnkeyTitleViewHolder) holder;
            viewHolder.onBind(onkeyList.get(position));
        }
    }


    @Override
    public int getItemCount() {
        // The list is null until showOnkeyList is called, so the count is 0 and getItemViewType is
        // not called before then. Its fallback of 0 equals VIEW_TYPE_DATA.
        if (onkeyList != null) {
            return onkeyList.size();
        } else {
            return 0;
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (onkeyList != null) {
            return onkeyList.get(position).getViewType();
        } else {
            return 0;
        }
    }

    public void showOnkeyList(String groupId, List<PlatformBean> onkeyList) {
        // Keeps the caller's reference without copying it and refreshes everything, because the
        // new list may differ from the old one in any way.
        this.onkeyList = onkeyList;
        notifyDataSetChanged();
    }

}
