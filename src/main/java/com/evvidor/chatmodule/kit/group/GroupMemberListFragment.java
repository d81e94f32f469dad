/*
 * Lists a group's members on the BaseUserListFragment screen. The group arrives as a parcelable
 * argument read in onCreate. afterViews asks GroupViewModel with refresh true, so members always
 * come from the server, and shows them or the empty state. A tap opens UserInfoActivity for that
 * member.
 */
package com.evvidor.chatmodule.kit.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.evvidor.chatmodule.kit.contact.BaseUserListFragment;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;
import com.evvidor.chatmodule.kit.user.UserInfoActivity;

import cn.wildfirechat.model.GroupInfo;

/**
 * The members of a group; a member opens its user info.
 */
public class GroupMemberListFragment extends BaseUserListFragment {
    private GroupInfo groupInfo;

    public static GroupMemberListFragment newInstance(GroupInfo groupInfo) {
        GroupMemberListFragment fragment = new GroupMemberListFragment();
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", groupInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments groupInfo stays null, which afterViews shows as no content.
        groupInfo = getArguments() == null ? null : getArguments().getParcelable("groupInfo");
    }

    @Override
    protected void afterViews(View view) {
        super.afterViews(view);
        if (groupInfo == null) {
            showNoContent();
            return;
        }
        GroupViewModel groupViewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        // Observed with the fragment as owner; a failed server call delivers null, shown like an
        // empty group.
        groupViewModel.getGroupMemberUIUserInfosLiveData(groupInfo.target, true).observe(this, users -> {
            if (users == null || users.isEmpty()) {
                showNoContent();
            } else {
                showContent();
                userListAdapter.setUsers(users);
            }
        });
    }

    @Override
    public void onUserClick(UIUserInfo userInfo) {
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        // The member's UserInfo goes under userInfo.
        intent.putExtra("userInfo", userInfo.getUserInfo());
        startActivity(intent);
    }
}
