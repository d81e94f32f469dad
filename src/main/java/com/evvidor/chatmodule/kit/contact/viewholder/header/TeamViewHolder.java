/*
 * Shows the header for the user's own team: a summary row with the stored corp name, member count
 * and image, plus an expandable tree of corps. onBind takes the corp id from SPUtil and calls
 * updateData. That call refreshes the name and count on every bind, but it requests the corp list
 * from the server only while teamList is null. A successful response fills TreeViewAdapter, and
 * the item it returns supplies the image and the corpInfo extra. Expanding or collapsing groups
 * updates isExpand and resizes the tree, and clicks on the summary row or a child row open
 * ContactListActivity in team mode.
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
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManagerUtils;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.contact.ContactListActivity;
import com.evvidor.chatmodule.kit.contact.UserListAdapter;
import com.evvidor.chatmodule.kit.contact.model.HeaderValue;
import com.evvidor.chatmodule.kit.contact.viewholder.subheader.TreeView;
import com.evvidor.chatmodule.kit.contact.viewholder.subheader.TreeViewAdapter;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.chatmodule.kit.utils.CircleBitmapTarget;
import com.evvidor.commonlib.base.api.CommonApi;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.util.ClickRepeatUtil;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

//团队公司列表标题
public class TeamViewHolder extends HeaderViewHolder<HeaderValue> {


    ImageView ivGroup;
    /**
     * Holds one expanded flag for each group position 0 to 2, set to 1 while that group is open;
     * setListHeight reads it to size the tree and show or hide the summary row.
     */
    int[] isExpand = new int[]
            {
                    0, 0, 0
            };

    private TextView teamNme;
    private TextView teamPeople;
    private RelativeLayout teamRl1;
    private TreeView treeView;
    /**
     * Null until a response with errcode 0 arrives; updateData requests the list only while it is
     * null.
     */
    private List<ResponseCorpInfoBean> teamList = null;
    private TreeViewAdapter treeViewAdapter = null;
    /**
     * Item the adapter returns from the fetched list; while it is null, clicks send no corpInfo
     * extra.
     */
    private ResponseCorpInfoBean myItem;

    public TeamViewHolder(Fragment fragment, UserListAdapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        ivGroup = itemView.findViewById(R.id.ivGroup);
        teamNme = itemView.findViewById(R.id.teamNme);
        teamPeople = itemView.findViewById(R.id.teamPeople);
        teamRl1 = itemView.findViewById(R.id.teamRl1);
        treeView = (TreeView) itemView.findViewById(R.id.tree_view);
        //添加头部视图
        LayoutInflater layoutInflater = fragment.getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.list_head_view, treeView, false);
        treeView.setHeaderView(view);
        // The adapter is created once, and both the tree and the click handlers use it for every
        // bind.
        treeViewAdapter = new TreeViewAdapter(fragment.getActivity(), treeView);
        treeView.setAdapter(treeViewAdapter);
        teamRl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The summary row's conversation is built from the corp name, corp id and sub id
                // saved in SPUtil, not from the fetched list.
                Conversation conversation = treeViewAdapter.getConversation(SPUtil.getInstance().getCorpName(),
                        String.valueOf(SPUtil.getInstance().getCorpid()),
                        String.valueOf(SPUtil.getInstance().getSubid()));//返回会话对象
                // myItem may still be null if no request has succeeded yet; onItemClick then
                // leaves out the corpInfo extra.
                onItemClick(conversation, myItem);
            }
        });

        // 子项单击事件
        treeView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Conversation conversation = treeViewAdapter.OnItemClickListener(groupPosition, childPosition);//返回会话对象
                if (conversation != null) {
                    // teamList is indexed by childPosition only, whichever group was clicked.
                    onItemClick(conversation, teamList.get(childPosition));
                }
                // Returning false leaves the click unconsumed, so default handling continues.
                return false;
            }
        });
        // 展开时标记该组
        treeView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                isExpand[groupPosition] = 1;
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
    }

    @Override
    public void onBind(HeaderValue headerValue) {
        // The HeaderValue is not read; the corp id comes from SPUtil.
        updateData(SPUtil.getInstance().getCorpid());
    }

    private void updateData(int corpid) {
        treeViewAdapter.setSlectCorpid(corpid);
        // Name and member count are refreshed on every bind, whatever the state of the network
        // request.
        teamNme.setText(SPUtil.getInstance().getCorpName());

        // Counts the entries in the friend list returned for this corp id; 12 entries give the
        // label 成员: 12.
        int size = ChatManagerUtils.Instance().getMyFriendListInfo(false, corpid, 0L).size();
        String people = "成员: " + size;
        // The count string is the text matched inside the label, and black is the colour passed
        // with it.
        teamPeople.setText(treeViewAdapter.matcherSearchText(itemView.getContext().getResources().getColor(R.color.Black), 0, people, String.valueOf(size)));
        if (teamList == null) {
            // The request runs on the io scheduler and its result is handled on the main thread,
            // where the views can be updated.
            final Disposable disposable = RetrofitFactory.getRetrofit()
                    .create(CommonApi.class).getCorpList(SPUtil.getInstance().getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CorpBaseResponseBean<List<ResponseCorpInfoBean>>>() {
                        @Override
                        public void accept(CorpBaseResponseBean<List<ResponseCorpInfoBean>> data) throws Exception {
                            // Only errcode 0 counts as success; any other code is logged and
                            // teamList stays null, so the next bind requests the list again.
                            if (data.getErrcode() == 0) {
                                teamList = data.getData();
                                // The adapter takes the full list and returns the item whose image
                                // is loaded below and which clicks pass as corpInfo.
                                myItem = treeViewAdapter.updateData(teamList);
                                GlideApp.with(fragment)
                                        .asBitmap()
                                        .load(myItem.getCorpimgurl())
                                        .error(R.drawable.default_company)
                                        .placeholder(R.drawable.default_company)
                                        .transform(new CenterCrop(), new RoundedCorners(UIUtils.getHeaderCorner()))
                                        .into(new CircleBitmapTarget(ivGroup, UIUtils.getHeaderCorner()));

                            } else {
                                Log.e("TAG", "TeamViewHolder accept null");
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Network or parse errors are printed and logged; teamList stays null,
                            // so a later bind tries again.
                            ErrorAction.print(throwable);
                            Log.e("TAG", "TeamViewHolder accept throwable");
                        }
                    });
            // Disposes the request when the fragment itself is destroyed (not just its view),
            // which stops any late result from being delivered.
            fragment.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        disposable.dispose();
                    }
                }
            });
        }
    }

    private void onItemClick(Conversation conversation, ResponseCorpInfoBean myItem) {
        // Repeated clicks under the ContactListFragment key are dropped; unlike the child-click
        // path, a null conversation is still sent here.
        if (!ClickRepeatUtil.getInstance().isClickRepeat("ContactListFragment")) {
            Intent intent = new Intent(fragment.getActivity(), ContactListActivity.class);
            intent.putExtra("flag", ContactListActivity.TEAM_TYPE);
            intent.putExtra("conversation", conversation);
            if (myItem != null) {
                intent.putExtra("corpInfo", myItem);
            }
            fragment.getActivity().startActivity(intent);
        }

    }

    //动态计算列表的高度
    private void setListHeight(ExpandableListView mListView, TreeViewAdapter mAdapter) {
        // Without an adapter there is nothing to measure, so the tree keeps its current height.
        if (mAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int size = 0;
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            // Each group row is built again from a null convertView and measured with unspecified
            // specs (0, 0) to get its natural height.
            View groupView = mAdapter.getGroupView(i, false, null, mListView);
            groupView.measure(0, 0);
            totalHeight += groupView.getMeasuredHeight();
            size = size + 1;
        }
        int flag = 0;
        for (int j = 0; j < isExpand.length; j++) {
            if (isExpand[j] == 1) {
                flag = isExpand[j];
                // Sizing also sets the summary row: hidden while any flag is 1, and made visible
                // after the loop when none is.
                teamRl1.setVisibility(View.GONE);
                // Only groups 0 to 2 are scanned, so the children of any later group add no
                // height.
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
        // The height covers group rows, child rows of expanded groups and size dividers. For
        // example, with 3 groups of 50px, group 1 expanded with 2 children of 40px and a 2px
        // divider: totalHeight = 150 + 80 = 230, size = 3 + 2 = 5, so height = 230 + 10 = 240.
        params.height = (totalHeight + (mListView.getDividerHeight() * size));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ExpandableListView的高度
        mListView.setLayoutParams(params);
    }


}
