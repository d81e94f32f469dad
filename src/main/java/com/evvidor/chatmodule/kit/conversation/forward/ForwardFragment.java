/*
 * Shows a target list for forwarding: the current user's single and group conversations, from
 * ChatManager. A tap on one hands the target conversation to ForwardUtils. If material library
 * files came in as arguments, they are sent there; otherwise a message is forwarded.
 */
package com.evvidor.chatmodule.kit.conversation.forward;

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
import com.evvidor.chatmodule.kit.conversationlist.ConversationListAdapter;
import com.evvidor.commonlib.base.bean.FileBean;

import java.util.ArrayList;
import java.util.Arrays;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

/**
 * Where to forward to: the current user's recent conversations. A tap forwards the message (or
 * sends the material library files) there.
 */
public class ForwardFragment extends Fragment {
    private Conversation conversation;
    private int type;
    private ArrayList<FileBean> fileList;
    private ConversationListAdapter adapter;

    public ForwardFragment() {
    }

    /**
     * The conversation and type are plain fields, not arguments, so they are not kept when the
     * system creates the fragment again through the empty constructor.
     */
    public ForwardFragment(Conversation conversation, int type) {
        this.conversation = conversation;
        this.type = type;
    }

    /**
     * The files also go into the arguments under "send_files", so they survive recreation;
     * onCreateView reads them back from there.
     */
    public ForwardFragment(Conversation conversation, int type, ArrayList<FileBean> fileList) {
        this(conversation, type);
        this.fileList = fileList;
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("send_files", fileList);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forward_fragment, container, false);
        // The file list is taken from the arguments, not the field, so a recreated fragment still
        // sends files.
        if (getArguments() != null) {
            fileList = getArguments().getParcelableArrayList("send_files");
        }
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ConversationListAdapter(info -> {
            // The tap decides between the two paths by fileList alone: any non-null list, even an
            // empty one, sends files.
            ForwardUtils utils = ForwardUtils.getInstance(requireActivity());
            if (fileList != null) {
                utils.sendFileMessage(info.conversation);
            } else {
                utils.forward(info.conversation);
            }
        });
        recyclerView.setAdapter(adapter);
        // Asks for Single and Group conversations only, passing the list [0] and false as
        // ChatManager's other two arguments.
        adapter.setConversationInfos(ChatManager.Instance().getConversationList(
                Arrays.asList(Conversation.ConversationType.Single, Conversation.ConversationType.Group), Arrays.asList(0), false));
        return view;
    }
}
