/*
 * Shows one company's contact list with department headers, and lets the user add a department and
 * open a member's profile. `newInstance` stores flag, conversation and corpInfo in the arguments,
 * and `onCreate` reads corpInfo back from them. `afterViews` binds the activity-scoped view
 * models, fills the adapter from the contact LiveData and registers for company-switch events;
 * `onDestroyView` unregisters. Adding a department runs `sendMessage(ADD_MESSAGE)`, then the input
 * dialog, then `creatPeople`, which posts to `createCorpGroup` and, on success, reloads the shared
 * group list. `onDestroy` disposes any pending request.
 */
package com.evvidor.chatmodule.kit.contact;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import cn.wildfirechat.model.Conversation;

import com.evvidor.chatmodule.kit.contact.model.BannerValue;
import com.evvidor.chatmodule.kit.contact.model.HeaderValue;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;
import com.evvidor.chatmodule.kit.contact.viewholder.header.PeopleTextViewHolder;
import com.evvidor.chatmodule.kit.contact.viewholder.header.TeamPeopleViewHolder;
import com.evvidor.chatmodule.kit.conversation.dialog.TeamInfoDialog;
import com.evvidor.chatmodule.kit.user.UserInfoActivity;
import com.evvidor.chatmodule.kit.viewmodel.CorpGroupViewModel;
import com.evvidor.commonlib.base.api.CommonApi;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.dialog.InputDialog;
import com.evvidor.commonlib.event.ChangeCompanyEvent;
import com.evvidor.commonlib.util.ClickRepeatUtil;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.viewmodel.CorpGroupListViewModel;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The corpid and subid used for headers, requests and reloads all come from the inherited
 * conversation.
 */
public class CompanyContactListFragment extends ContactListBaseFragment implements View.OnClickListener {
    /**
     * Built on the first `showAddDialog` call and reused after that, so its two button listeners
     * are registered only once.
     */
    private InputDialog inputDialog;
    /**
     * Only the most recent create request is kept; `onDestroy` disposes it.
     */
    private Disposable createGroupDisposable;

