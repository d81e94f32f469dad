/*
 * Shows the current user's group chats as a list and either returns or opens the tapped one.
 * onCreateView reads the forResult argument and builds the list from groups(). groups() walks
 * ChatManager's group conversations and makes a GroupInfo for each from the member record in
 * ChatManagerUtils or, lacking one, from the name stored in SPUtil. onGroupClick then either sets
 * an OK result carrying the group and finishes the host activity, or starts ConversationActivity
 * for that group.
 */
package com.evvidor.chatmodule.kit.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfoAddp2p;
import com.evvidor.chatmodule.kit.conversation.ConversationActivity;
import com.evvidor.commonlib.util.SPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.ChatManagerUtils;

/**
 * The current user's group chats. A tap returns the group ("groupInfo") to a screen that asked
 * for one, else opens its conversation.
 */
public class GroupListFragment extends Fragment implements OnGroupItemClickListener {
    /**
     * Read from the arguments in onCreateView, so it is only valid once the view exists.
     */
    private boolean forResult;

    /**
     * The flag goes in the arguments so that it survives the system recreating the fragment.
     */
    public static GroupListFragment newInstance(boolean forResult) {
        GroupListFragment fragment = new GroupListFragment();
        Bundle args = new Bundle();
        args.putBoolean("forResult", forResult);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments mean false, so taps open conversations.
        forResult = getArguments() != null && getArguments().getBoolean("forResult");
        View view = inflater.inflate(R.layout.forward_fragment, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        GroupListAdapter adapter = new GroupListAdapter(this);
        adapter.setOnGroupItemClickListener(this);
        // The list is built once per view; groups joined later show only after the view is
        // rebuilt.
        adapter.setGroupInfos(groups());
        recyclerView.setAdapter(adapter);
        return view;
    }

    /** The groups that the user has a conversation in. */
    static List<GroupInfo> groups() {
        List<GroupInfo> out = new ArrayList<>();
        for (ConversationInfo info : ChatManager.Instance().getConversationList(
                Collections.singletonList(Conversation.ConversationType.Group), null, false)) {
            String id = info.conversation.target;
            UIUserInfoAddp2p.UIUserInfoAdd record = ChatManagerUtils.Instance().getP2pImRecordPeerPerson(id);
            // With a record the group is built from it; without one, from its id and stored name
            // with no portrait.
            GroupInfo group = record != null ? new GroupInfo(record) : new GroupInfo(id, SPUtil.getInstance().getGroupString(id), null);
            // A record without a name also falls back to the stored name, which may itself be
            // empty; GroupViewHolder then shows the id.
            if (group.name == null || group.name.isEmpty()) {
                group.name = SPUtil.getInstance().getGroupString(id);
            }
            out.add(group);
        }
        return out;
    }

    @Override
    public void onGroupClick(GroupInfo groupInfo) {
        if (forResult) {
            Intent data = new Intent();
            data.putExtra("groupInfo", groupInfo);
            // The starting screen gets RESULT_OK with the GroupInfo under groupInfo, and the host
            // closes.
            requireActivity().setResult(Activity.RESULT_OK, data);
            requireActivity().finish();
        } else {
            Intent intent = new Intent(getActivity(), ConversationActivity.class);
            // The conversation is created with line value 0, and title carries the group name to
            // the conversation screen.
            intent.putExtra("conversation", new Conversation(Conversation.ConversationType.Group, groupInfo.target, 0));
            intent.putExtra("title", groupInfo.name);
            startActivity(intent);
        }
    }
}
