/*
 * Row view for one group. onBind fills the name and portrait and keeps the GroupInfo so that a
 * click handler can read it through getGroupInfo.
 */
package com.evvidor.chatmodule.kit.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvidor.chatmodule.R;

import cn.wildfirechat.model.GroupInfo;

/**
 * A group row: its portrait and name (its id while it has none).
 */
public class GroupViewHolder extends RecyclerView.ViewHolder {
    private final Fragment fragment;
    private final GroupListAdapter adapter;
    private final ImageView portraitImageView;
    private final TextView nameTextView;
    private GroupInfo groupInfo;

    public GroupViewHolder(Fragment fragment, GroupListAdapter adapter, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.adapter = adapter;
        portraitImageView = itemView.findViewById(R.id.portraitImageView);
        nameTextView = itemView.findViewById(R.id.nameTextView);
    }

    public void onBind(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
        // A null or empty name falls back to the target id, so a group stored without a name shows
        // its id.
        nameTextView.setText(groupInfo.name == null || groupInfo.name.isEmpty() ? groupInfo.target : groupInfo.name);
        // Glide is tied to the row view; the group icon shows while loading, and Glide also shows
        // it when portrait is null because no fallback or error image is set.
        Glide.with(itemView).load(groupInfo.portrait).placeholder(R.mipmap.ic_group_cheat).into(portraitImageView);
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }
}
