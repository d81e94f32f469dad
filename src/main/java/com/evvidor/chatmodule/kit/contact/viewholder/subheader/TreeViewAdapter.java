/*
 * Backs a two-level expandable list that has one fixed group and one child row per corporation
 * bean. updateData takes the bean list, rebuilds the child names from it, stores a member count on
 * each bean, and returns the bean whose corpid matches the value set earlier by setSlectCorpid.
 * Call setSlectCorpid first if that return value is needed. getChild reads mChildren while
 * getChildView reads teamList at the same childPosition, so the two must stay the same length,
 * which updateData keeps. OnItemClickListener turns a row position into a Single-type
 * Conversation.
 */
package com.evvidor.chatmodule.kit.contact.viewholder.subheader;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManagerUtils;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.chatmodule.kit.utils.CircleBitmapTarget;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.util.GlideApp;

import java.util.List;

public class TreeViewAdapter extends BaseTreeViewAdapter {
    private LayoutInflater mInflater;
    /**
     * There is one group label, so getGroupCount returns 1 and every groupPosition passed in is 0.
     */
    private String[] mGroups = {
            "我的企业"
    };
    private Context context;
    private List<ResponseCorpInfoBean> teamList = null;
    /**
     * Child names indexed as [group][child]. updateData replaces this with a 1×n array only when
     * it gets a non-empty list; otherwise the current contents stay.
     */
    private String[][] mChildren = {
            {"示例企业"}
    };

    /**
     * Selected corporation id, 0 until setSlectCorpid is called. It decides which bean updateData
     * returns and which row shows the check icon.
     */
    private int corpid = 0;

    public TreeViewAdapter(Context context, TreeView treeView) {
        super(treeView);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }
    /**
     * With null or empty data, teamList still takes that value but mChildren is left unchanged,
     * and the method returns null. The list is still refreshed.
     */
    public ResponseCorpInfoBean updateData(List<ResponseCorpInfoBean> data){
        this.teamList = data;
        ResponseCorpInfoBean dataBean = null;

        if (teamList != null && teamList.size() > 0){
            // There is only one row because there is one group. For example, three beans give
            // names[0] a length of 3.
            String[][] names = new String[1][data.size()];
            for (int i = 0; i < teamList.size(); i++){
                ResponseCorpInfoBean bean = teamList.get(i);
                names[0][i] = getName(bean);
                // If several beans share the selected corpid, the last one in the list is
                // returned.
                if (corpid == bean.getCorpid()){
                    dataBean = bean;
                }
                // The member count is looked up for each corporation and written back onto the
                // caller's bean, so getChildView can show it without another lookup.
                int num = ChatManagerUtils.Instance().getMyFriendListInfo(false,bean.getCorpid(),0L).size();
                teamList.get(i).setPeopleSize(num);
            }
            mChildren = names;
        }
        notifyDataSetChanged();
        return dataBean;
    }

    private String getName(ResponseCorpInfoBean bean){
        return bean.getCorpname();
    }

