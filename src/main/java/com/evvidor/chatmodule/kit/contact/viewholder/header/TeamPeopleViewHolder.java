/*
 * Shows the header row for a company's sub-groups: a summary row (teamRl1) and an expandable tree
 * fed by a LiveData list of CorpGroupListBean from the adapter's corpGroupListViewModel. onBind
 * stores the corp info and calls updateData, which registers a single observer. Each list that
 * observer receives goes to TeamPeopleViewAdapter, and the item it returns fills the summary row.
 * Expanding or collapsing a group updates isExpand, resizes the tree to fit its rows and hides the
 * summary row while any group is open. Clicks on the summary row or a child row get a Conversation
 * from the adapter and open CompanyBranchListActivity.
 */
package com.evvidor.chatmodule.kit.contact.viewholder.header;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import cn.wildfirechat.model.Conversation;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.contact.CompanyBranchListActivity;
import com.evvidor.chatmodule.kit.contact.UserListAdapter;
import com.evvidor.chatmodule.kit.contact.model.HeaderValue;
import com.evvidor.chatmodule.kit.contact.viewholder.subheader.TeamPeopleViewAdapter;
import com.evvidor.chatmodule.kit.contact.viewholder.subheader.TreeView;
import com.evvidor.commonlib.base.bean.CorpGroupListBean;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.util.CircleBitmapTarget;
import com.evvidor.commonlib.util.ClickRepeatUtil;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.UIUtils;

import java.util.List;

public class TeamPeopleViewHolder extends HeaderViewHolder<HeaderValue> {

    /**
     * Holds one flag for each group position 0 to 2: 1 while that group is expanded, 0 otherwise.
     * addOneItemData and setListHeight read it to decide whether the summary row shows.
     */
    int[] isExpand = new int[]{0, 0, 0};

    ImageView ivGroup;

    private TextView teamNme;
    private TextView teamPeople;
    private RelativeLayout teamRl1;
    private TreeView treeView;//子公司树结构

    private ResponseCorpInfoBean corpInfo;//子公司信息
    /**
     * Stays null until the observer delivers a non-null list, and updateData only subscribes while
     * it is null, so once a list has arrived later binds do not resubscribe.
     */
    private List<CorpGroupListBean> corpGroupListBeanList = null;
    private TeamPeopleViewAdapter treeViewAdapter = null;
    /**
     * Item returned by the adapter for the current corp, shown in the summary row and passed on
     * when that row is clicked; null until the first non-empty list.
     */
    private CorpGroupListBean MyItem;
    private UserListAdapter userListAdapter;
    /**
     * Kept with its observer so a new subscription can detach the earlier observer before
     * attaching its own.
     */
    private LiveData<? extends List<CorpGroupListBean>> corpGroupListData;
    private Observer<List<CorpGroupListBean>> corpGroupListObserver;

