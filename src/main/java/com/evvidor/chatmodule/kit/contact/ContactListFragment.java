/*
 * Plain contact list, shown for flags that have no company-specific fragment. It lists users from
 * the shared view model and opens a user's profile on click. afterViews observes the contact list
 * and registers with EventBus, and onDestroyView unregisters. A company change event reloads the
 * contacts and swaps the banner header for the new company.
 */
package com.evvidor.chatmodule.kit.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.wildfirechat.model.Conversation;

import com.evvidor.chatmodule.kit.contact.model.BannerValue;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;
import com.evvidor.chatmodule.kit.user.UserInfoActivity;
import com.evvidor.chatmodule.kit.widget.SlideBar;
import com.evvidor.commonbase.IMainViewCallback;
import com.evvidor.commonlib.event.ChangeCompanyEvent;
import com.evvidor.commonlib.util.ClickRepeatUtil;
import com.evvidor.commonlib.util.SPUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通讯录界面
 */
public class ContactListFragment extends ContactListBaseFragment implements SlideBar.OnLetterUpdateListener {



  /**
   * Stores flag and conversation under the keys the base onCreate reads.
   */
  public static ContactListFragment newInstance(int flag,Conversation conversation){
    Bundle args = new Bundle();
    args.putInt("flag",flag);
    args.putParcelable("conversation",conversation);
    ContactListFragment fragment = new ContactListFragment();
    fragment.setArguments(args);
    return fragment;
  }
  public ContactListFragment() {}

  public ContactListFragment(IMainViewCallback iMainViewCallback){
    this.iMainViewCallback = iMainViewCallback;
  }


  @Override
  protected void afterViews(View view) {
    super.afterViews(view);
    // Group keys are list indexes shifted by the header count, so with 3 headers a category
    // starting at item 0 is keyed at adapter position 3.
    contactViewModel.contactListLiveData().observe(this, uiUserInfos -> {
      companyName.setText(SPUtil.getInstance().getCorpName());
      showContent();
      Map<Integer, String> groupMap = new HashMap<>();
      for (int i = 0; i < uiUserInfos.size(); i++) {
        UIUserInfo uiUserInfo = uiUserInfos.get(i);
        if (uiUserInfo.isShowCategory()) {
          groupMap.put(i + userListAdapter.headerCount(), uiUserInfo.getCategory());
        }
      }
      floatingItemDecoration.setKeys(groupMap);

      userListAdapter.setUsers(uiUserInfos);
      showQuickIndexBar(uiUserInfos.size()>0 ? true : false);
      if (conversation != null) {
        conversation.line = uiUserInfos.size();
      }
    });
    // Registers once the view is set up, paired with the unregister in onDestroyView.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void changeCompanyCallBack(ChangeCompanyEvent event){
    contactViewModel.reloadContact();
    // Header slot 1 follows the search row, where initHeaderViewHolders places the banner. It is
    // refreshed with the newly active company id.
    userListAdapter.updateHeader(1,new BannerValue(SPUtil.getInstance().getCorpid()));
  }

  @Override
  public void onUserClick(UIUserInfo userInfo) {
    if (ClickRepeatUtil.getInstance().isClickRepeat(ContactListFragment.class.getSimpleName())) return;
    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
    // Passes the underlying user info object, not the UI wrapper.
    intent.putExtra("userInfo", userInfo.getUserInfo());
    startActivity(intent);
  }

}
