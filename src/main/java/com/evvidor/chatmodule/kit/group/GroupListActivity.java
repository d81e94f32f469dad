package com.evvidor.chatmodule.kit.group;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.WfcBaseActivity;

/**
 * The group chats screen ("forResult" true: picks a group for the screen that started it).
 */
public class GroupListActivity extends WfcBaseActivity {
    @Override
    protected int contentLayout() {
        return R.layout.fragment_container_activity;
    }

    @Override
    protected void afterViews() {
        setTitle("群聊");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, GroupListFragment.newInstance(getIntent().getBooleanExtra("forResult", false)))
                .commit();
    }
}
