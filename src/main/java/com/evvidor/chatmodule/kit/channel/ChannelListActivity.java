package com.evvidor.chatmodule.kit.channel;

import android.widget.TextView;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.WfcBaseActivity;

/**
 * The channels that the user follows; the chat server offers none, so the list shows empty.
 */
public class ChannelListActivity extends WfcBaseActivity {
    @Override
    protected int contentLayout() {
        return R.layout.chat_empty_list_activity;
    }

    @Override
    protected void afterViews() {
        setTitle("频道");
        ((TextView) findViewById(R.id.emptyTextView)).setText("暂无频道");
    }
}
