/*
 * Shows the members of one team as an indexed contact list. It puts a search header and a corp
 * banner above the list, fetches members through an activity-scoped TeamMembersViewModel, and
 * opens user details or contact search on click. Each member list that arrives is rebuilt into
 * category keys, placed at adapter positions offset by the header count, so the floating
 * decoration can draw section labels. A second path fetches a friend list over HTTP. It records
 * the response on the chat work thread, reads the list back and refreshes the same views on the
 * main thread.
 */
package com.evvidor.chatmodule.kit.team;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.wildfirechat.HttpUtils;
import cn.wildfirechat.IMSuffixUtils;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.ChatManagerUtils;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.contact.BaseUserListFragment;
import com.evvidor.chatmodule.kit.contact.model.BannerValue;
import com.evvidor.chatmodule.kit.contact.model.HeaderValue;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;
import com.evvidor.chatmodule.kit.contact.viewholder.header.SearchViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.header.ShowcaseViewHolder;
import com.evvidor.chatmodule.kit.net.Callback;
import com.evvidor.chatmodule.kit.search.SearchPortalActivity;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.chatmodule.kit.user.UserInfoActivity;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.temp_ts.util.PenetrateUtil;
import com.evvidor.commonlib.util.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on userListAdapter, contactViewModel and floatingItemDecoration from
 * BaseUserListFragment, which are set up before afterViews runs.
 */
public class TeamInfoFragment extends BaseUserListFragment {

    /**
     * Set in onCreate from the arguments. They stay null or 0 if no arguments were set.
     */
    private String companyName;
    private int corpid;
    private int subid;

    private String CLOUD_SERVER_ADDRESS = "http://api.example/api/v1";

    /**
     * The bundle keys written here must match the ones read in onCreate.
     */
    public static TeamInfoFragment newInstance(String companyName,int corpId,int subId) {
        Bundle args = new Bundle();
        args.putString("companyName",companyName);
        args.putInt("corpid",corpId);
        args.putInt("subid",subId);

        TeamInfoFragment fragment = new TeamInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null){
            companyName = args.getString("companyName");
            corpid = args.getInt("corpid");
            subid = args.getInt("subid");
        }
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.team_info_fragment;
    }

    /**
     * The adapter check skips the reload when the hint arrives before the list views exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (userListAdapter != null && isVisibleToUser) {
            contactViewModel.reloadFriendRequestStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        contactViewModel.reloadFriendRequestStatus();
    }

    @Override
    public void initHeaderViewHolders() {
        // The 1020 header id is the one onHeaderClick tests to open contact search.
        addHeaderViewHolder(SearchViewHolder.class, new HeaderValue(1020));
        // The banner is built from the corp id, so corpid must already be read in onCreate.
        addHeaderViewHolder(ShowcaseViewHolder.class, new BannerValue(corpid));
        setQuickIndexBarMargin(UIUtils.dip2Px(244),UIUtils.dip2Px(10));
    }

    @Override
    protected void afterViews(View view) {
        super.afterViews(view);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView tv = view.findViewById(R.id.toolbar_center_title);
        ((BaseActivity)requireActivity()).initToolBar(toolbar, true, companyName, true, tv);
        contactViewModel.friendRequestUpdatedLiveData().observe(getActivity(), count -> {

        });
        // Scoped to the activity, so the view model and its last member list outlive a recreated
        // fragment view.
        TeamMembersViewModel teamMembersViewModel = ViewModelProviders.of(getActivity()).get(TeamMembersViewModel.class);
        teamMembersViewModel.getLiveContacts().observe(this, new Observer<List<UIUserInfo>>() {
            @Override
            public void onChanged(List<UIUserInfo> userInfos) {
                // Each list is mapped to positions as header count plus index. For example, with 2
                // headers, a member at index 0 that shows category "A" gets key 2.
                showContent();
                // a failed request posts null
                if (userInfos == null) {
                    userInfos = new ArrayList<>();
                }
                Map<Integer, String> keys = new HashMap<>();
                for (int i = 0; i < userInfos.size(); i++) {
                    UIUserInfo userInfo = userInfos.get(i);
                    if (userInfo.isShowCategory()) {
                        int headerCount = userListAdapter.headerCount();
                        keys.put(headerCount + i, userInfo.getCategory());
                    }
                }
                floatingItemDecoration.setKeys(keys);
                userListAdapter.setUsers(userInfos);
                // The quick index bar is shown only when at least one member is present.
                showQuickIndexBar(userInfos.size() > 0);
            }
        });
        // Setting the parameter starts the fetch through the switchMap in TeamMembersViewModel. A
        // start time of 0 requests the full list, not an increment.
        teamMembersViewModel.setSubParam(corpid,subid, SPUtil.getInstance().getToken(),0);
    }

    @Override
    public void onUserClick(UIUserInfo userInfo) {
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        // Only the inner user info goes into the intent, under the "userInfo" key.
        intent.putExtra("userInfo", userInfo.getUserInfo());
        startActivity(intent);
    }

    @Override
    public void onHeaderClick(int headerId) {
        if (headerId == 1020) {
            Intent intent = new Intent(getActivity(), SearchPortalActivity.class);
            intent.putExtra("isContactSearch", true);
            startActivity(intent);
        }
    }

    /**
     * Callers get the raw response through the callback. The callback runs right after the
     * work-thread task is posted, so it can fire before the list on screen has been refreshed.
     */
    private void getMyFriendListFromRemoteNew(Callback<String> callback) {
        String url = IMSuffixUtils.getFromRemoteSuffix2(CLOUD_SERVER_ADDRESS, corpid, subid, 0, SPUtil.getInstance().getToken());
        Log.i("TAG", "getMyFriendListFromRemoteNew: url-->" + url);
        HttpUtils.getInstance().getJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String response) {
                ChatManager.Instance().getWorkHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (0 == 0) {
                            PenetrateUtil.getInstance().p2pImRecordContacts(response, response.getBytes().length);

                        } else {
                            PenetrateUtil.getInstance().p2pImRecordIncreContacts(response, response.getBytes().length);
                        }
                        // Runs on the same work thread after the response is recorded, so the
                        // friend list read here already includes it.
                        List<UIUserInfo> userInfos = UIUserInfo.fromUserInfos(ChatManagerUtils.Instance().getMyFriendListInfo(false, corpid, 0));
                        // View and adapter updates go back to the main handler, because this code
                        // runs on the chat work thread.
                        ChatManager.Instance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                showContent();
                                Map<Integer, String> keys = new HashMap<>();
                                for (int i = 0; i < userInfos.size(); i++) {
                                    UIUserInfo userInfo = userInfos.get(i);
                                    if (userInfo.isShowCategory()) {
                                        int headerCount = userListAdapter.headerCount();
                                        keys.put(headerCount + i, userInfo.getCategory());
                                    }
                                }
                                floatingItemDecoration.setKeys(keys);
                                userListAdapter.setUsers(userInfos);
                                showQuickIndexBar(userInfos.size() > 0);
                            }
                        });
                    }
                });


                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                Log.i("TAG", "getMyFriendListFromRemote onFailure:" + error);
                if (callback != null) {
                    callback.onFailure(0, error);
                }
            }
        });

    }


}
