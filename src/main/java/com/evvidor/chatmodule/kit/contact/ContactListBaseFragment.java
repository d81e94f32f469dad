/*
 * Base contact list fragment that the company, transfer and plain contact fragments extend.
 * onCreate reads the flag and conversation from the arguments and hands the conversation to the
 * view model. afterViews hides the app bar, binds the company name row and relays friend-request
 * counts to the main view callback. initHeaderViewHolders always adds a search row, then subclass
 * rows through the addHeaderViewHolders hook, then for flag 0 the banner, team and friends rows.
 * Friend-request status is reloaded on resume and whenever the fragment becomes visible.
 */
package com.evvidor.chatmodule.kit.contact;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import cn.wildfirechat.model.Conversation;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.contact.model.BannerValue;
import com.evvidor.chatmodule.kit.contact.model.ContactCountFooterValue;
import com.evvidor.chatmodule.kit.contact.model.FriendRequestValue;
import com.evvidor.chatmodule.kit.contact.model.HeaderValue;
import com.evvidor.chatmodule.kit.contact.newfriend.FriendRequestListActivity;
import com.evvidor.chatmodule.kit.contact.viewholder.footer.ContactCountViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.header.PeopleTextViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.header.SearchViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.header.ShowcaseViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.header.TeamViewHolder;
import com.evvidor.chatmodule.kit.search.SearchPortalActivity;
import com.evvidor.chatmodule.kit.team.TeamListActivity;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.chatmodule.kit.widget.SlideBar;
import com.evvidor.commonbase.IMainViewCallback;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.helper.corp.CorpManager;
import com.evvidor.commonlib.util.ChangeCompanyAssist;
import com.evvidor.commonlib.util.ClickRepeatUtil;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 通讯录列表界面
 */
public class ContactListBaseFragment extends BaseUserListFragment implements SlideBar.OnLetterUpdateListener{
  /**
   * Set only through the callback constructors. It is null for fragments made by newInstance, in
   * which case the badge update is skipped.
   */
  public IMainViewCallback iMainViewCallback;
  /**
   * Picks which header rows are built; 0 gives the banner, team and friends-title rows.
   */
  public int flag;
  public Conversation conversation;
  private ImageView companyImage;
  private LinearLayout companyNameLl;
  public TextView companyName;
  private ChangeCompanyAssist changeCompanyAssist;
  /**
   * No-argument constructor, which the framework needs to recreate the fragment.
   */
  public ContactListBaseFragment() {
  }

  public ContactListBaseFragment(IMainViewCallback iMainViewCallback){
    this.iMainViewCallback = iMainViewCallback;
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    flag = getArguments().getInt("flag");
    conversation = getArguments().getParcelable("conversation");
    // Hands the conversation, which may be null, to the view model before afterViews sets up any
    // list observers.
    contactViewModel.setConversation(conversation);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    Log.d("TAG", "setUserVisibleHint: ");
    if (userListAdapter == null) {
      // view 没准备好，不刷新好友请求状态
      return;
    }
    if (isVisibleToUser) {
      contactViewModel.reloadFriendRequestStatus();
    }
  }


  @Override
  public void onResume() {
    super.onResume();
    Log.d("TAG", "onResume: 5555555");
    // Refreshes friend-request status every time the fragment resumes, not only when it is first
    // shown.
    contactViewModel.reloadFriendRequestStatus();
  }


  @Override
  protected void afterViews(View view) {
    super.afterViews(view);
    view.findViewById(R.id.appBarLayout).setVisibility(View.GONE);
    companyNameLl = view.findViewById(R.id.companyNameLl);
    companyName = view.findViewById(R.id.material_company_name);
    companyImage = view.findViewById(R.id.companyImage);

    //观察好友请求情况，显示小红点
    contactViewModel.friendRequestUpdatedLiveData().observe(getViewLifecycleOwner(), count -> {
      if (iMainViewCallback != null) {
        iMainViewCallback.showUnreadFriendRequestBadgeView(count);
      }

    });
    companyNameLl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The assist is created on the first tap and reused. Its listener flips the arrow image
        // between up and down as it reports its state.
        if (changeCompanyAssist == null) {
          changeCompanyAssist = new ChangeCompanyAssist(getActivity(),companyNameLl,false);
        }
        changeCompanyAssist.getCompany();
        changeCompanyAssist.addOnDrawableListener(new ChangeCompanyAssist.OnDrawableListener() {
          @Override
          public void OnDrawable(boolean b) {
            if (b) {
              companyImage.setBackgroundResource(R.drawable.company_name_up);
            }else{
              companyImage.setBackgroundResource(R.drawable.company_name_down);
            }
          }
        });
      }
    });

  }
  /**
   * Hook for subclasses to add header rows. It runs right after the search row, so its rows come
   * before the flag 0 rows.
   */
  public void addHeaderViewHolders() {

  }
  @Override
  public void initHeaderViewHolders() {
    addHeaderViewHolder(SearchViewHolder.class, new HeaderValue(1020));
    addHeaderViewHolders();
    if (flag == 0) {
      // The banner row is skipped when hosted in ContactListActivity.
      if (!(getActivity() instanceof ContactListActivity)) {
        addHeaderViewHolder(ShowcaseViewHolder.class,new BannerValue(SPUtil.getInstance().getCorpid()));
      }
      LiveData<List<ResponseCorpInfoBean>> list = CorpManager.getIns().getCompanyList();
      // The team row needs a loaded, non-empty company list; a null LiveData, a null value or an
      // empty list all skip it.
      if (list != null && list.getValue() != null && list.getValue().size() > 0) {
        addHeaderViewHolder(TeamViewHolder.class, new HeaderValue(1017));
      }
      addHeaderViewHolder(PeopleTextViewHolder.class,new HeaderValue(1022,"我的好友"));
    }

    // The index bar is taller and sits higher inside ContactListActivity, where there is no banner
    // row.
    if (getActivity() instanceof ContactListActivity) {
      setQuickIndexBarHight(UIUtils.dip2Px(500));
      setQuickIndexBarMargin(UIUtils.dip2Px(130),UIUtils.dip2Px(44));
    }else{
      setQuickIndexBarMargin(UIUtils.dip2Px(240),UIUtils.dip2Px(44));
    }
  }

  @Override
  public void initFooterViewHolders() {
    addFooterViewHolder(ContactCountViewHolder.class, new ContactCountFooterValue());
  }

  @Override
  public void onHeaderClick(int viewType) {
    if (ClickRepeatUtil.getInstance().isClickRepeat(ContactListFragment.class.getSimpleName())) return;
    // The cases match the header view types added above; only the search row starts another
    // screen.
    switch (viewType) {
      case 1020:
        Intent intent = new Intent(getActivity(), SearchPortalActivity.class);
        intent.putExtra("isContactSearch", true);
        startActivity(intent);
        break;
      case 1021:
        ToastUtils.show(getActivity(), "1111");
        break;
      case 1017:
        Log.i("TAG", "TYPE_CONTACT_TEAM-------->>");
        break;
      default:
        break;
    }
  }

  private void showFriendRequest() {
    new FriendRequestValue(0);
    contactViewModel.clearUnreadFriendRequestStatus();
    Intent intent = new Intent(getActivity(), FriendRequestListActivity.class);
    startActivity(intent);
  }

  private void showTeamList() {
    Intent intent = new Intent(getActivity(), TeamListActivity.class);
    startActivity(intent);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

}
