/*
 * Hosts the member list of one company group and the controls that edit it. onCreate reads the
 * intent extras before it builds the views and the fragment, because the toolbar title, the admin
 * check and the fragment arguments all depend on them. For admins (isadmin == 1), a toolbar image
 * opens a bottom sheet with four actions: add members, remove members, rename the group and delete
 * the group. Add and remove put the fragment into edit mode and show the bottom select-all and
 * confirm buttons. The confirm button leaves edit mode and submits through the fragment. Rename
 * and delete post to the server and, on success, publish an EventMessageBean through
 * CorpGroupViewModel: type 0 carries the new name, and type 1 marks a deletion.
 */
package com.evvidor.chatmodule.kit.contact;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import cn.wildfirechat.model.Conversation;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.ViewIds;
import com.evvidor.chatmodule.kit.viewmodel.CorpGroupViewModel;
import com.evvidor.commonlib.base.api.CommonApi;
import com.evvidor.commonlib.base.bean.BottomDialogBean;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.bean.EventMessageBean;
import com.evvidor.commonlib.dialog.BottomDialog;
import com.evvidor.commonlib.dialog.InputDialog;
import com.evvidor.commonlib.dialog.PromptDialog;
import com.evvidor.commonlib.interfaces.BottomDialogItemListener;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CompanyBranchListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Taken from the intent, default 0, and passed unchanged into the fragment's arguments.
     */
    private int flag = 0;
    private TextView centerTitle;
    private Button leftButton;
    private Button rightButton;
    private TextView toolbarRight;
    private ImageView toolbarRightImg;
    /**
     * Holds the select-all and confirm buttons. It is visible only in edit mode.
     */
    private RelativeLayout bottomButtonRl;

    private ResponseCorpInfoBean corpInfo;
    private Conversation conversation;
    private CorpGroupViewModel corpGroupViewModel;
    /**
     * Each of these three dialogs is created on first use and reused afterwards.
     */
    private BottomDialog bottomDialog;
    private InputDialog inputDialog;
    private PromptDialog removeDialog;
    /**
     * Created in initFrameLayout during onCreate. Every button handler calls into it.
     */
    private CompanyBranchFragment contactListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_branch_list_activity);

        // initData must come first, because initView reads conversation and corpInfo and
        // initFrameLayout passes them to the fragment.
        initData();
        initView();
        initFrameLayout();
    }

    private void initView() {
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        centerTitle = findViewById(ViewIds.toolbar_center_title);
        toolbarRight = toolbar.findViewById(ViewIds.toolbar_right_sure);
        toolbarRightImg = findViewById(ViewIds.toolbar_right_img);
        bottomButtonRl = findViewById(ViewIds.bottomButtonRl);
        leftButton = findViewById(ViewIds.leftButton);
        rightButton = findViewById(ViewIds.rightButton);

        // Hidden by default and shown again below only for admins, so other users cannot open the
        // edit menu.
        toolbarRightImg.setVisibility(View.GONE);
        // Uses the conversation's target as the title, or a fixed fallback when no conversation
        // was passed.
        initToolBar(toolbar, true, conversation != null ? conversation.target : "我的部门", true, centerTitle);

        toolbarRightImg.setBackgroundResource(R.drawable.team_people_some);
        toolbarRight.setTextColor(getColor(R.color.black));
        // The close text takes the image's place while in edit mode, and clicking it leaves edit
        // mode.
        toolbarRight.setVisibility(View.GONE);
        toolbarRight.setText("关闭");
        toolbarRight.setOnClickListener(this);
        toolbarRightImg.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        if (corpInfo != null && corpInfo.getIsadmin() == 1) {
            toolbarRightImg.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        flag = getIntent().getIntExtra("flag", 0);
        this.corpInfo = (ResponseCorpInfoBean) getIntent().getSerializableExtra("corpInfo");
        this.conversation = getIntent().getParcelableExtra("conversation");
        // The view model is scoped to this activity, so other components that request
        // CorpGroupViewModel from it share this instance and its published events.
        corpGroupViewModel = ViewModelProviders.of(this).get(CorpGroupViewModel.class);
    }

    private void initFrameLayout() {

        contactListFragment = CompanyBranchFragment.newInstance(flag, conversation, corpInfo);
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.containerFrameLayout, contactListFragment)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Close leaves edit mode without submitting. The fragment resets the members and shows the
        // group list again.
        if (view.getId() == ViewIds.toolbar_right_sure) {
            buttonEditStatus(false);

        } else if (view.getId() == ViewIds.toolbar_right_img) {
            if (bottomDialog == null) {
                bottomDialog = new BottomDialog(true);
                bottomDialog.addDataList(new BottomDialogBean("添加成员", getColor(R.color.black), 0));
                bottomDialog.addDataList(new BottomDialogBean("移除成员", getColor(R.color.black), 1));
                bottomDialog.addDataList(new BottomDialogBean("修改当前部门名称", getColor(R.color.black), 2));
                bottomDialog.addDataList(new BottomDialogBean("删除当前部门", getColor(R.color.black), 3));
                bottomDialog.addBottomDialogItemListener(new BottomDialogItemListener() {
                    @Override
                    public void onItemClick(View v, int pos) {
                        // The sheet positions follow the order the items were added: 0 add, 1
                        // remove, 2 rename, 3 delete.
                        switch (pos) {
                            case 0:
                            case 1:
                                thisButtonClick(pos);
                                break;
                            case 2:
                                showModifyDialog();
                                break;
                            case 3:
                                companyBranchRemoveDialog();
                                break;
                        }

                    }
                });
            }
            bottomDialog.showBottomDialog(this);

        } else if (view.getId() == ViewIds.leftButton) {
            // Toggles the checks on whichever list the current edit mode shows.
            contactListFragment.slectAllList();

        } else if (view.getId() == ViewIds.rightButton) {
            // Leaves edit mode first, then submits the checked entries of the list that add or
            // remove mode used.
            buttonEditStatus(false);
            contactListFragment.goOnList();
        }
    }

    /**
     * 按钮操作
     * 添加/0  移除/1
     */
    private void thisButtonClick(int pos) {
        boolean b = false;
        if (pos == 0) {
            b = contactListFragment.addAllUserInfo(true);

        } else if (pos == 1) {
            b = contactListFragment.deleteUserInfo(true);
        }

        if (b) {
            contactListFragment.setTabPosition(pos); // 记录当前操作 在点击完成时使用
            addButtonName(true, pos); // 开启编辑状态
        }
    }

    /**
     * 不同的按钮名称
     *
     * @param b   是否处于编辑状态
     * @param pos 0 添加 1 删除 2 无
     */
    private void addButtonName(boolean b, int pos) {
        if (b) {
            leftButton.setText("全选");
            if (pos == 0) {
                rightButton.setText("完成");
            } else if (pos == 1) {
                rightButton.setText("移除");
            }
            buttonEditStatus(b);

        } else {
            buttonEditStatus(b);
        }
    }

    /**
     * 编辑状态
     */
    private void buttonEditStatus(boolean b) {
        contactListFragment.addEditStatus(b);
        if (b) {
            toolbarRightImg.setVisibility(View.GONE);
            toolbarRight.setVisibility(View.VISIBLE);
            bottomButtonRl.setVisibility(View.VISIBLE);

        } else {
            toolbarRightImg.setVisibility(View.VISIBLE);
            toolbarRight.setVisibility(View.GONE);
            bottomButtonRl.setVisibility(View.GONE);
        }
    }

    /**
     * Listeners are attached only when the dialog is first built, and later calls just show it
     * again. The confirm listener does not dismiss the dialog. ModifyPeople does, after the server
     * answers, and an empty name or a missing conversation returns early with the dialog still
     * open.
     */
    public void showModifyDialog() {
        if (inputDialog == null) {
            inputDialog = new InputDialog(this,
                    "修改名称",
                    "请输入中文名称最长22个中文字符",
                    "取消",
                    "确认");
            inputDialog.showDialog(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    inputDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String editTextContent = inputDialog.getEditTextContent();
                    ModifyPeople(editTextContent);
                }
            });
        } else {
            inputDialog.show();
        }

    }

    /**
     * The message is built with the title shown when the dialog is first created and is not
     * rebuilt on later shows.
     */
    public void companyBranchRemoveDialog() {
        if (removeDialog == null) {
            removeDialog = new PromptDialog(this,
                    "",
                    "确认删除“" + centerTitle.getText() + "”，删除后成员将移动到未分组",
                    "取消",
                    "删除");
            removeDialog.showDialog(view -> {
                removeDialog.dismiss();
            }, view -> {
                // The dialog closes right away, while deleteGroup's request is still running.
                deleteGroup();
                removeDialog.dismiss();

            });

            // The title string is empty, so its top margin is set to 0 and the styled content text
            // is the dialog's only visible text.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) removeDialog.getTv_title().getLayoutParams();
            layoutParams.topMargin = 0;

            removeDialog.getTv_content().setTextColor(getColor(R.color.black));
            removeDialog.getTv_content().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            removeDialog.getTv_content().setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        } else {

            removeDialog.show();

        }
    }


    /**
     * Sends the new group name along with the group ids and the saved token. On errcode 0 it
     * updates the toolbar title and publishes event type 0 with the name in arg1. The input dialog
     * is dismissed on success, on an error code and on a network error.
     */
    private void ModifyPeople(String contact) {
        if (contact.equals("")) {
            Toast.makeText(this, "请输入名称", Toast.LENGTH_SHORT).show();
            return;
        }

        if (conversation == null) {
            Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObject object = new JsonObject();
        object.addProperty("corpid", conversation.corpid);
        object.addProperty("subid", conversation.subid);
        object.addProperty("groupid", conversation.groupid);
        object.addProperty("groupname", contact); // 修改名字
        object.addProperty("token", SPUtil.getInstance().getToken());
        String json = object.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitFactory.getRetrofit().create(CommonApi.class)
                .updateCorpGroup(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean>() {
                    @Override
                    public void accept(CorpBaseResponseBean bean) throws Exception {
                        if (bean.getErrcode() == 0) {
                            Toast.makeText(CompanyBranchListActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            centerTitle.setText(contact);

                            EventMessageBean messageBean = new EventMessageBean(0);
                            messageBean.arg1 = contact;
                            corpGroupViewModel.putData(messageBean);

                        } else {
                            Toast.makeText(CompanyBranchListActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                        inputDialog.dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        Log.e("TAG", "TeamViewHolder accept throwable");
                        inputDialog.dismiss();
                        Toast.makeText(CompanyBranchListActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * On errcode 0 it updates the stored group ids for the corp, publishes event type 1, and
     * closes the activity. Any other code or a network error only shows a toast and the screen
     * stays open. corpInfo must be non-null when the success branch runs.
     */
    private void deleteGroup() {
        if (conversation == null) {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject object = new JsonObject();
        object.addProperty("corpid", conversation.corpid);
        object.addProperty("subid", conversation.subid);
        object.addProperty("groupid", conversation.groupid); // 删除分组
        object.addProperty("token", SPUtil.getInstance().getToken());
        String json = object.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitFactory.getRetrofit().create(CommonApi.class)
                .deleteCorpGroup(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean>() {
                    @Override
                    public void accept(CorpBaseResponseBean bean) throws Exception {
                        if (bean.getErrcode() == 0) {
                            SPUtil.getInstance().updateGroupIds(corpInfo.getCorpid());
                            corpGroupViewModel.putData(new EventMessageBean(1));
                            Toast.makeText(CompanyBranchListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(CompanyBranchListActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        Log.e("TAG", "TeamViewHolder accept throwable");
                        Toast.makeText(CompanyBranchListActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
