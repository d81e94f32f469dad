/*
 * Shows a checkable list of contacts or group members and, depending on an integer mode flag in
 * its arguments, lets the user create a group, add or remove group members, send a contact card,
 * view members, or start a meeting. onCreate reads the flag, and then it decides the layout, the
 * toolbar, which LiveData source fills the inherited userListAdapter, what a row click does and
 * what the confirm button does. Rows the user checks are read back from the adapter on confirm and
 * turned into group creation, a membership save, an activity result or a meeting navigation.
 * Membership saves go through saveGroup, which keeps a marker in workList so only one save runs at
 * a time.
 */
package com.evvidor.chatmodule.kit.conversationlist.groupchatlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.ChatManagerUtils;
import cn.wildfirechat.remote.getGroupInfoListCallback;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.bean.EventBean;
import com.evvidor.chatmodule.kit.channel.ChannelListActivity;
import com.evvidor.chatmodule.kit.common.OperateResult;
import com.evvidor.chatmodule.kit.contact.BaseUserListFragment;
import com.evvidor.chatmodule.kit.contact.itemdecoration.PinHeadItemDecoration;
import com.evvidor.chatmodule.kit.contact.model.ContactCountFooterValue;
import com.evvidor.chatmodule.kit.contact.model.FriendRequestValue;
import com.evvidor.chatmodule.kit.contact.model.HeaderValue;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;
import com.evvidor.chatmodule.kit.contact.newfriend.FriendRequestListActivity;
import com.evvidor.chatmodule.kit.contact.viewholder.footer.ContactCountViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.header.PeopleTextViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.header.PeopleViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.header.SearchViewHolder;
import com.evvidor.chatmodule.kit.conversation.ConversationActivity;
import com.evvidor.chatmodule.kit.conversation.forward.ForwardActivity;
import com.evvidor.chatmodule.kit.conversationlist.ConversationListViewModel;
import com.evvidor.chatmodule.kit.conversationlist.ConversationListViewModelFactory;
import com.evvidor.chatmodule.kit.group.GroupListActivity;
import com.evvidor.chatmodule.kit.group.GroupViewModel;
import com.evvidor.chatmodule.kit.net.Callback;
import com.evvidor.chatmodule.kit.search.SearchPortalActivity;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.chatmodule.kit.user.UserInfoActivity;
import com.evvidor.chatmodule.kit.utils.BottomPopupWindow;
import com.evvidor.chatmodule.kit.viewmodel.DownloadModel;
import com.evvidor.chatmodule.kit.widget.SlideBar;
import com.evvidor.commonbase.IMainViewCallback;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.bean.meeting.MeetingUserInfo;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;

import org.greenrobot.eventbus.EventBus;

/**
 * userListAdapter, contactViewModel, usersRecyclerView and quickIndexBar are not declared here, so
 * they come from BaseUserListFragment; the adapter must exist before any LiveData callback below
 * pushes users into it.
 */
public class GroupchatListFragment extends BaseUserListFragment implements SlideBar.OnLetterUpdateListener {

    // flag标识 , 群组-0，选择联系人-1，群成员-2，添加群成员-3，创群-33， 移除群成员-4 ,发送名片 - 34,  邀请建立会议 - 5
    public static final int intent_message_flag0 = 0, intent_message_flag1 = 1, intent_message_flag2 = 2, intent_message_flag3 = 3,intent_message_flag33 = 33,
            intent_message_flag34 = 34, intent_message_flag4 = 4, intent_message_flag5 = 5;
    /**
     * Conversation types handed to ConversationListViewModelFactory in mode 0, so that mode's
     * source covers single, group and channel conversations.
     */
    private final List<Conversation.ConversationType> types = Arrays.asList(Conversation.ConversationType.Single, Conversation.ConversationType.Group, Conversation.ConversationType.Channel);
    private final List<Integer> lines = Arrays.asList(0);