    @Override
    public void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `getArguments()` is dereferenced directly, so the fragment must have been created
        // through `newInstance`.
        corpInfo = (ResponseCorpInfoBean) getArguments().getSerializable("corpInfo");
    }

    public static CompanyContactListFragment newInstance(int flag, Conversation conversation, ResponseCorpInfoBean corpInfo) {
        // Values go into the arguments bundle instead of fields so the framework can restore them
        // when it recreates the fragment.
        Bundle args = new Bundle();
        args.putInt("flag", flag);
        args.putParcelable("conversation", conversation);
        args.putSerializable("corpInfo", corpInfo);
        CompanyContactListFragment fragment = new CompanyContactListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private TeamInfoDialog teamInfoDialog;
    private ResponseCorpInfoBean corpInfo;

    @Override
    public void addHeaderViewHolders() {
        super.addHeaderViewHolders();
        //添加群聊头部
        addHeaderViewHolder(TeamPeopleViewHolder.class, new HeaderValue(1025, conversation.corpid, conversation.subid, corpInfo));
        addHeaderViewHolder(PeopleTextViewHolder.class, new HeaderValue(1022, "企业成员"));
    }

    @Override
    public void showTeamInfoDiaslog(Conversation conversation, ResponseCorpInfoBean corpInfo) {
        super.showTeamInfoDiaslog(conversation, corpInfo);
        // An existing dialog is refreshed with `addUpdateData` instead of being rebuilt, so
        // repeated taps keep a single dialog instance.
        if (teamInfoDialog != null)
            teamInfoDialog.addUpdateData(conversation, corpInfo);
        else
            teamInfoDialog = new TeamInfoDialog(getContext(), conversation, corpInfo);
        teamInfoDialog.show();
    }

    @Override
    public void sendMessage(String message) {
        super.sendMessage(message);
        // `message` must be non-null, because `equals` is called on it.
        if (message.equals(ADD_MESSAGE)) {
            showAddDialog();
        }
    }

    /**
     * The message value that `sendMessage` matches to open the add-department dialog.
     */
    public static final String ADD_MESSAGE = "ADD_MESSAGE";
    /**
     * Scoped to the activity, so other screens of the same activity can publish group changes
     * through it.
     */
    private CorpGroupViewModel corpGroupViewModel;

    public void showAddDialog() {
        if (inputDialog == null) {
            inputDialog = new InputDialog(getContext(), "添加部门", "请输入中文名称最长22个中文字符", "取消", "确认");
            inputDialog.showDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read when the button is clicked. The dialog stays open until the
                    // request ends, because both result callbacks dismiss it.
                    creatPeople(inputDialog.getEditTextContent());
                }
            });
        } else {
            inputDialog.show();
        }
    }


    private void creatPeople(String inputName) {
        // Only the exact empty string is rejected; a name made only of spaces is still sent.
        if (inputName.equals("")) {
            Toast.makeText(getContext(), "请输入名称", Toast.LENGTH_SHORT).show();
            return;
        }

        // The request body is JSON with corpid, subid, groupname and the stored login token.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("corpid", conversation.corpid);
        jsonObject.addProperty("subid", conversation.subid);
        jsonObject.addProperty("groupname", inputName);
        jsonObject.addProperty("token", SPUtil.getInstance().getToken());
        String jsonStr = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        // The network call runs on the io scheduler and results are observed on the main thread,
        // because the callbacks show Toasts and dismiss the dialog.
        createGroupDisposable = RetrofitFactory.getRetrofit().create(CommonApi.class)
                .createCorpGroup(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean>() {
                    @Override
                    public void accept(CorpBaseResponseBean response) throws Exception {
                        // `errcode` 0 means success. The group list is then reloaded for the same
                        // corpid/subid and the stored group ids for this company are updated. Any
                        // other code only shows "创建失败" (creation failed).
                        if (response.getErrcode() == 0) {
                            userListAdapter.corpGroupListViewModel.getCorpGroupListData(conversation.corpid, conversation.subid);
                            Toast.makeText(getContext(), "创建成功", Toast.LENGTH_SHORT).show();
                            SPUtil.getInstance().updateGroupIds(corpInfo.getCorpid());

                        } else {
                            Toast.makeText(getContext(), "创建失败", Toast.LENGTH_SHORT).show();
                        }
                        inputDialog.dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network or parsing error is logged, then the dialog is dismissed and
                        // the failure Toast is shown.
                        ErrorAction.print(throwable);
                        Log.e("TAG", "TeamViewHolder accept throwable");
                        inputDialog.dismiss();
                        Toast.makeText(getContext(), "创建失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    protected void afterViews(View view) {
        super.afterViews(view);

        // The adapter's group-list view model is taken from the activity scope, so every fragment
        // in this activity shares one instance.
        userListAdapter.corpGroupListViewModel = ViewModelProviders.of(this.getActivity()).get(CorpGroupListViewModel.class);

        corpGroupViewModel = ViewModelProviders.of(this.getActivity()).get(CorpGroupViewModel.class);
        corpGroupViewModel.getCorpGroupData().observe(getViewLifecycleOwner(), wrapMessage -> {
            // Null values and messages that are not corp-group messages are ignored. Both `what` 0
            // and 1 reload the group list; any other value is only cleared.
            if (wrapMessage != null && wrapMessage.isCorpGroupMessag()) {
                Log.d("TAG", "corpGroupDatawhat=>" + wrapMessage.what);
                switch (wrapMessage.what) {
                    case 0:
                        userListAdapter.corpGroupListViewModel.getCorpGroupListData(conversation.corpid, conversation.subid);
                        break;
                    case 1:
                        userListAdapter.corpGroupListViewModel.getCorpGroupListData(conversation.corpid, conversation.subid);
                        break;
                }
                // `putData(null)` runs after handling, and the null check above turns that emptied
                // value into a no-op.
                corpGroupViewModel.putData(null);
            }
        });


        // Each time the list changes, floating category keys are rebuilt as adapter positions.
        // With 2 headers, a user at index 0 that shows category "A" maps to key 2.
        contactViewModel.contactListLiveData().observe(getViewLifecycleOwner(),users -> {
            companyName.setText(SPUtil.getInstance().getCorpName());
            showContent();
            Map<Integer, String> keys = new HashMap<>();
            for (int i = 0; i < users.size(); i++) {
                UIUserInfo user = users.get(i);
                if (user.isShowCategory()) {
                    keys.put(userListAdapter.headerCount() + i, user.getCategory());
                }
            }
            floatingItemDecoration.setKeys(keys);

            Log.i("TAG", "contactViewModel: -----" + users.size());
            userListAdapter.setUsers(users);
            // The quick-index bar appears only when there is at least one user. The conversation's
            // `line` field then records the user count.
            showQuickIndexBar(users.size() > 0);
            if (conversation != null) {
                conversation.line = users.size();
            }
        });
        // Paired with the unregister in `onDestroyView`. EventBus rejects a second registration of
        // the same subscriber, so each register must have its matching unregister.
        EventBus.getDefault().register(this);

    }

    /**
     * Runs on the main thread. It reloads contacts for the newly chosen company and replaces
     * header 1 with a banner for the current corpid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCompanyCallBack(ChangeCompanyEvent event) {
        contactViewModel.reloadContact();
        userListAdapter.updateHeader(1, new BannerValue(SPUtil.getInstance().getCorpid()));
    }

    @Override
    public void onUserClick(UIUserInfo user) {
        // Taps are debounced under the key "ContactListFragment", the same key
        // `CompanyMailFragment` uses for header clicks.
        if (!ClickRepeatUtil.getInstance().isClickRepeat("ContactListFragment")) {
            // 查看朋友信息
            Intent userInfoIntent = new Intent(getActivity(), UserInfoActivity.class);
            // The profile screen receives both the company info and the tapped user's info.
            userInfoIntent.putExtra("corpInfo", corpInfo);
            userInfoIntent.putExtra("userInfo", user.getUserInfo());
            startActivity(userInfoIntent);
        }
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the pending create request keeps its callbacks from touching a destroyed
        // fragment.
        if (createGroupDisposable != null) {
            createGroupDisposable.dispose();
        }
        userListAdapter.corpGroupListViewModel.onDestroy();
    }
}
