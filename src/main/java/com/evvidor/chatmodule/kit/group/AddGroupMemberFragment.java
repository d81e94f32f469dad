/*
 * A contact picker for adding people to one group. It is built with the GroupInfo in its
 * arguments, reads it back in onCreate, and marks every current member of that group as
 * uncheckable once the user list is set up. The member list comes as LiveData from a
 * GroupViewModel scoped to this fragment. The uncheckable ids go into the PickUserViewModel scoped
 * to the host activity. The header views of PickContactFragment are left out.
 */
package com.evvidor.chatmodule.kit.group;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import cn.wildfirechat.model.GroupInfo;

import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;
import com.evvidor.chatmodule.kit.contact.pick.PickContactFragment;
import com.evvidor.chatmodule.kit.contact.pick.PickUserViewModel;

import java.util.ArrayList;
import java.util.List;

public class AddGroupMemberFragment extends PickContactFragment {

    private GroupInfo groupInfo;

    public static AddGroupMemberFragment newInstance(GroupInfo groupInfo) {
        AddGroupMemberFragment fragment = new AddGroupMemberFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putParcelable("groupInfo", groupInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments exist only when the fragment is built through newInstance; setupPickFromUsers
        // later dereferences groupInfo.target.
        groupInfo = getArguments().getParcelable("groupInfo");
    }

    @Override
    protected void setupPickFromUsers() {
        super.setupPickFromUsers();
        // Scoped to the activity, so other fragments of that activity share this instance.
        PickUserViewModel pickUserViewModel = ViewModelProviders.of(getActivity()).get(PickUserViewModel.class);
        GroupViewModel groupViewModel = ViewModelProviders.of(this).get(GroupViewModel.class);

        // Runs on each emission while this fragment's lifecycle is active, so later member changes
        // update the uncheckable set.
        groupViewModel.getGroupMemberUIUserInfosLiveData(groupInfo.target, false).observe(this, uiUserInfos -> {
            // A null or empty list leaves the uncheckable ids as they were.
            if (uiUserInfos != null && !uiUserInfos.isEmpty()) {
                List<String> uncheckableIds = new ArrayList<>(uiUserInfos.size());
                for (UIUserInfo uiUserInfo : uiUserInfos) {
                    uncheckableIds.add(uiUserInfo.getUserInfo().uid);
                }
                pickUserViewModel.setUncheckableIds(uncheckableIds);
                // Redraws every row so existing members show as uncheckable.
                userListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initHeaderViewHolders() {
        // 不显示Header
    }
}
