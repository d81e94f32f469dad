/*
 * Hosts GroupMemberListFragment in one container and passes on the GroupInfo taken from the
 * launching intent's "groupInfo" extra.
 */
package com.evvidor.chatmodule.kit.group;

import cn.wildfirechat.model.GroupInfo;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.WfcBaseActivity;

public class GroupMemberListActivity extends WfcBaseActivity {
    private GroupInfo groupInfo;
    @Override
    protected int contentLayout() {
        return R.layout.fragment_container_activity;
    }

    @Override
    protected void afterViews() {
        groupInfo = getIntent().getParcelableExtra("groupInfo");
        // Uses replace, so the container holds only this fragment.
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.container, GroupMemberListFragment.newInstance(groupInfo))
            .commit();
    }
}