    public TeamPeopleViewHolder(Fragment fragment, UserListAdapter adapter, View itemView) {
        super(fragment, adapter, itemView);

        this.userListAdapter = adapter;
        ivGroup = itemView.findViewById(R.id.ivGroup);
        teamNme = itemView.findViewById(R.id.teamNme);
        teamPeople = itemView.findViewById(R.id.teamPeople);
        teamRl1 = itemView.findViewById(R.id.teamRl1);
        treeView = (TreeView) itemView.findViewById(R.id.tree_view);

        //添加头部视图
        LayoutInflater layoutInflater = fragment.getActivity().getLayoutInflater();
        // The tree only supplies layout params here; the view is placed by setHeaderView, not by
        // inflate.
        View view = layoutInflater.inflate(R.layout.list_head_view, treeView, false);
        treeView.setHeaderView(view);
        treeViewAdapter = new TeamPeopleViewAdapter(fragment.getActivity(), treeView);
        treeView.setAdapter(treeViewAdapter);
        teamRl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The summary row is resolved as group 0, child 0 of the adapter, and MyItem is
                // passed as its bean.
                Conversation conversation = treeViewAdapter.OnItemClickListener(0, 0);//返回会话对象
                onItemClick(conversation, MyItem);
            }
        });

        // 子项单击事件
        treeView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Conversation conversation = treeViewAdapter.OnItemClickListener(groupPosition, childPosition);//返回会话对象
                if (conversation != null && corpGroupListBeanList != null && corpGroupListBeanList.size() > 0) {
                    // The bean is picked from the flat corpGroupListBeanList by childPosition
                    // alone; the null and size checks keep a list that has not loaded from being
                    // read.
                    onItemClick(conversation, corpGroupListBeanList.get(childPosition));
                }
                // Returning false leaves the click unconsumed, so the list's default handling
                // still runs.
                return false;
            }
        });
        // 展开时标记该组
        treeView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                isExpand[groupPosition] = 1;
                // The number of visible rows has just changed, so the tree's height is measured
                // again from the adapter.
                setListHeight(treeView, treeViewAdapter);
            }
        });
        // 折叠时清除该组标记
        treeView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                isExpand[groupPosition] = 0;
                setListHeight(treeView, treeViewAdapter);
            }
        });
        // Both stay hidden until the observer receives a non-empty list.
        treeView.setVisibility(View.GONE);
        teamRl1.setVisibility(View.GONE);
    }

    @Override
    public void onBind(HeaderValue headerValue) {
        // A missing object clears corpInfo rather than keeping the previous bind's value, so later
        // clicks send a null corpInfo extra.
        if (headerValue.getObject() != null) {
            corpInfo = (ResponseCorpInfoBean) headerValue.getObject();
        } else {
            corpInfo = null;
        }
        updateData(headerValue.getArg1(), headerValue.getArg2());
    }

    private void updateData(String corpid, String subid) {
        // The selected corp is passed to the adapter on every bind, even when no new subscription
        // is made.
        treeViewAdapter.setSlectCorpid(corpid);
        if (corpGroupListBeanList == null && userListAdapter != null && userListAdapter.corpGroupListViewModel != null) {
            if (corpGroupListData != null) {
                // Removes the earlier observer so two observers never write to the same views.
                corpGroupListData.removeObserver(corpGroupListObserver);
            }
            // The lambda captures this call's corpid and subid; binds made after a list has
            // arrived do not create a new observer, so they do not change these ids.
            corpGroupListObserver = list -> {
                        corpGroupListBeanList = list;

                        Log.d("TeamPeopleViewHolder", "corpGroupList::" + corpGroupListBeanList);

                        if (corpGroupListBeanList != null && corpGroupListBeanList.size() > 0) {
                            // The adapter receives the whole list plus both ids and returns the
                            // item that fills the summary row.
                            MyItem = treeViewAdapter.updateData(corpGroupListBeanList, corpid, subid);
                            addOneItemData();
                            treeView.setVisibility(View.VISIBLE);
                        } else {
                            treeView.setVisibility(View.GONE);
                            teamRl1.setVisibility(View.GONE);
                            teamNme.setText("");
                        }
                    };
            corpGroupListData = userListAdapter.corpGroupListViewModel.getCorpGroupListData(corpid, subid);
            // Observed with the fragment's view lifecycle, so LiveData stops delivering to this
            // observer once that view is destroyed.
            corpGroupListData.observe(fragment.getViewLifecycleOwner(), corpGroupListObserver);
        }
    }


    private void addOneItemData() {
        if (MyItem != null) {
            // Loads the group image with the default company drawable as placeholder and on error,
            // center-cropped and rounded by the header corner radius.
            GlideApp.with(fragment)
                    .asBitmap()
                    .load(MyItem.getImgurl())
                    .error(R.drawable.default_company)
                    .placeholder(R.drawable.default_company)
                    .transform(new CenterCrop(), new RoundedCorners(UIUtils.getHeaderCorner()))
                    .into(new CircleBitmapTarget(ivGroup, UIUtils.getHeaderCorner()));
            teamNme.setText(MyItem.getGroupname());
            // The member count line is hidden for a sub-group.
            teamPeople.setVisibility(View.GONE);
        }
        //判断是否有展开项
        int flag = 0;
        // Checks whether any group is expanded; the summary row shows only when none is, so
        // isExpand {0, 1, 0} hides it.
        for (int i = 0; i < isExpand.length; i++) {
            if (isExpand[i] == 1) {
                flag = isExpand[i];
                break;
            }
        }
        teamRl1.setVisibility(flag == 0 ? View.VISIBLE : View.GONE);//判断是否有展开项
    }

    private void onItemClick(Conversation conversation, CorpGroupListBean myItem) {
        // A null conversation, or a click judged a repeat under the ContactListFragment key, is
        // ignored.
        if (conversation != null && !ClickRepeatUtil.getInstance().isClickRepeat("ContactListFragment")) {
            // The conversation's target is replaced by the group name before it is sent, so myItem
            // must be non-null here.
            conversation.setTarget(myItem.getGroupname());
            Intent intent = new Intent(fragment.getActivity(), CompanyBranchListActivity.class);
            intent.putExtra("flag", 2);
            intent.putExtra("conversation", conversation);
            // corpInfo comes from the last onBind and may be null.
            intent.putExtra("corpInfo", corpInfo);
            fragment.getActivity().startActivity(intent);
        }
    }

    //动态计算列表的高度
    private void setListHeight(ExpandableListView mListView, TeamPeopleViewAdapter mAdapter) {
        // Without an adapter there is nothing to measure, so the tree keeps its current height.
        if (mAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int size = 0;
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            // A null convertView makes the adapter build a new row for each measurement;
            // measure(0, 0) passes unspecified specs, so each row reports its natural height.
            View groupView = mAdapter.getGroupView(i, false, null, mListView);
            groupView.measure(0, 0);
            totalHeight += groupView.getMeasuredHeight();
            size = size + 1;
        }
        int flag = 0;
        for (int j = 0; j < isExpand.length; j++) {
            if (isExpand[j] == 1) {
                flag = isExpand[j];
                // Sizing also sets the summary row: hidden if any flag is 1, and shown again after
                // the loop if none is.
                teamRl1.setVisibility(View.GONE);
                // Only groups 0 to 2 are scanned, so the children of any later group are not
                // counted.
                for (int i = 0; i < mAdapter.getChildrenCount(j); i++) {
                    View listItem = mAdapter.getChildView(j, i, false, null, mListView);
                    listItem.measure(0, 0); // 计算子View的宽高
                    totalHeight += listItem.getMeasuredHeight(); // 统计所有子View的总高度

                    size = size + 1;
                }
            }
        }
        if (flag == 0) teamRl1.setVisibility(View.VISIBLE);

        // The existing layout params are changed in place and set again so the tree is laid out at
        // its full content height.
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // The height covers every group row, every child row of expanded groups and size dividers.
        // For example, with 2 groups of 50px, group 0 expanded with 3 children of 40px and a 1px
        // divider: totalHeight = 100 + 120 = 220, size = 2 + 3 = 5, so height = 225.
        params.height = (totalHeight + (mListView.getDividerHeight() * size));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ExpandableListView的高度
        mListView.setLayoutParams(params);
    }

}