    private UserInfo userInfo;
    private ConversationListViewModel conversationListViewModel;
    private GroupViewModel groupViewModel;
    /**
     * Group conversation from the arguments; its target is used as the group id when members are
     * fetched, saved, searched and passed to the meeting screen, so modes 2, 3, 4 and 5 need it
     * non-null.
     */
    private Conversation conversation;
    /**
     * Created at the end of afterViews and filled by getPeopleDate's observer with a map from
     * adapter position to category letter.
     */
    private PinHeadItemDecoration floatingItemDecoration;
    private TextView centerTitle;
    private int flag;
    /**
     * Only the five-argument initToolBar assigns this field, so in mode 2 it stays null;
     * onUserClick checks for that.
     */
    private Button toolbar_right_add;
    /**
     * Uid of the group admin; an empty value is replaced with the current user's uid in the
     * four-argument initToolBar.
     */
    private String uidAdmin = "";
    /**
     * Member list from the latest group fetch; mode 3 uses it to mark existing members and merges
     * it into the list it saves.
     */
    private List<UIUserInfo> allUserInfos = null;
    /**
     * Built lazily on the first tap of the more button and reused afterwards.
     */
    private BottomPopupWindow popupWindow = null;
    /**
     * Read from the arguments only in mode 5, then forwarded to the meeting screen under the key
     * "chattype".
     */
    public int chatTpye = 0;
    private DownloadModel downloadModel;
    /**
     * Bound to the thread that constructs the fragment; used only for the one-second delay in
     * groupNameOrImage.
     */
    private Handler handler = new Handler();
    /**
     * Holds the string "saveGroup" while a membership save is pending and loses it on success or
     * failure.
     */
    private List<String> workList = new ArrayList<>();

    public GroupchatListFragment() {
    }

    /**
     * Only the one-argument constructor sets this; it receives the unread friend request count and
     * is null-checked before use.
     */
    private IMainViewCallback iMainViewCallback;

    /**
     * Sets no arguments, yet onCreate reads them unconditionally, so a caller using this
     * constructor must also supply an arguments bundle.
     */
    public GroupchatListFragment(IMainViewCallback iMainViewCallback) {
        this.iMainViewCallback = iMainViewCallback;
    }

    /**
     * Delegates with an empty uidAdmin, which the four-argument initToolBar turns into the current
     * user.
     */
    public static GroupchatListFragment newInstance(Conversation conversation, UserInfo userInfo, int flag) {
        return newInstance(conversation, userInfo, flag, "");
    }

