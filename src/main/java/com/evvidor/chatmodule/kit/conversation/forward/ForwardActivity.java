/*
 * Screen for choosing where to forward either a single chat message or a list of files. It reads
 * the message and files from the intent, shows a ForwardFragment for the matching conversation,
 * and hands the message, both view models and the file list to the ForwardUtils singleton. A
 * chosen target comes back in one of two ways: through onActivityResult with request code 100,
 * carrying a group or a user, or through an EventBus "forward_result_msg" event carrying a group
 * id. It registers with EventBus in onCreate and unregisters in onDestroy, which also tears down
 * ForwardUtils.
 */
package com.evvidor.chatmodule.kit.conversation.forward;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.remote.ChatManager;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.bean.EventBean;
import com.evvidor.chatmodule.kit.search.SearchPortalActivity;
import com.evvidor.chatmodule.kit.user.UserViewModel;
import com.evvidor.commonlib.base.bean.FileBean;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.util.SPUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/ChatModule/kit/conversation/forward/ForwardActivity")
public class ForwardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Remains null when the intent carries neither a parcelable message nor a message id.
     */
    private Message message;
    private int type = 0;

    private ForwardViewModel forwardViewModel;
    private UserViewModel userViewModel;

    /**
     * A non-null list switches the screen into file-forwarding mode; it comes from the
     * "send_files" extra.
     */
    private ArrayList<FileBean> fileList = null;

    ForwardFragment forwardFragment = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forward_activity);
        // Registration happens before any view is built so onEventBus can receive results for as
        // long as the activity lives.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        findViewById(R.id.appBarLayout).setBackgroundColor(getResources().getColor(R.color.white));
        TextView tvCancel = findViewById(R.id.toolbar_left_back);
        tvCancel.setText("取消");
        tvCancel.setOnClickListener(this);

        TextView sure = findViewById(R.id.toolbar_right_sure);
        sure.setVisibility(View.GONE);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);

        findViewById(R.id.search2).setOnClickListener(this);

        // The parcelable extra wins; the "messageId" extra is only looked up through ChatManager
        // when no message object was passed.
        message = getIntent().getParcelableExtra("message");
        if (message == null) {
            String messageId = getIntent().getStringExtra("messageId");
            if (messageId != null) {
                message = ChatManager.Instance().getMessage(messageId);
            }
        }

        type = getIntent().getIntExtra("type", 0);
        fileList = getIntent().getParcelableArrayListExtra("send_files");

        // In file mode, and in message mode when no message was found, the fragment gets a single
        // conversation built from the current user's uid; otherwise it uses the message's own
        // conversation.
        if (fileList != null) {
            Conversation conversation = new Conversation(Conversation.ConversationType.Single, SPUtil.getInstance().getUid(), 0);
            forwardFragment = new ForwardFragment(conversation, type, fileList);
        } else {
            Conversation conversation;
            if (message != null) {
                conversation = message.conversation;
            } else {
                conversation = new Conversation(Conversation.ConversationType.Single, SPUtil.getInstance().getUid(), 0);
            }
            forwardFragment = new ForwardFragment(conversation, type);
        }


        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.containerFrameLayout, forwardFragment).commit();

        forwardViewModel = ViewModelProviders.of(this).get(ForwardViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);

        // ForwardUtils receives its state here in onCreate, ahead of the forward and send calls
        // made later from onActivityResult and onEventBus.
        ForwardUtils.getInstance(this).init(message, forwardViewModel, userViewModel, this, fileList);
    }

    private void initData() {


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_right_sure) {

        } else if (v.getId() == R.id.toolbar_left_back) {
            hideInputMethod();
            finish();
        } else if (v.getId() == R.id.search2) {
            // Started with startActivity, not for a result, so whatever it picks does not come
            // back through onActivityResult.
            Intent intent = new Intent(this, SearchPortalActivity.class);
            intent.putExtra("isContactSearch", false);
            intent.putExtra("appointContactSearch", -100);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("TAG", "requestCode: 0-->" + requestCode);
        // A group result is checked first, so the user info is read only when no group info is
        // present.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            GroupInfo groupInfo = data.getParcelableExtra("groupInfo");
            if (groupInfo != null) {
                // The group is stamped with the stored corp id and sub id before it is forwarded.
                groupInfo.corpid = String.valueOf(SPUtil.getInstance().getCorpid());
                groupInfo.subid = String.valueOf(SPUtil.getInstance().getSubid());
                ForwardUtils.getInstance(this).forward(groupInfo);
            } else {
                UserInfo userInfo = data.getParcelableExtra("userInfo");
                if (userInfo != null) {
                    ForwardUtils.getInstance(this).forward(userInfo);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBean event) {
        if (event.getMessgae().equals("forward_result_msg")) {
            // Events with a null or empty argument are ignored; the argument is the target group
            // id.
            if (event.getArg() != null && !event.getArg().equals("")) {
                String gid = event.getArg();
                // File mode sends the files into a group conversation for that id; message mode
                // forwards to the group along with the stored corp id and sub id.
                if (fileList != null) {
                    Conversation conversation = new Conversation(Conversation.ConversationType.Group, gid, 0);
                    ForwardUtils.getInstance(this).sendFileMessage(conversation);
                } else {
                    String comid = String.valueOf(SPUtil.getInstance().getCorpid());
                    String subid = String.valueOf(SPUtil.getInstance().getSubid());
                    ForwardUtils.getInstance(this).aputGroupMessage(gid, comid, subid);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        ForwardUtils.getInstance(this).onDestroy();
    }

}
