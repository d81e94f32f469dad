/*
 * Shows the current company's member list so an admin can pick one member and hand over the admin
 * role. newInstance packs the arguments, and onCreate reads the company info back from them.
 * afterViews fills the list from the shared view model and records the signed-in uid. Tapping any
 * member other than the current user opens a confirm dialog, and its confirm button posts the
 * transfer request. On success the company info is marked non-admin, saved if it is the active
 * company, and returned to the calling activity, which then finishes.
 */
package com.evvidor.chatmodule.kit.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.contact.model.HeaderValue;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;
import com.evvidor.chatmodule.kit.contact.viewholder.header.PeopleTextViewHolder;
import com.evvidor.commonlib.base.api.CommonApi;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.dialog.PromptDialog;
import com.evvidor.commonlib.helper.corp.CorpManager;
import com.evvidor.commonlib.util.ClickRepeatUtil;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.YeziUtils;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CompanyTransferFragment extends ContactListBaseFragment implements View.OnClickListener {
  /**
   * Signed-in uid, set in afterViews. onUserClick compares against it so the user cannot pick
   * themselves; while it is still null that check never matches.
   */
  private String  userID = null;
  /**
   * Company info taken from the arguments. A successful transfer updates it and sends it back as
   * the activity result.
   */
  private ResponseCorpInfoBean corpInfo;
  /**
   * Built on the first confirm prompt and reused for later picks. The request's success and error
   * handlers dismiss it.
   */
  private PromptDialog dialog = null;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments must be non-null here, so the fragment has to be created through newInstance.
    corpInfo = (ResponseCorpInfoBean)getArguments().getSerializable("corpInfo");
  }
  /**
   * Stores flag, conversation and company info under the keys that the base onCreate and this
   * onCreate read back.
   */
  public static CompanyTransferFragment newInstance(int flag,Conversation conversation,ResponseCorpInfoBean corpInfoBean){
    Bundle args = new Bundle();
    args.putInt("flag",flag);
    args.putParcelable("conversation",conversation);
    args.putSerializable("corpInfo",corpInfoBean);
    CompanyTransferFragment fragment = new CompanyTransferFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void addHeaderViewHolders() {
    super.addHeaderViewHolders();
    // Adds a section title row after any base header rows, using the same view type the base uses
    // for its friends title.
    addHeaderViewHolder(PeopleTextViewHolder.class,new HeaderValue(1022,"企业成员"));
  }

  @Override
  protected void afterViews(View view) {
    super.afterViews(view);
    // Each new list rebuilds the sticky group keys. Keys are adapter positions, so the list index
    // is shifted by the header count: with 2 headers, a category starting at list item 0 is keyed
    // at position 2.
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
      Log.i("TAG", "contactViewModel: -----"+uiUserInfos.size());
      userListAdapter.setUsers(uiUserInfos);
      showQuickIndexBar(uiUserInfos.size()>0 ? true : false);
      if (conversation != null) {
        // Records the member count on the shared conversation object.
        conversation.line = uiUserInfos.size();
      }
    });

    userID = SPUtil.getInstance().getUid();
  }

  @Override
  public void onUserClick(UIUserInfo userInfo) {
    // Uses ContactListFragment's name as the debounce key, so it shares the repeat window with
    // that fragment's clicks.
    if (ClickRepeatUtil.getInstance().isClickRepeat(ContactListFragment.class.getSimpleName())) return;
    // A null uid skips the equals call and goes straight to the dialog.
    if (userInfo.getUserInfo().uid != null && userInfo.getUserInfo().uid.equals(userID)){
      Toast.makeText(getActivity(),"当前用户已经是管理员了",Toast.LENGTH_SHORT).show();
      return;
    }
    showSetDialog(userInfo);
  }

  /**
   * 弹出移交管理员的确认框
   */
  public void showSetDialog(UIUserInfo userInfo) {
    if (userInfo == null) {
      Toast.makeText(getActivity(), "用户信息获取异常", Toast.LENGTH_SHORT).show();
      return;
    }
    String showName = ChatManager.Instance().getUserDisplayName(userInfo.getUserInfo());
    // The prompt text is fixed when the dialog is built for the first member picked. The setText
    // calls below replace it with the current name.
    if (dialog == null) {
      dialog = new PromptDialog(getActivity(),"移交管理员","是否将管理员权限移交给"+showName,"取消","确认");
    }
    dialog.showDialog(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    },new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        // Confirm does not close the dialog here; the request's result handlers do that.
        transferAdminCompany(userInfo);
      }
    });
    // showDialog puts back the text the dialog was made with, so the name is set after it.
    dialog.getTv_content().setText("是否将管理员权限移交给"+showName);

    // This recolours showName inside the prompt text, so it must come after the text is set.
    dialog.getTv_content().setText(YeziUtils.matcherSearchText(getResources().getColor(R.color.blue),0,dialog.getTv_content().getText().toString(),showName,true));
  }


  private void transferAdminCompany(UIUserInfo userInfo) {
    JsonObject jsonObject = new JsonObject();
    // Body fields are the company id from the conversation, the target member's subid and the
    // stored session token.
    jsonObject.addProperty("corpid",conversation.corpid);
    jsonObject.addProperty("targetsubid",userInfo.getUserInfo().subid);
    jsonObject.addProperty("token",SPUtil.getInstance().getToken());
    String requestJson = jsonObject.toString();
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),requestJson);
    // the request body holds the token, so it is not logged
    Log.e("TAG","requestJson---->> targetsubid="+userInfo.getUserInfo().subid);
    // The request runs on the io scheduler, and its result comes back on the main thread, where
    // the toasts and activity calls are made.
    RetrofitFactory.getRetrofit().create(CommonApi.class).transferAdminCompany(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<CorpBaseResponseBean>() {
              @Override
              public void accept(CorpBaseResponseBean corpBaseResponseBean) throws Exception {
                // Only errcode 0 counts as success. Any other code shows an error toast and leaves
                // the dialog open.
                if (corpBaseResponseBean.getErrcode() == 0) {
                  Toast.makeText(getActivity(), "移交成功", Toast.LENGTH_SHORT).show();
                  // The current user is no longer admin, so the local copy is flipped and flagged
                  // for update before being saved or returned.
                  corpInfo.setIsadmin(0);
                  corpInfo.setUpdateFlag(true);
                  // Stored company data is rewritten only when the transferred company is the
                  // active one.
                  if (SPUtil.getInstance().getCorpid() == corpInfo.getCorpid()) {
                    SPUtil.getInstance().changeSP(corpInfo);
                  }
                  // Asks CorpManager to fetch the company list again after the admin change.
                  CorpManager.getIns().getCompanyList();
                  dialog.dismiss();
                  Intent intent = new Intent();
                  intent.putExtra("COMPANY_DATA",corpInfo);
                  // Returns the updated info under COMPANY_DATA so the caller can refresh, then
                  // closes this screen.
                  getActivity().setResult(Activity.RESULT_OK,intent);
                  getActivity().finish();
                }else{
                  Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                ErrorAction.print(throwable);
                Log.e("TAG","TeamViewHolder accept throwable");
                Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                // Unlike a nonzero errcode, a failed request also closes the dialog.
                dialog.dismiss();
              }
            });
  }

  @Override
  public void onClick(View v) {
    v.getId();
  }
}
