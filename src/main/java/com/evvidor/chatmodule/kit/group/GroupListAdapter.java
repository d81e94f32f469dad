/*
 * Shows a list of GroupInfo in a RecyclerView, one contact_item_contact row per group, and reports
 * taps to an optional OnGroupItemClickListener. The list is held by reference, and setGroupInfos
 * triggers no refresh, so the caller must notify the adapter itself. Each GroupViewHolder receives
 * the fragment and this adapter and is bound to the group at its position.
 */
package com.evvidor.chatmodule.kit.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.wildfirechat.model.GroupInfo;

import com.evvidor.chatmodule.R;

import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<GroupViewHolder> {
    private List<GroupInfo> groupInfos;
    private Fragment fragment;

    private OnGroupItemClickListener onGroupItemClickListener;
    public GroupListAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setGroupInfos(List<GroupInfo> groupInfos) {
        this.groupInfos = groupInfos;
    }

    public List<GroupInfo> getGroupInfos() {
        return groupInfos;
    }

    public void setOnGroupItemClickListener(OnGroupItemClickListener onGroupItemClickListener) {
        this.onGroupItemClickListener = onGroupItemClickListener;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contact_item_contact, viewGroup, false);
        GroupViewHolder groupViewHolder = new GroupViewHolder(fragment, this, view);
        // The click handler reads the group from the holder at tap time instead of capturing one
        // when the row is created, because rows are reused for other positions.
        view.findViewById(R.id.contactLinearLayout).setOnClickListener(v -> {
            // With no listener set, taps are ignored.
            if (onGroupItemClickListener != null) {
                onGroupItemClickListener.onGroupClick(groupViewHolder.getGroupInfo());
            }
        });
        return groupViewHolder;
    }

    @Override
    public void onBindViewHolder(GroupViewHolder groupViewHolder, int i) {
        groupViewHolder.onBind(groupInfos.get(i));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setGroupInfos.
        return groupInfos == null ? 0 : groupInfos.size();
    }
}
