/*
 * Shows phone contacts as a checkable list inside `CompanyMailActivity`. The activity pushes
 * contacts through `addData`; when the view does not exist yet the list is cached, and
 * `afterViews` replays it. Each click reports the checked count back to the activity, and
 * `getUserList` returns the checked users while clearing their check marks. The search header
 * opens the contact search screen.
 */
package com.evvidor.chatmodule.kit.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.contact.model.ContactCountFooterValue;
import com.evvidor.chatmodule.kit.contact.model.HeaderValue;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;
import com.evvidor.chatmodule.kit.contact.viewholder.footer.ContactCountViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.header.SearchViewHolder;
import com.evvidor.chatmodule.kit.search.SearchPortalActivity;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.chatmodule.kit.widget.SlideBar;
import com.evvidor.commonlib.util.ClickRepeatUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CompanyMailFragment extends BaseUserListFragment implements SlideBar.OnLetterUpdateListener {
    /**
     * Assigned in `newInstance`; used to report the selection count on each click.
     */
    public CompanyMailActivity companyMailActivity;
    /**
     * The last non-null list given to `addData`, replayed by `afterViews` if the view was created
     * later.
     */
    private List<UIUserInfo> userInfos;

    public static CompanyMailFragment newInstance(CompanyMailActivity companyMailActivity) {
        CompanyMailFragment contactListFragment = new CompanyMailFragment();
        contactListFragment.companyMailActivity = companyMailActivity;

        return contactListFragment;
    }


    @Override
    public void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        isNewModel = false;
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void afterViews(View view) {
        super.afterViews(view);
        // The app bar is hidden because the activity's own toolbar serves as the title and confirm
        // button.
        view.findViewById(R.id.appBarLayout).setVisibility(View.GONE);

        // The cache is replayed only when the adapter has no users yet, so data already shown is
        // not replaced.
        if (userListAdapter.getUsers() == null && userInfos != null) {
            addData(userInfos);
        }

    }

    public void addData(List<UIUserInfo> users) {
        // 视图未创建时先缓存，afterViews 中再加载
        if (users != null) {
            userInfos = users;
        }
        if (null != userListAdapter) {
            showContent();
            Map<Integer, String> keys = new HashMap<>();
            for (int i = 0; i < users.size(); i++) {
                UIUserInfo user = users.get(i);
                if (user.isShowCategory()) {
                    // Keys are adapter positions: with one header, a user at index 0 that shows a
                    // category maps to key 1.
                    keys.put(userListAdapter.headerCount() + i, user.getCategory());
                }
                // Every contact is given a visible checkbox (value 1).
                user.setIsCheckedVisible(1);
            }
            floatingItemDecoration.setKeys(keys);
            userListAdapter.setUsers(users);
            showQuickIndexBar(users.size() > 0);
        }

    }

    @Override
    public void initHeaderViewHolders() {

        // Header code 1020 is the value `onHeaderClick` switches on to open search. Index bar
        // height and margins are converted from dp to pixels.
        addHeaderViewHolder(SearchViewHolder.class, new HeaderValue(1020));
        setQuickIndexBarHight(UIUtils.dip2Px(500));
        setQuickIndexBarMargin(UIUtils.dip2Px(100), UIUtils.dip2Px(44));
    }

    @Override
    public void initFooterViewHolders() {
        addFooterViewHolder(ContactCountViewHolder.class, new ContactCountFooterValue());
    }


    @Override
    public void onUserClick(UIUserInfo user) {
        // Reports the number of users currently checked in the adapter.
        companyMailActivity.addPeople(userListAdapter.getUsersSlectSize().size());
    }

    public List<UIUserInfo> getUserList() {
        if (null != userListAdapter) {
            // The returned users are the selected objects themselves, unchecked in place; the
            // adapter is refreshed so the cleared marks show.
            List<UIUserInfo> allUserInfo = userListAdapter.getUsersSlectSize();

            for (int i = 0; i < allUserInfo.size(); i++) {
                allUserInfo.get(i).isChecked = false;

            }
            userListAdapter.notifyDataSetChanged();
            return allUserInfo;
        }
        return null;
    }

    @Override
    public void onHeaderClick(int viewType) {
        // Repeated header taps within the throttle window of the "ContactListFragment" key are
        // ignored.
        if (ClickRepeatUtil.getInstance().isClickRepeat("ContactListFragment")) {
            return;
        }
        switch (viewType) {
            case 1020:
                showSearchContactList();
                break;
        }
    }
    private void showSearchContactList() {
        Intent intent = new Intent(getActivity(), SearchPortalActivity.class);
        intent.putExtra("isContactSearch", true);
        startActivity(intent);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
