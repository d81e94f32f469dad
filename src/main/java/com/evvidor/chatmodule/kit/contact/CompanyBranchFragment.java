/*
 * Shows the members of one company group and lets the hosting activity add contacts to the group
 * or remove members from it. Once the group list arrives from the view model, the full contact
 * list is observed and each contact already in the group is marked with visibility state 2, which
 * keeps it out of selection and submission. The activity drives each edit: addAllUserInfo or
 * deleteUserInfo picks the list shown and stores it in baseList, and setTabPosition records which
 * of the two it was. slectAllList and goOnList then work on baseList, and goOnList posts the
 * checked subids to the add or remove endpoint. After a successful post, the group list reloads
 * through the view model, which fires the observers again.
 */
package com.evvidor.chatmodule.kit.contact;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.wildfirechat.model.Conversation;

import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;
import com.evvidor.chatmodule.kit.user.UserInfoActivity;
import com.evvidor.chatmodule.kit.widget.SlideBar;
import com.evvidor.commonbase.IMainViewCallback;
import com.evvidor.commonlib.base.api.CommonApi;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.util.ClickRepeatUtil;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 企业分组
 */
public class CompanyBranchFragment extends ContactListBaseFragment implements SlideBar.OnLetterUpdateListener {

    /**
     * Read from the arguments in onCreate. Opened user pages receive it, and goOnList uses its
     * corpid after a submission.
     */
    private ResponseCorpInfoBean corpInfo;
    /**
     * While true, onUserClick ignores taps so that checking rows does not open user pages.
     */
    private boolean editStatus = false;
    /**
     * Latest group members from the live data. A null value means no content, and deleteUserInfo
     * then refuses to enter remove mode.
     */
    private List<UIUserInfo> userInfosList;
    /**
     * Stays null until the contact list first emits, and addAllUserInfo shows a loading toast
     * until then.
     */
    private List<UIUserInfo> allUserInfos;// 全部数据
    /**
     * Chooses the endpoint in addDeletePost: 0 adds members, and any other value removes them.
     */
    private int tabPosition;
    /**
     * The same list object that the current edit mode shows, either userInfosList or allUserInfos,
     * not a copy. Changes made through it change that list.
     */
    private List<UIUserInfo> baseList;

    public CompanyBranchFragment() {
    }

    /**
     * Builds the fragment without arguments, so onCreate has no corpInfo to read unless arguments
     * are set some other way.
     */
    public CompanyBranchFragment(IMainViewCallback iMainViewCallback) {
        this.iMainViewCallback = iMainViewCallback;
    }

