package com.evvidor.chatmodule.kit.conversationlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.conversation.ConversationActivity;
import com.evvidor.commonbase.IMainViewCallback;

import java.util.Arrays;
import java.util.List;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;

/**
 * The messages tab: the current user's single and group conversations, newest first, with their
 * unread counts; the total goes to the main screen's badge. A row opens its conversation.
 */
public class ConversationListFragment extends Fragment {
    private final List<Conversation.ConversationType> types = Arrays.asList(
            Conversation.ConversationType.Single, Conversation.ConversationType.Group, Conversation.ConversationType.Channel);
    private final List<Integer> lines = Arrays.asList(0);
    private IMainViewCallback iMainViewCallback;
    private ConversationListAdapter adapter;
    private ConversationListViewModel viewModel;
    private TextView emptyTextView;

    public ConversationListFragment() {
    }

    public ConversationListFragment(IMainViewCallback iMainViewCallback) {
        this.iMainViewCallback = iMainViewCallback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conversationlist_frament, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        emptyTextView = view.findViewById(R.id.emptyTextView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ConversationListAdapter(this::open);
        recyclerView.setAdapter(adapter);
        viewModel = ViewModelProviders.of(this, new ConversationListViewModelFactory(types, lines))
                .get(ConversationListViewModel.class);
        viewModel.conversationListLiveData().observe(getViewLifecycleOwner(), infos -> {
            adapter.setConversationInfos(infos);
            emptyTextView.setVisibility(infos == null || infos.isEmpty() ? View.VISIBLE : View.GONE);
        });
        viewModel.unreadCountLiveData().observe(getViewLifecycleOwner(), count -> {
            if (iMainViewCallback != null) {
                iMainViewCallback.showUnreadMessageBadgeView(count.unread);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null) {
            viewModel.reloadConversationList();
        }
    }

    private void open(ConversationInfo info) {
        Intent intent = new Intent(getActivity(), ConversationActivity.class);
        intent.putExtra("conversation", info.conversation);
        intent.putExtra("title", ConversationListAdapter.title(info.conversation));
        startActivity(intent);
    }
}
