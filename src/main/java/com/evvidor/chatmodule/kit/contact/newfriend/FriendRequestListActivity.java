package com.evvidor.chatmodule.kit.contact.newfriend;

import android.widget.TextView;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.WfcBaseActivity;

/**
 * The friend requests that the user received; the chat server sends none, so the list shows empty.
 */
public class FriendRequestListActivity extends WfcBaseActivity {
    @Override
    protected int contentLayout() {
        return R.layout.chat_empty_list_activity;
    }

    @Override
    protected void afterViews() {
        setTitle("好友请求");
        ((TextView) findViewById(R.id.emptyTextView)).setText("暂无好友请求");
    }
}