    /**
     * In this class only corpInfo is read back from the bundle, in onCreate. The flag and
     * conversation keys are put here for the base fragment.
     */
    public static CompanyBranchFragment newInstance(int flag, Conversation conversation, ResponseCorpInfoBean corpInfo) {
        CompanyBranchFragment fragment = new CompanyBranchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        bundle.putParcelable("conversation", conversation);
        bundle.putSerializable("corpInfo", corpInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.corpInfo = (ResponseCorpInfoBean) getArguments().getSerializable("corpInfo");
    }

    @Override
    protected void afterViews(View view) {
        super.afterViews(view);
        // The contact-list observer is registered inside the group-list callback, so the first
        // marking pass can already compare against the group members. addCheckedVisible still
        // checks that both lists are non-null.
        contactViewModel.companyBranchListLiveData().observe(this, userInfosList -> {
            this.userInfosList = userInfosList;
            if (userInfosList == null) {
                showNoContent();
            } else {
                showContent();
                showQuickIndexBar(userInfosList.size() > 0);
                if (conversation != null) {
                    // The member count is written onto the shared Conversation object.
                    conversation.line = userInfosList.size(); // 将成员数量赋值过来
                }
                showQuickIndexBar(false);
                userListAdapter.setUsers(userInfosList);
            }
            contactViewModel.contactListLiveData().observe(this, allUserInfos -> {
                this.allUserInfos = allUserInfos;
                addCheckedVisible();
            });
        });
    }

    /**
     * 根据全部数据 判断当前那些已选择
     */
    private synchronized void addCheckedVisible() {
        if (allUserInfos != null && userInfosList != null) {
            for (int i = 0; i < userInfosList.size(); i++) {
                for (int j = 0; j < allUserInfos.size(); j++) {
                    UIUserInfo info = allUserInfos.get(j);
                    if (info.getUserInfo().subid.equals(userInfosList.get(i).getUserInfo().subid)) {
                        info.setIsCheckedVisible(2);
                        break; // 跳出内层循环
                    }
                    if (info.getIsCheckedVisible() != 2) {
                        info.setIsCheckedVisible(1);
                        info.setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * 移除成员 设置当前成员的选择状态
     *
     * @param ischecked true 1 false 0
     */
    public boolean deleteUserInfo(boolean ischecked) {
        boolean b = false;
        baseList = userInfosList;
        if (baseList != null) {
            for (int i = 0; i < userInfosList.size(); i++) {
                UIUserInfo info = userInfosList.get(i);
                if (ischecked) {
                    info.setIsCheckedVisible(1);
                    info.setChecked(false);
                } else {
                    info.setIsCheckedVisible(0);
                    info.setCheckable(false);
                }
            }
            userListAdapter.setUsers(userInfosList);
            b = true;
        } else {
            Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();
        }
        return b;
    }

    /**
     * 添加成员 全部数据未加载完成时提示加载中
     */
    public boolean addAllUserInfo(boolean ischecked) {
        boolean b = false;
        baseList = allUserInfos;
        if (baseList != null) {
            showContent();
            for (int i = 0; i < allUserInfos.size(); i++) {
                UIUserInfo info = allUserInfos.get(i);
                if (info.getIsCheckedVisible() != 2) {
                    info.setIsCheckedVisible(1);
                    info.setChecked(false);
                }
            }
            userListAdapter.setUsers(allUserInfos);
            b = true;
        } else {
            Toast.makeText(getContext(), "数据加载中", Toast.LENGTH_SHORT).show();
        }
        return b;
    }

    /**
     * 全选当前容器的数据
     */
    public void slectAllList() {
        if (baseList != null && baseList.size() > 0) {
            // The new value is the inverse of the first selectable entry's checked flag. For
            // example, if that entry is unchecked, every selectable entry becomes checked. Pressing
            // again clears them all.
            boolean ichecked = true;
            for (UIUserInfo first : baseList) {
                if (first.getIsCheckedVisible() != 2) {
                    ichecked = !first.isChecked();// 取反
                    break;
                }
            }
            for (int i = 0; i < baseList.size(); i++) {
                UIUserInfo info = baseList.get(i);
                if (info.getIsCheckedVisible() != 2) {
                    info.setIsCheckedVisible(1);
                    info.setChecked(ichecked);
                }
            }
            userListAdapter.setUsers(baseList);
        }
    }

    /**
     * 把选中的用户信息提出来
     */
    public void goOnList() {
        List<String> stringList = null;
        if (baseList != null && baseList.size() > 0) {
            for (int i = 0; i < baseList.size(); i++) {
                UIUserInfo info = baseList.get(i);
                if (info.getIsCheckedVisible() != 2 && info.isChecked()) {
                    if (stringList == null) {
                        stringList = new ArrayList<>();
                    }
                    stringList.add(info.getUserInfo().subid);
                }
            }
            if (stringList != null) {
                addDeletePost(stringList);
                SPUtil.getInstance().updateGroupIds(corpInfo.getCorpid());
            }
        }
    }

    /**
     * @param b 判断当前是不是编辑状态
     * @desc 设置当前集合编辑状态
     */
    public void addEditStatus(boolean b) {
        editStatus = b;
        if (!b) {
            if (userInfosList != null && userInfosList.size() > 0) {
                for (int i = 0; i < userInfosList.size(); i++) {
                    UIUserInfo info = userInfosList.get(i);
                    info.setIsCheckedVisible(0);
                    info.setCheckable(false);
                }
            } else {
                showNoContent();
            }
            userListAdapter.setUsers(userInfosList);
        }
    }


    @Override
    public void onUserClick(UIUserInfo userInfo) {
        if (editStatus) {
            return;
        }
        if (ClickRepeatUtil.getInstance().isClickRepeat("ContactListFragment")) {
            return;
        }
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        intent.putExtra("corpInfo", corpInfo);
        intent.putExtra("userInfo", userInfo.getUserInfo());
        startActivity(intent);
    }


    /**
     * Must be called before goOnList, because addDeletePost reads this value when it picks the
     * endpoint.
     */
    public void setTabPosition(int i) {
        this.tabPosition = i;
    }


    /**
     * Sends the selected subids as the targetsubid array, together with the group ids from the
     * conversation and the saved token. The request runs on the io scheduler and its result is
     * handled on the main thread. A response with errcode 0 reloads the group list, and any other
     * code or a network error only shows a toast. A null groupid stops before anything is sent.
     */
    public void addDeletePost(List<String> dateList) {
        if (conversation.groupid == null) {
            Toast.makeText(getActivity(), "GroupId数据异常", Toast.LENGTH_SHORT).show();
            return;
        }
        JsonArray data = new JsonArray();
        for (int i = 0; i < dateList.size(); i++) {
            data.add(dateList.get(i));
        }
        JsonObject object = new JsonObject();
        object.addProperty("corpid", conversation.corpid);
        object.addProperty("subid", conversation.subid);
        object.addProperty("groupid", conversation.groupid);
        object.add("targetsubid", data);
        object.addProperty("token", SPUtil.getInstance().getToken());
        String json = object.toString();
        // This okhttp3 overload encodes the JSON string with the charset in the media type, here
        // UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        if (tabPosition == 0) {
            RetrofitFactory.getRetrofit().create(CommonApi.class)
                    .addCorpGroupList(body).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CorpBaseResponseBean>() {
                        @Override
                        public void accept(CorpBaseResponseBean bean) throws Exception {
                            if (bean.getErrcode() == 0) {
                                contactViewModel.reloadCompanyBranch();
                            } else {
                                Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ErrorAction.print(throwable);
                            Log.e("TAG", "TeamViewHolder accept throwable");
                            Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            RetrofitFactory.getRetrofit().create(CommonApi.class)
                    .deletCorpGroupList(body).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CorpBaseResponseBean>() {
                        @Override
                        public void accept(CorpBaseResponseBean bean) throws Exception {
                            if (bean.getErrcode() == 0) {
                                contactViewModel.reloadCompanyBranch();
                            } else {
                                Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ErrorAction.print(throwable);
                            Log.e("TAG", "TeamViewHolder accept throwable");
                            Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
