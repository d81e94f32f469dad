/*
 * Feeds a TreeView with a single group whose children are a company's branches, each drawn as a
 * name and an icon loaded by Glide. updateData replaces the branch list and redraws it.
 * getGroupView and updateHeader both show the group label with the branch count, so the pinned
 * header matches the group row. OnItemClickListener turns a branch position into a Conversation
 * for the caller to open.
 */
package com.evvidor.chatmodule.kit.contact.viewholder.subheader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvidor.chatmodule.R;
import com.evvidor.commonlib.base.bean.CorpGroupListBean;

import java.util.ArrayList;
import java.util.List;

import cn.wildfirechat.model.Conversation;

/**
 * The branches of a company as one expandable group ("部门"); a branch opens as a conversation
 * that carries the branch's name, company and group id.
 */
public class TeamPeopleViewAdapter extends BaseTreeViewAdapter {
    private final LayoutInflater inflater;
    /**
     * There is one fixed group, so getGroupCount returns 1 and the only valid groupPosition is 0.
     */
    private final String[] groups = {"部门"};
    /**
     * Starts empty rather than null, so the counts, group row and header work before any data
     * arrives.
     */
    private List<CorpGroupListBean> branches = new ArrayList<>();
    private String corpid;

    public TeamPeopleViewAdapter(Context context, TreeView treeView) {
        super(treeView);
        inflater = LayoutInflater.from(context);
    }

    /** The company whose branches show. */
    public void setSlectCorpid(String corpid) {
        this.corpid = corpid;
    }

    /** Shows the company's branches; returns the first one, or null when it has none. */
    public CorpGroupListBean updateData(List<CorpGroupListBean> data, String corpid, String subid) {
        // A null list becomes empty, so getChildrenCount returns 0 instead of failing.
        branches = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
        // For example, three branches return the first one; an empty or null list returns null.
        return branches.isEmpty() ? null : branches.get(0);
    }

    /** The conversation of the branch at the position, or null. */
    public Conversation OnItemClickListener(int groupPosition, int childPosition) {
        // A negative position or one past the end gives null instead of an
        // IndexOutOfBoundsException.
        if (childPosition < 0 || childPosition >= branches.size()) {
            return null;
        }
        CorpGroupListBean bean = branches.get(childPosition);
        // The branch's name, company id and sub id go into the constructor, and its group id is
        // set afterward, so the returned conversation carries all four.
        Conversation conversation = new Conversation(Conversation.ConversationType.Single, bean.getGroupname(), bean.getCorpid(), bean.getSubid());
        conversation.groupid = bean.getGroupid();
        return conversation;
    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return branches.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // groupPosition is not used, since every child belongs to the single group.
        return branches.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // The ids reported here are the plain positions from getGroupId and getChildId.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one and inflates only when none is given.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_group_view, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.group_name)).setText(groups[groupPosition]);
        ((TextView) convertView.findViewById(R.id.online_count)).setText(String.valueOf(branches.size()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_view, parent, false);
        }
        CorpGroupListBean bean = branches.get(childPosition);
        ((TextView) convertView.findViewById(R.id.contact_list_item_name)).setText(bean.getGroupname());
        ImageView icon = convertView.findViewById(R.id.icon);
        Glide.with(icon).load(bean.getImgurl()).placeholder(R.drawable.default_company).into(icon);
        // INVISIBLE rather than GONE keeps the check mark's space, so the row has the same layout
        // as when the mark shows.
        convertView.findViewById(R.id.cpntact_check).setVisibility(View.INVISIBLE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void updateHeader(View headerView, int groupPosition, int childPosition, int alpha) {
        ((TextView) headerView.findViewById(R.id.group_name)).setText(groups[groupPosition]);
        ((TextView) headerView.findViewById(R.id.online_count)).setText(String.valueOf(branches.size()));
        // The int alpha goes into the view's float alpha, so 1 is fully opaque and 0 hides the
        // header; TreeView passes 1.
        headerView.setAlpha(alpha);
    }
}
