/*
 * Base fragment for user lists. It builds a RecyclerView with a UserListAdapter, a pinned
 * letter-header decoration and an optional letter index bar, then hands control to subclass hooks.
 * onCreate picks the contact view model's scope. onCreateView wires the adapter, its header and
 * footer rows and the decoration, then calls afterViews, where subclasses load their data.
 * setShown shows one of the list, the no-content view and the loading view and hides the others.
 * Picking a letter on the index bar scrolls to the first row under that letter.
 */
package com.evvidor.chatmodule.kit.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.contact.itemdecoration.PinHeadItemDecoration;
import com.evvidor.chatmodule.kit.contact.model.FooterValue;
import com.evvidor.chatmodule.kit.contact.model.HeaderValue;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;
import com.evvidor.chatmodule.kit.contact.viewholder.footer.FooterViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.header.HeaderViewHolder;
import com.evvidor.chatmodule.kit.widget.SlideBar;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;

import java.util.Map;

import cn.wildfirechat.model.Conversation;

/**
 * A screen with a list of users under letter headers, header and footer rows, a letter index bar
 * and a no-content view. Subclasses add their rows and handle the clicks.
 */
public abstract class BaseUserListFragment extends Fragment implements UserListAdapter.OnUserClickListener,
        UserListAdapter.OnHeaderClickListener, UserListAdapter.OnFooterClickListener, SlideBar.OnLetterUpdateListener {

    /** True: the contact view model belongs to this fragment; false: to its activity. */
    protected boolean isNewModel = true;
    protected ContactViewModel contactViewModel;
    protected UserListAdapter userListAdapter;
    protected RecyclerView usersRecyclerView;
    protected SlideBar quickIndexBar;
    protected PinHeadItemDecoration floatingItemDecoration;
    private View contentView;
    private View noContentView;
    private View loadingView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scope is chosen here, once, so subclasses must set isNewModel before super.onCreate
        // runs. With false, fragments of the same activity share a single model.
        contactViewModel = isNewModel ? ViewModelProviders.of(this).get(ContactViewModel.class)
                : ViewModelProviders.of(requireActivity()).get(ContactViewModel.class);
    }

    protected int getContentLayoutResId() {
        return R.layout.contact_contacts_fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the fragment manager adds the
        // returned view to the container.
        View view = inflater.inflate(getContentLayoutResId(), container, false);
        usersRecyclerView = view.findViewById(R.id.usersRecyclerView);
        quickIndexBar = view.findViewById(R.id.quickIndexBar);
        // The list itself is the content view, so showContent makes the RecyclerView visible.
        contentView = usersRecyclerView;
        noContentView = view.findViewById(R.id.noContentTextView);
        loadingView = view.findViewById(R.id.loadingProgressBar);
        // The adapter comes from an overridable factory and must exist before the header and
        // footer hooks run, since both add rows to it.
        userListAdapter = onCreateUserListAdapter();
        userListAdapter.setOnUserClickListener(this);
        userListAdapter.setOnHeaderClickListener(this);
        userListAdapter.setOnFooterClickListener(this);
        initHeaderViewHolders();
        initFooterViewHolders();
        usersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        usersRecyclerView.setAdapter(userListAdapter);
        floatingItemDecoration = new PinHeadItemDecoration();
        usersRecyclerView.addItemDecoration(floatingItemDecoration);
        if (quickIndexBar != null) {
            quickIndexBar.setOnLetterUpdateListener(this);
            // The index bar starts hidden even when the layout has one; only showQuickIndexBar
            // makes it visible.
            quickIndexBar.setVisibility(View.GONE);
        }
        // afterViews runs last, once the adapter, layout manager and decoration are all in place.
        afterViews(view);
        return view;
    }

    protected UserListAdapter onCreateUserListAdapter() {
        return new UserListAdapter(this);
    }

    /** After the views are made: subclasses load and observe their data here. */
    protected void afterViews(View view) {
    }

    public void initHeaderViewHolders() {
    }

    public void initFooterViewHolders() {
    }

    public void addHeaderViewHolder(Class<? extends HeaderViewHolder> clazz, HeaderValue value) {
        userListAdapter.addHeaderViewHolder(clazz, value);
    }

    public void addFooterViewHolder(Class<? extends FooterViewHolder> clazz, FooterValue value) {
        userListAdapter.addFooterViewHolder(clazz, value);
    }

    public void showContent() {
        setShown(contentView);
    }

    public void showNoContent() {
        setShown(noContentView);
    }

    public void showLoading() {
        setShown(loadingView);
    }

    private void setShown(View shown) {
        // Shows only the chosen view and hides the other two. Missing views are skipped, so
        // calling showNoContent on a layout without a no-content view leaves none of the three
        // visible.
        for (View v : new View[]{contentView, noContentView, loadingView}) {
            if (v != null) {
                v.setVisibility(v == shown ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void showQuickIndexBar(boolean show) {
        if (quickIndexBar != null) {
            quickIndexBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setQuickIndexBarHight(int height) {
        // This has no effect when the layout has no index bar or the bar has no layout params yet.
        if (quickIndexBar != null && quickIndexBar.getLayoutParams() != null) {
            quickIndexBar.getLayoutParams().height = height;
            quickIndexBar.requestLayout();
        }
    }

    public void setQuickIndexBarMargin(int top, int bottom) {
        // Margins apply only when the bar's parent gives it margin layout params.
        if (quickIndexBar != null && quickIndexBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) quickIndexBar.getLayoutParams();
            params.topMargin = top;
            params.bottomMargin = bottom;
            quickIndexBar.requestLayout();
        }
    }

    /** A hook for the company screens: the team info dialog of the company. */
    public void showTeamInfoDiaslog(Conversation conversation, ResponseCorpInfoBean corpInfo) {
    }

    /** A hook for the company screens: a message from the hosting activity. */
    public void sendMessage(String message) {
    }

    /**
     * The click and letter-cancel callbacks do nothing by default; subclasses override the ones
     * they need.
     */
    @Override
    public void onUserClick(UIUserInfo userInfo) {
    }

    @Override
    public void onHeaderClick(int headerValue) {
    }

    @Override
    public void onFooterClick(int index) {
    }

    /** Scrolls to the first user of the letter. */
    @Override
    public void onLetterUpdate(String letter) {
        // Before onCreateView there is no decoration, so the letter is ignored.
        if (floatingItemDecoration == null) {
            return;
        }
        // The decoration's keys map an adapter position to its header letter. The first entry with
        // a matching letter wins, and that row is scrolled to the top with offset 0. The cast
        // holds because onCreateView always installs a LinearLayoutManager. A letter with no entry
        // leaves the list where it is.
        for (Map.Entry<Integer, String> e : floatingItemDecoration.getKeys().entrySet()) {
            if (e.getValue().equals(letter)) {
                ((LinearLayoutManager) usersRecyclerView.getLayoutManager()).scrollToPositionWithOffset(e.getKey(), 0);
                return;
            }
        }
    }

    @Override
    public void onLetterCancel() {
    }
}
