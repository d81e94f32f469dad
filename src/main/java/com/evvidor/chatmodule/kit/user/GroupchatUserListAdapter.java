/*
 * Shows a list of UIUserInfo entries in a RecyclerView with one row per user, inflating
 * group_all_item_layout and handing each row's display to GroupchatUserListViewHolder. setUsers
 * swaps in a new list and redraws every row. A row click reads the holder's position at click time
 * and passes that user to the listener from setOnUserClickListener. The fragment supplies the
 * inflater's context and is also given to every holder.
 */
package com.evvidor.chatmodule.kit.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.contact.UserListAdapter;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;

import java.util.List;

/**
 * @Package com.evvidor.chatmodule.kit.user
 * @Description: 群聊适配器
 */
public class GroupchatUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until set; clicks are ignored while it is null.
     */
    protected UserListAdapter.OnUserClickListener onUserClickListener;

    public void setOnUserClickListener(UserListAdapter.OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }


    protected Fragment fragment;
    protected List<UIUserInfo> users;


    public GroupchatUserListAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A null list is ignored, so the rows already shown stay. The given list itself is stored, so
     * the caller's later edits show up after the next notify.
     */
    public void setUsers(List<UIUserInfo> userInfos) {
        if (userInfos != null) {
            this.users = userInfos;
            notifyDataSetChanged();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.group_all_item_layout, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new GroupchatUserListViewHolder(fragment, view);
        // The listener is attached once per created view, but the position is read on each click
        // because a recycled holder may by then show a different user; NO_POSITION, seen while a
        // row is being removed, is skipped.
        view.setOnClickListener(v -> {
            int position = viewHolder.getAdapterPosition();
            if (onUserClickListener != null && position != RecyclerView.NO_POSITION) {
                onUserClickListener.onUserClick(getItem(position));
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupchatUserListViewHolder) {
            GroupchatUserListViewHolder viewHolder = (GroupchatUserListViewHolder) holder;
            viewHolder.onBind(getItem(position));
        }
    }

    @Override
    public int getItemCount() {
        // Zero until setUsers has been given a list.
        return users == null ? 0 : users.size();
    }

    /**
     * Indexes straight into the current list, so the position must be below getItemCount.
     */
    public UIUserInfo getItem(int position) {
        return users.get(position);
    }
}
