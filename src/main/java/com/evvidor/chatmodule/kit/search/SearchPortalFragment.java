/*
 * Filters the current user's friend list by the text typed into the search box and lists the
 * matches. A tapped match either goes back as the result to a screen that started this one for a
 * result, or opens that user's info screen. The text watcher calls search with the trimmed text
 * after every edit. Search rebuilds the shared shown list and hands it to the adapter, and the
 * adapter's click listener routes taps to onUserClick.
 */
package com.evvidor.chatmodule.kit.search;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;
import com.evvidor.chatmodule.kit.user.GroupchatUserListAdapter;
import com.evvidor.chatmodule.kit.user.UserInfoActivity;
import com.evvidor.commonlib.base.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

import cn.wildfirechat.remote.ChatManagerUtils;

/**
 * The search of the search screen: the contacts by the typed text. A screen that asked for a result gets the tapped user
 * ("userInfo", and its uid in "LIST_USER_INFO"); otherwise the user's info opens.
 */
public class SearchPortalFragment extends Fragment {
    private GroupchatUserListAdapter adapter;
    /**
     * Cleared at the start of every search, refilled, then passed to the adapter; the same list
     * object is handed over on each search.
     */
    private final List<UIUserInfo> shown = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_portal_fragment, container, false);
        EditText searchEditText = view.findViewById(R.id.searchEditText);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GroupchatUserListAdapter(this);
        adapter.setOnUserClickListener(this::onUserClick);
        recyclerView.setAdapter(adapter);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so text made only of spaces counts as empty and clears the list instead
                // of matching.
                search(s.toString().trim());
            }
        });
        return view;
    }

    /** The contacts whose names, alias or mobile hold the text; nothing for empty text. */
    void search(String keyword) {
        // Clearing first means empty text shows no rows rather than the previous matches.
        shown.clear();
        if (!keyword.isEmpty()) {
            List<UserInfo> found = new ArrayList<>();
            // The friend list is fetched anew and scanned in full on every edit of the text.
            for (UserInfo u : ChatManagerUtils.Instance().getMyFriendListInfo(false, 0, 0)) {
                if (u.isContain(keyword)) {
                    found.add(u);
                }
            }
            shown.addAll(UIUserInfo.fromUserInfos(found));
        }
        adapter.setUsers(shown);
    }

    private void onUserClick(UIUserInfo user) {
        Activity activity = requireActivity();
        // getCallingActivity is non-null only when this activity was started for a result. The
        // caller then gets the whole user and a one-element list with its uid, and the screen
        // closes.
        if (activity.getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra("userInfo", user.getUserInfo());
            ArrayList<String> uids = new ArrayList<>();
            uids.add(user.getUserInfo().uid);
            data.putStringArrayListExtra("LIST_USER_INFO", uids);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            // With no result expected, the user's info screen opens on top and the search stays
            // underneath.
            Intent intent = new Intent(activity, UserInfoActivity.class);
            intent.putExtra("userInfo", user.getUserInfo());
            startActivity(intent);
        }
    }
}
