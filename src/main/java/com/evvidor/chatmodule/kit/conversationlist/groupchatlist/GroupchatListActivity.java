/*
 * Hosts a GroupchatListFragment in its frame layout, building it from the conversation and
 * groupInfo extras, the flag extra and, for one flag value, a chatType extra. When the activity is
 * recreated, the fragment already registered under the tag "content" is reused instead of adding a
 * new one. Results for request code 100 go to the fragment as a list of strings to search.
 */
package com.evvidor.chatmodule.kit.conversationlist.groupchatlist;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import cn.wildfirechat.model.Conversation;

import com.evvidor.chatmodule.R;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.base.module.BaseActivity;

import java.util.ArrayList;

@Route(path = "/ChatModule/kit/conversationlist/groupchatlist/GroupchatListActivity")
public class GroupchatListActivity extends BaseActivity {
    private GroupchatListFragment groupchatListFragment;
    private UserInfo userInfo;
    private TextView centerTitle;

    /**
     * Taken from the flag extra, 0 when absent; it selects which newInstance overload builds the
     * fragment.
     */
    private int flag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_chatlist_activity);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        userInfo = intent.getParcelableExtra("groupInfo");
        flag = intent.getIntExtra("flag", 0);
        // On recreation the fragment manager has already restored the fragment under tag
        // "content"; returning early keeps a single instance and leaves groupchatListFragment
        // pointing at it for onActivityResult.
        GroupchatListFragment restored = (GroupchatListFragment) getSupportFragmentManager().findFragmentByTag("content");
        if (restored != null) {
            groupchatListFragment = restored;
            return;
        }
        Conversation conversation = getIntent().getParcelableExtra("conversation");
        // Only this flag value also passes chatType, which defaults to 0 when the extra is
        // missing.
        if (flag == GroupchatListFragment.intent_message_flag5) {
            int chatType = intent.getIntExtra("chatType", 0);
            groupchatListFragment = GroupchatListFragment.newInstance(conversation, userInfo, flag,chatType);
        } else {
            groupchatListFragment = GroupchatListFragment.newInstance(conversation, userInfo, flag);
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.groupChatlistFrameLayout, groupchatListFragment, "content").commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 100 is handled; a null or empty list is ignored and the
        // fragment search is not called.
        if (resultCode == RESULT_OK && requestCode == 100) {
            ArrayList<String> listUserInfo = data.getStringArrayListExtra("LIST_USER_INFO");
            if (listUserInfo != null && listUserInfo.size() > 0) {
                Log.d("TAG", "LIST_USER_INFO--->>" + listUserInfo.toString());
                groupchatListFragment.searchInfos(listUserInfo);
            }
        }
    }
}