    /**
     * Stores an empty uidAdmin plus the chat type; onCreate reads the chat type back only when the
     * flag is 5.
     */
    public static GroupchatListFragment newInstance(Conversation conversation, UserInfo userInfo, int flag, int chatType) {
        GroupchatListFragment fragment = new GroupchatListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("conversation", conversation);
        bundle.putParcelable("userInfo", userInfo);
        bundle.putInt("flag", flag);
        bundle.putString("uidAdmin", "");
        bundle.putInt("chatType", chatType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores no chat type, so chatTpye keeps its default of 0 for fragments built here.
     */
    public static GroupchatListFragment newInstance(Conversation conversation, UserInfo userInfo, int flag, String uidAdmin) {
        GroupchatListFragment fragment = new GroupchatListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("conversation", conversation);
        bundle.putParcelable("userInfo", userInfo);
        bundle.putInt("flag", flag);
        bundle.putString("uidAdmin", uidAdmin);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All later setup depends on these values, so arguments must be present before onCreate
        // runs.
        Bundle bundle = getArguments();
        userInfo = bundle.getParcelable("userInfo");
        conversation = bundle.getParcelable("conversation");
        flag = bundle.getInt("flag");
        uidAdmin = bundle.getString("uidAdmin");
        if (flag == intent_message_flag5) {
            chatTpye = bundle.getInt("chatType");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("TAG", "setUserVisibleHint: ");
        // A non-null adapter means the views were already built, so the friend request status is
        // refreshed only when the fragment becomes visible after that point.
        if (userListAdapter != null && isVisibleToUser) {
            contactViewModel.reloadFriendRequestStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("TAG", "onResume: 5555555");
        // Refreshes the friend request count each time the fragment resumes, whatever the mode.
        contactViewModel.reloadFriendRequestStatus();
    }

    @Override
    protected int getContentLayoutResId() {
        // Only the member view (mode 2) uses the group layout; every other mode uses the people
        // layout.
        if (flag != intent_message_flag2) {
            return R.layout.contact_people_fragment;
        } else {
            return R.layout.contact_group_fragment;
        }
    }

    private void initView(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        centerTitle = view.findViewById(R.id.toolbar_center_title);
        // flag below 2 matches just modes 0 and 1, since 33 and 34 are larger; mode 2 uses the
        // four-argument overload, which has no confirm button.
        if (flag < intent_message_flag2) { // 群组 and 选择联系人
            initToolBar(view, toolbar, centerTitle, "选择联系人", flag);
        } else if (flag == intent_message_flag2) {// 群成员
            initToolBar(view, toolbar, centerTitle, "群成员");
        } else if (flag == intent_message_flag3 || flag == intent_message_flag33) { // 新增群成员 and  创群
            initToolBar(view, toolbar, centerTitle, "添加成员", this.flag);
        } else if (flag == intent_message_flag4) { // 移除群成员
            initToolBar(view, toolbar, centerTitle, "移除成员", flag);
        }else if (flag == intent_message_flag34) { // 选择联系人
            initToolBar(view, toolbar, centerTitle, "选择联系人", flag);
        } else if (flag == intent_message_flag5) { // 邀请建立会议
            initToolBar(view, toolbar, centerTitle, "选择会议成员", flag);
        }
    }

    @Override
    protected void afterViews(View view) {
        super.afterViews(view);
        initView(view);
        // Group and download models are scoped to this fragment, while the conversation list model
        // below is scoped to the activity and built through its factory.
        groupViewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        downloadModel = ViewModelProviders.of(this).get(DownloadModel.class);
        // Mode 0 waits for the conversation list, mode 1 loads contacts directly, 2 loads members
        // read-only, 3, 33 and 34 load contacts for adding, 4 loads checkable members, and 5 loads
        // checkable members with the current user fixed.
        if (flag == intent_message_flag0) {
            ConversationListViewModelFactory factory = new ConversationListViewModelFactory(types, lines);
            conversationListViewModel = ViewModelProviders.of(getActivity(), factory).get(ConversationListViewModel.class);
            conversationListViewModel.conversationListLiveData().observe(this, infos -> {
                // An empty or null conversation list only reveals the content area; contacts are
                // requested only once conversations exist.
                if (infos != null && infos.size() > 0) {
                    getPeopleDate(infos, true);
                } else {
                    showContent();
                }
            });
        } else if (flag == intent_message_flag1) {
            getPeopleDate(null, true);
        }
        else if (flag == intent_message_flag2) {
            setUserInfo(false, false);
        } else if (flag == intent_message_flag3 || flag == intent_message_flag33 || flag == intent_message_flag34) {
            addPeopleDate();
        } else if (flag == intent_message_flag4) {
            setUserInfo(true, false);
        } else if (flag == intent_message_flag5) {
            setUserInfo(true, true);
        }

        // Observed with the activity as owner, so the badge callback follows the activity's
        // lifecycle, not the fragment's.
        contactViewModel.friendRequestUpdatedLiveData().observe(getActivity(), count -> {
            if (iMainViewCallback != null) {
                iMainViewCallback.showUnreadFriendRequestBadgeView(count);
            }
        });

        floatingItemDecoration = new PinHeadItemDecoration();
        // The decoration reports the letter of the header currently pinned, keeping the side index
        // bar in step while scrolling.
        floatingItemDecoration.setmListener(letter -> quickIndexBar.setSelectedLetter(letter));
        usersRecyclerView.addItemDecoration(floatingItemDecoration);
    }

    /**
     * Key positions must skip the header rows added in initHeaderViewHolders: one search header
     * normally, three in mode 0, which is the only caller passing conversations. Example: in mode
     * 0 a first contact at index 0 starting category "A" gets key 0 + 3 = 3 → "A".
     */
    private void getPeopleDate(List<ConversationInfo> infos, boolean showFloatingHeader) {
        int offset = 1;
        // 分类键在列表中的位置偏移
        if (infos != null) {
            offset = 3;
        }
        final int keyOffset = offset;
        contactViewModel.contactListLiveData(infos).observe(this, infos1 -> {
            showContent();
            Map<Integer, String> keys = new HashMap<>();
            for (int index = 0; index < infos1.size(); index++) {
                UIUserInfo info = infos1.get(index);
                // Visibility state 1 makes every contact row checkable in modes 0 and 1.
                info.setIsCheckedVisible(1);
                if (info.isShowCategory()) {
                    keys.put(index + keyOffset, info.getCategory());
                }
            }
            if (showFloatingHeader) {
                floatingItemDecoration.setKeys(keys);
                // The index bar appears only when at least one contact is listed.
                showQuickIndexBar(infos1.size() > 0);
            }
            userListAdapter.setUsers(infos1);
        });
    }

    /**
     * showCheckBox makes rows checkable and clears their check; b is the meeting mode, where the
     * current user's row also gets state 2 and is pre-checked so the user stays in the selection.
     */
    private void setUserInfo(boolean showCheckBox, boolean b) {
        // The current uid is read once, before the asynchronous member fetch.
        String myUid = SPUtil.getInstance().getUid();
        // Content is revealed at once, before members arrive, so the list starts empty.
        showContent();
        getGroupAllUser(conversation.target, new getGroupInfoListCallback() {

            @Override
            public void onSuccess(List<UIUserInfo> infos) {
                allUserInfos = infos;
                for (int i = 0; i < allUserInfos.size(); i++) {
                    UIUserInfo uiuserInfo = allUserInfos.get(i);
                    if (showCheckBox) {
                        uiuserInfo.setIsCheckedVisible(1);
                        uiuserInfo.setChecked(false);
                    } else {
                        uiuserInfo.setIsCheckedVisible(0);
                    }
                    if (b) {
                        // Compares uids with equals on the member's uid, so each fetched member is
                        // expected to carry a non-null uid.
                        if (uiuserInfo.getUserInfo().uid.equals(myUid)) {
                            uiuserInfo.setIsCheckedVisible(2);
                            uiuserInfo.isChecked = true;
                        }
                    }

                }
                if (flag == intent_message_flag2) {
                    // Title shows the member count, e.g. 12 members give "群成员（12）".
                    centerTitle.setText("群成员（" + allUserInfos.size() + "）");
                }

                userListAdapter.setUsers(allUserInfos);
            }

            // getGroupAllUser never calls onFail; a failed fetch is reported there with a toast
            // instead.
            @Override
            public void onFail(int errorCode) {

            }
        });
    }

    private void addPeopleDate() {
        // Mode 3 must load the existing members first so addPeopleDateTo can mark them; modes 33
        // and 34 have no group yet, so allUserInfos stays null.
        if (flag == intent_message_flag3) {
            getGroupAllUser(conversation.target, new getGroupInfoListCallback() {
                @Override
                public void onSuccess(List<UIUserInfo> infos) {
                    allUserInfos = infos;
                    addPeopleDateTo(null);
                }

                @Override
                public void onFail(int errorCode) {

                }
            });
        } else {
            addPeopleDateTo(null);
        }
    }

    /**
     * Each contact goes to state 2 when groupViewModel.isAddUser reports it against allUserInfos,
     * else state 1, the plain checkable state.
     */
    private void addPeopleDateTo(List<ConversationInfo> infos) {
        contactViewModel.contactListLiveData(infos).observe(this, infos1 -> {
            showContent();
            for (int i = 0; i < infos1.size(); i++) {
                UIUserInfo uiuserInfo = infos1.get(i);
                if (groupViewModel.isAddUser(uiuserInfo, allUserInfos)) {
                    uiuserInfo.setIsCheckedVisible(2);
                } else {
                    uiuserInfo.setIsCheckedVisible(1);
                }
            }
            userListAdapter.setUsers(infos1);
        });
    }

    /**
     * Applies search results from outside to the adapter and updates the confirm label with the
     * new selection count, so the confirm button must already exist, i.e. not mode 2.
     */
    public void searchInfos(ArrayList<String> list) {
        userListAdapter.setSearchInfos(list);
        toolbar_right_add.setText("确定(" + userListAdapter.getUsersSlectSize().size() + ")");
    }

    @Override
    public void initHeaderViewHolders() {
        // The HeaderValue numbers are the view types that onHeaderClick switches on; the search
        // header is added in every mode.
        addHeaderViewHolder(SearchViewHolder.class, new HeaderValue(1020));
        if (flag == intent_message_flag0) {
            addHeaderViewHolder(PeopleViewHolder.class, new HeaderValue(1023));
            addHeaderViewHolder(PeopleTextViewHolder.class, new HeaderValue(1022));
            // Mode 0 has two extra header rows, and the index bar margin is set to clear them.
            setQuickIndexBarMargin(UIUtils.dip2Px(178), UIUtils.dip2Px(10));
        }
    }

    @Override
    public void initFooterViewHolders() {
        addFooterViewHolder(ContactCountViewHolder.class, new ContactCountFooterValue());
    }

    @Override
    public void onUserClick(UIUserInfo uiUserInfo) {
        // In selection modes the adapter has already toggled the row, so only the "确定(n)" count is
        // refreshed; the null check matters because toolbar_right_add is set only by the
        // five-argument initToolBar.
        if (flag == intent_message_flag0 || flag == intent_message_flag1 || flag == intent_message_flag3
                || flag == intent_message_flag33 || flag == intent_message_flag34 || flag == intent_message_flag4 || flag == intent_message_flag5) {
            if (toolbar_right_add != null)
                toolbar_right_add.setText("确定(" + userListAdapter.getUsersSlectSize().size() + ")");
        } else if (flag == intent_message_flag2) {
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            intent.putExtra("userInfo", uiUserInfo.getUserInfo());
            startActivity(intent);
        }
    }

    @Override
    public void onHeaderClick(int viewType) {
        switch (viewType) {
            // Tapping 1023 reopens this screen in mode 1 and finishes the current one.
            case 1023:
                mentionGroupMember(intent_message_flag1);
                break;
            case 1020:
                int appointContactSearch = 1;
                // Search runs with scope 1 by default and 4 when adding to an existing group (mode
                // 3).
                if (flag == intent_message_flag3) {
                    appointContactSearch = 4;
                }
                Intent intent = new Intent(getActivity(), SearchPortalActivity.class);
                intent.putExtra("isContactSearch", true);
                intent.putExtra("appointContactSearch", appointContactSearch);
                intent.putExtra("conversation", conversation);
                // Started through the activity with request code 100, so the result goes to the
                // host activity, not to this fragment.
                getActivity().startActivityForResult(intent, 100);
                break;
            case 2:
                break;
            case 3:
                showGroupList();
                break;
            case 4:
                showChannelList();
                break;
            default:
                break;
        }
    }

    private void showFriendRequest() {
        // Resets header 0's friend request count and clears the unread status before opening the
        // request list.
        FriendRequestValue headerValue = new FriendRequestValue(0);
        userListAdapter.updateHeader(0, headerValue);
        contactViewModel.clearUnreadFriendRequestStatus();

        Intent intent = new Intent(getActivity(), FriendRequestListActivity.class);
        startActivity(intent);
    }

    private void showGroupList() {
        Intent intent = new Intent(getActivity(), GroupListActivity.class);
        startActivity(intent);
    }

    private void showChannelList() {
        Intent intent = new Intent(getActivity(), ChannelListActivity.class);
        startActivity(intent);
    }

    /**
     * Replaces the current screen with a fresh GroupchatListActivity in the given mode, carrying
     * the conversation and passing userInfo under "groupInfo"; the parameter hides the field.
     */
    private void mentionGroupMember(int flag) {
        Intent intent = new Intent(getActivity(), GroupchatListActivity.class);
        intent.putExtra("conversation", conversation);
        intent.putExtra("groupInfo", userInfo);
        intent.putExtra("flag", flag);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * Used only for mode 2. An admin gets a more button that opens the add or remove popup; anyone
     * else gets an "添加" button that goes straight to mode 3.
     */
    protected void initToolBar(View view, Toolbar toolbar, TextView centerTitle, String name) {

        BaseActivity baseActivity = ((BaseActivity) getActivity());

        baseActivity.initToolBar(toolbar, true, name, true, centerTitle);
        if (uidAdmin.equals("")) {
            uidAdmin = SPUtil.getInstance().getUid();
        }
        if (uidAdmin.equals(SPUtil.getInstance().getUid())) {

            // This local view hides the field of the same name, so the field is not assigned here.
            View toolbar_right_add = view.findViewById(R.id.toolbar_right_add);
            toolbar_right_add.setVisibility(View.VISIBLE);
            toolbar_right_add.setBackgroundResource(R.drawable.toolbar_more);
            toolbar_right_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBottomPopupWindow();
                }
            });
        } else {
            Button toolbar_right_btn = view.findViewById(R.id.toolbar_right_btn);
            toolbar_right_btn.setVisibility(View.VISIBLE);
            toolbar_right_btn.setText("添加");
            toolbar_right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mentionGroupMember(3);
                }
            });
        }

    }

    /**
     * Shows the confirm button with a count of zero; the captured flag chooses the confirm action.
     */
    protected void initToolBar(View view, Toolbar toolbar, TextView centerTitle, String name, final int flag) {
        BaseActivity baseActivity = ((BaseActivity) getActivity());
        baseActivity.initToolBar(toolbar, true, name, true, centerTitle);
        toolbar_right_add = view.findViewById(R.id.toolbar_right_add);
        toolbar_right_add.setVisibility(View.VISIBLE);
        toolbar_right_add.setText("确定(" + 0 + ")");
        toolbar_right_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (flag) {
                    case intent_message_flag3:
                        // Mode 3 saves the selected users together with the existing members.
                        addAllUserInfos(userListAdapter.getUsersSlectSize());
                        break;
                    // Mode 1 falls through to mode 0, so both create a group from the checked
                    // users.
                    case intent_message_flag1:
                        // 选择联系人1
                    case intent_message_flag0:
                        // 群组
                        creatGroup(userListAdapter.getCreatUsers());
                        break;
                    case intent_message_flag33:
                        // 创群33
                        creatGroup(userListAdapter.getCreatUsers());
                        break;
                    case intent_message_flag34:
                        // 发送名片34
                        List<UIUserInfo> list = userListAdapter.getUsersSlectSize();
                        // One selected user is returned to the caller as an OK result with that
                        // user's profile; two or more go to group creation instead, and none does
                        // nothing.
                        if (list.size() > 0) {
                            if (list.size() == 1) {
                                Intent intent = new Intent(getActivity(), ForwardActivity.class);
                                intent.putExtra("userInfo",  list.get(0).getUserInfo());
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            } else {
                                creatGroup(userListAdapter.getCreatUsers());
                            }
                        }
                        break;
                    case intent_message_flag4:
                        // 移除群成员
                        if (userListAdapter.getUsersSlectSize().size() > 0) {
                            // Removal runs only if something is selected, and passes the adapter's
                            // getUsersSize(true) list to removeGroup.
                            removeGroup(userListAdapter.getUsersSize(true));
                        }
                        break;
                    case intent_message_flag5:
                        // When errorCallLog reports true the click ends here with no toast or
                        // navigation.
                        if (ChatManagerUtils.Instance().errorCallLog(getContext())) {
                            return;
                        } else if (userListAdapter.getUsersSlectSize().size() < 2) {
                            ToastUtils.show(getActivity(), "会议模式不能少于1人");
                        } else if (userListAdapter.getUsersSlectSize().size() > 30) {
                            ToastUtils.show(getActivity(), "会议模式最大支持选择30人");
                        } else {
                            List<UIUserInfo> choose = userListAdapter.getCreatUsers();
                            Log.i("TAG", "choose list:" + choose.toString());
                            //跳转到视频会议
                            ArrayList<MeetingUserInfo> groupLists = new ArrayList<>();
                            String id = SPUtil.getInstance().getUid();
                            for (UIUserInfo user : choose) {
                                MeetingUserInfo groupMember = new MeetingUserInfo();
                                groupMember.setUid(user.getUserInfo().uid);
                                groupMember.setCorpid(user.getUserInfo().corpid);
                                groupMember.setDisplayName(user.getUserInfo().displayName);
                                groupMember.setPortrait(user.getUserInfo().portrait);
                                // The current user is moved to the front and others keep their
                                // order; choosing [B, me, C] gives [me, B, C].
                                if (user.getUserInfo().uid.equals(id)) {
                                    groupLists.add(0, groupMember);
                                } else {
                                    groupLists.add(groupMember);
                                }
                            }
                            // Opens the meeting screen by ARouter path, with the member list, the
                            // group id from conversation.target and the chat type.
                            ARouter.getInstance().build("/ImModule/MeetingV2Activity")
                                    .withBoolean("from_type", true)
                                    .withParcelableArrayList("meeting_info_list", groupLists)
                                    .withString("meeting_group_id", conversation.target)
                                    .withInt("chattype", chatTpye)
                                    .navigation();
                            getActivity().finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 将选中的成员与现有群成员一起保存
    private void addAllUserInfos(List<UIUserInfo> infos) {
        if (infos != null && infos.size() > 0) {
            if (allUserInfos != null) {
                infos.addAll(allUserInfos);
            }
            saveGroup(conversation.target, infos, true);
        }
    }

    private void removeGroup(List<UIUserInfo> userInfos) {
        // The false argument makes saveGroup remove these users instead of adding them.
        if (userInfos.size() > 0) {
            saveGroup(conversation.target, userInfos, false);
        }
    }


    private void creatGroup(List<UIUserInfo> infos) {
        // Needs at least two users from getCreatUsers; a single user leaves the screen unchanged
        // with no dialog.
        if (infos.size() > 1) {
            MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .content("创建中...").progress(true, 100).build();
            dialog.show();
            groupViewModel.createGroup(getActivity(), infos).observe(this, new Observer<OperateResult<String>>() {
                @Override
                public void onChanged(OperateResult<String> result) {
                    if (result.isSuccess()) {
                        // Outside mode 34 the dialog closes, the new group conversation opens and
                        // the activity finishes; mode 34 keeps the dialog until the download model
                        // reports completion.
                        if (flag != intent_message_flag34) {
                            dialog.dismiss();
                        }
                        String groupId = result.getResult();
                        // Records the new group's members locally under the returned group id.
                        ChatManagerUtils.Instance().setP2pImRecordPeerPerson(groupId, infos);
                        UIUtils.showToast(UIUtils.getString(R.string.create_group_success));
                        if (flag != intent_message_flag34) {
                            Intent intent = new Intent(getActivity(), ConversationActivity.class);
                            Conversation conversation = new Conversation(Conversation.ConversationType.Group, groupId, 0);
                            intent.putExtra("conversation", conversation);
                            startActivity(intent);
                        }
                        if (flag == intent_message_flag33 ) {
                            // Mode 33 also posts an event telling the open conversation screen to
                            // close.
                            EventBus.getDefault().post(new EventBean("conversation_finish_msg"));  // 关闭会话
                        }

                        if (flag == intent_message_flag34) {

                            groupNameOrImage(groupId);

                            // Registered with observeForever instead of the fragment lifecycle;
                            // only a true value posts "forward_result_msg" with the group id,
                            // closes the dialog and finishes.
                            downloadModel.messageUpdateLiveData().observeForever(new Observer<Boolean>() {
                                @Override
                                public void onChanged(Boolean ret) {

                                    if (ret) {
                                        EventBean eventBean = new EventBean("forward_result_msg");
                                        eventBean.setArg(groupId);
                                        EventBus.getDefault().post(eventBean);
                                        dialog.dismiss();
                                        getActivity().finish();
                                    }
                                }
                            });

                        } else {
                            getActivity().finish();
                        }

                    } else {
                        dialog.dismiss();
                        UIUtils.showToast(UIUtils.getString(R.string.create_group_fail));
                    }
                }
            });
        }
    }

    /**
     * After one second on handler, the group's members are fetched and their avatars downloaded,
     * unless the id is null or downloadModel already lists the group or has its file saved.
     */
    public void groupNameOrImage(String groupId) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (groupId == null) {
                    return;
                }
                if (downloadModel.groupIdList.containsKey(groupId) || downloadModel.groupFileIsSave(groupId)) {
                    return;
                }
                groupViewModel.getNetUserInfoList(groupId).observe(GroupchatListFragment.this, new Observer<List<UIUserInfo>>() {
                    @Override
                    public void onChanged(List<UIUserInfo> UIUserInfos) {
                        if (UIUserInfos == null || UIUserInfos.size() == 0) {
                            return;
                        }
                        // Checked again after the asynchronous fetch, because the file may have
                        // been saved while the members were loading.
                        if (downloadModel.groupFileIsSave(groupId)) {
                            return;
                        }
                        // Copies into a new list, so downloadHeader gets a list separate from the
                        // one the LiveData delivered.
                        List<UIUserInfo> infos = new ArrayList<>();
                        infos.addAll(UIUserInfos);
                        downloadModel.downloadHeader(groupId, infos);
                    }
                });
            }
        }, 1000);
    }

    private void saveGroup(String groupId, List<UIUserInfo> userInfos, boolean b) {
        // A second confirm while a save is pending only shows a progress toast instead of sending
        // another request.
        if (workList.contains("saveGroup")) {
            ToastUtils.show(getActivity(), b ? "新增中..." : "移除中..");
        } else {
            workList.add("saveGroup");
            ChatManagerUtils.Instance().setNetImRecordPeerPerson(groupId, userInfos, b, new Callback<String>() {
                @Override
                public void onSuccess(String result) {
                    workList.remove("saveGroup");
                    // An add updates the local member record with the new users, shows a toast and
                    // finishes the screen.
                    if (b) {
                        ChatManagerUtils.Instance().setp2pImRecordIncrePeerPerson(groupId, userInfos);
                        ToastUtils.show(getActivity(), b ? "添加成功" : "移除成功");
                        getActivity().finish();
                    } else {
                        // Read before the adapter drops the removed rows, since it says whether
                        // the current user was among them.
                        boolean myChecked = userListAdapter.myUIUserInfoIsChecked();
                        userListAdapter.removeAllUser();
                        toolbar_right_add.setText("确定(" + 0 + ")");
                        // Fewer than two remaining members, or removing yourself, makes the user
                        // leave the group and closes the screen.
                        if (userListAdapter.getUsers().size() < 2 || myChecked) {
                            groupViewModel.escGroup(conversation);
                            getActivity().finish();
                        }
                        // Stores the remaining members, from getUsersSize(false), as the group's
                        // local record.
                        ChatManagerUtils.Instance().setP2pImRecordPeerPerson(groupId, userListAdapter.getUsersSize(false));
                    }
                    // Posts the member update event on ChatManager's work handler 500 ms later,
                    // after either outcome.
                    ChatManager.Instance().getWorkHandler().postDelayed(() -> EventBus.getDefault().post(new EventBean("chat_update_alluser_msg")), 500);
                }

                @Override
                public void onFailure(int ret, String msg) {
                    // Clears the pending marker so the user can confirm again after a failure.
                    workList.remove("saveGroup");
                    ToastUtils.show(getActivity(), b ? "新增接口失败" : "移除接口失败");
                }
            });
        }
    }


    /**
     * 获取群所有成员
     */
    private void getGroupAllUser(String targetId, getGroupInfoListCallback groupInfoListCallback) {
        // A null list shows a toast and skips the callback; each later non-null emission calls
        // onSuccess again.
        groupViewModel.getNetUserInfoList(targetId).observe(this, infos -> {
            if (infos == null) {
                Toast.makeText(getActivity(), "群成员接口获取失败", Toast.LENGTH_SHORT).show();
            } else {
                groupInfoListCallback.onSuccess(infos);
            }
        });
    }

    private void showBottomPopupWindow() {
        // Built once with add and remove entries; position 0 reopens the screen in mode 3 and
        // position 1 in mode 4.
        if (popupWindow == null) {
            popupWindow = BottomPopupWindow.getInstance(getActivity(), "添加成员", "移除成员", R.color.blue, R.color.red);

            popupWindow.setPwOnClickListener(new BottomPopupWindow.PwOnClickListener() {
                @Override
                public void OnClickListener(int position) {
                    popupWindow.dismiss();
                    if (position == 0) {
                        mentionGroupMember(3);
                    } else if (position == 1) {
                        mentionGroupMember(4);
                    }
                }
            });
        }
        // Screen density is adjusted through AutoSizeCompat with the fragment's resources just
        // before the popup appears.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 768, false);
        popupWindow.show();
    }

}