    public void setSlectCorpid(int corpid){
        this.corpid = corpid;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildren[groupPosition][childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildren[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups[groupPosition];
    }


    @Override
    public int getGroupCount() {
        return mGroups.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * The first parameter is not read. position indexes teamList, and the method returns null when
     * the list is null or the position is past its end.
     */
    public Conversation OnItemClickListener(int i, int position){
        Log.i("TAG","---position---" + position);
        if (teamList != null && position < teamList.size()){
            return getConversation(getName(teamList.get(position)), String.valueOf(teamList.get(position).getCorpid()), String.valueOf(teamList.get(position).getSubid()));
        }
        return null;

    }

    /**
     * Only the first occurrence of keyword at or after start is coloured. For example, text "成员:
     * 12" with keyword "12" gives indexOf 4, so the span covers 4 to 6.
     */
    public CharSequence matcherSearchText(int color, int start, String text, String keyword) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
        int indexStart = text.indexOf(keyword, start);
        if (indexStart != -1) {
            int indexEnd = indexStart + keyword.length();
            builder.setSpan(redSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public Conversation getConversation(String name, String corpid, String suid){
        return new Conversation(Conversation.ConversationType.Single, name, corpid, suid);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated without a parent, and recycled rows are reused as they are.
            convertView = mInflater.inflate(R.layout.list_item_view, null);
        }
        ChildHolder holder = null;

        // When teamList is null or empty, a recycled row keeps its previous content, and only its
        // padding below is updated.
        if (teamList != null && teamList.size() > 0) {

            ResponseCorpInfoBean teamBean = teamList.get(childPosition);
            holder = getChildHolder(convertView);
            holder.name.setText(String.valueOf(getChild(groupPosition, childPosition)));
            String matchertext = "成员: " + teamBean.getPeopleSize();
            // Only the count digits are coloured, because the keyword is the same number that was
            // appended to the label.
            holder.state.setText(matcherSearchText(
                    context.getResources().getColor(R.color.Black), 0, matchertext, String.valueOf(teamBean.getPeopleSize())));
            // Glide loads the logo, with the default drawable shown while loading and on error.
            // The image is centre-cropped, then rounded by the header corner radius, and drawn
            // through CircleBitmapTarget.
            GlideApp.with(context)
                    .asBitmap()
                    .load(teamBean.getCorpimgurl())
                    .error(R.drawable.default_company)
                    .placeholder(R.drawable.default_company)
                    .transform(new CenterCrop(),new RoundedCorners(UIUtils.getHeaderCorner()))
                    .into(new CircleBitmapTarget(holder.icon,UIUtils.getHeaderCorner()));

            // 当前登录点击选择框样式显示
            if (teamList != null && teamList.get(childPosition).getCorpid() == corpid){
                holder.cpntact_check.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so selected and unselected
                // rows line up.
                holder.cpntact_check.setVisibility(View.INVISIBLE);
            }
        }

        // The last child gets 10dp of bottom padding instead of 6dp.
        if(isLastChild){
            convertView.setPadding(0, UIUtils.dip2Px(6), 0, UIUtils.dip2Px(10));
        }else{
            convertView.setPadding(0, UIUtils.dip2Px(6), 0, UIUtils.dip2Px(6));
        }
        return convertView;
    }

    private ChildHolder getChildHolder(View convertView) {
        // The holder is cached in the view's tag, so findViewById runs only once per inflated row.
        ChildHolder holder = (ChildHolder) convertView.getTag();
        if (null == holder) {
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_group_view, null);
        }

        GroupHolder holder = getGroupHolder(convertView);
        holder.name.setText(mGroups[groupPosition]);
        // Both sides of the text are the child count, so three corporations show "3/3".
        String msize = getChildrenCount(groupPosition) + "/" + getChildrenCount(groupPosition);
        holder.onlineNum.setText(msize);
        if (isExpanded) {
            holder.indicator.setBackgroundResource(R.drawable.company_name_detail_up);
        } else {
            holder.indicator.setBackgroundResource(R.drawable.company_name_detail_down);
        }
        return convertView;
    }

    private GroupHolder getGroupHolder(View convertView) {
        GroupHolder holder = (GroupHolder) convertView.getTag();
        if (null == holder) {
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    @Override
    public void updateHeader(View headerView, int groupPosition, int childPosition, int alpha) {
        ((TextView) headerView.findViewById(R.id.group_name)).setText(mGroups[groupPosition]);
        // Uses the same "n/n" text as getGroupView, so the pinned header matches the group row.
        String msize = getChildrenCount(groupPosition) + "/" + getChildrenCount(groupPosition);
        ((TextView) headerView.findViewById(R.id.online_count)).setText(msize);
        headerView.setAlpha(alpha);
    }

    /**
     * Caches the group row's name, indicator and count views for reuse through the view tag.
     */
    private class GroupHolder {
        TextView name;
        ImageView indicator;
        TextView onlineNum;

        public GroupHolder(View convertView){
            name = (TextView) convertView.findViewById(R.id.group_name);
            indicator = (ImageView) convertView.findViewById(R.id.group_indicator);
            onlineNum = (TextView) convertView.findViewById(R.id.online_count);
        }
    }

    /**
     * Caches the child row's views. cpntact_check is the icon that marks the selected corporation.
     */
    private class ChildHolder {
        TextView name;
        TextView state;
        ImageView icon;
        ImageView cpntact_check;

        public ChildHolder(View convertView){
            name = (TextView) convertView.findViewById(R.id.contact_list_item_name);
            state = (TextView) convertView.findViewById(R.id.cpntact_list_item_state);
            icon = (ImageView) convertView.findViewById(R.id.icon);
            cpntact_check = (ImageView) convertView.findViewById(R.id.cpntact_check);
        }
    }
}
