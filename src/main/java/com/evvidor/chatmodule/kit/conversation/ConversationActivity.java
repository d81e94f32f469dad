/*
 * Hosts one conversation: it reads the Conversation extra, titles the screen and puts a
 * BaseConversationFragment into the container. It registers on the EventBus only after the
 * fragment is placed, unregisters in onDestroy, and closes itself when the finish message arrives
 * on the main thread.
 */
package com.evvidor.chatmodule.kit.conversation;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.WfcBaseActivity;
import com.evvidor.chatmodule.kit.bean.EventBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.wildfirechat.model.Conversation;

/**
 * The screen of one conversation, given as the "conversation" extra. It closes when a new group is
 * created from it ("conversation_finish_msg").
 */
@Route(path = "/ChatModule/kit/conversation/ConversationActivity")
public class ConversationActivity extends WfcBaseActivity {
    private Conversation conversation;
    private BaseConversationFragment fragment;

    @Override
    protected int contentLayout() {
        return R.layout.fragment_container_activity;
    }

    @Override
    protected void afterViews() {
        conversation = getIntent().getParcelableExtra("conversation");
        if (conversation == null) {
            // Nothing can be shown without a conversation; returning here also skips the EventBus
            // registration, which is why onDestroy checks isRegistered.
            finish();
            return;
        }
        String title = getIntent().getStringExtra("title");
        // Falls back to the conversation's target when no title extra is given.
        setTitle(title != null ? title : conversation.target);
        fragment = BaseConversationFragment.newInstance(conversation, title, null, conversation.target);
        // replace swaps out any fragment already in the container, so it never holds two at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        EventBus.getDefault().register(this);
    }

    public Conversation getConversation() {
        return conversation;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
        // Every other message is ignored; calling equals on the literal also copes with a null
        // message.
        if ("conversation_finish_msg".equals(event.getMessgae())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Avoids unregistering when afterViews returned early and never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
