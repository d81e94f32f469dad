/*
 * Hosts one contact list fragment, chosen by the flag intent extra, and sets up the toolbar around
 * it. onCreate runs initData, initView and initFrameLayout in that order, because the later two
 * read the flag, conversation and company info that initData sets. TEAM_TYPE shows the company
 * contact list with a detail button, plus a menu icon for admins. TEAM_ALLPEOPLE_TYPE shows the
 * admin transfer list, and any other value shows the plain contact list. Toolbar clicks are
 * forwarded to the hosted fragment.
 */
package com.evvidor.chatmodule.kit.contact;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.wildfirechat.model.Conversation;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.commonlib.base.bean.BottomDialogBean;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.dialog.BottomDialog;
import com.evvidor.commonlib.interfaces.BottomDialogItemListener;

/**
 * 通讯录界面容器
 */
@Route(path = "/ChatModule/kit/contact/ContactListActivity")
public class ContactListActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Values of the flag extra, which initView, initFrameLayout and onClick branch on.
   */
  public static final int TEAM_TYPE = 1;
  public static final int TEAM_PEOPLE_TYPE = 2;
  public static final int TEAM_ALLPEOPLE_TYPE = 11;
  private Conversation conversation;
  private int flag = 0;
  private BottomDialog bottomDialog;
  private ResponseCorpInfoBean corpInfoBean;
  /**
   * Set in initFrameLayout. onClick calls into it, so it must exist before any toolbar tap.
   */
  private ContactListBaseFragment contactListFragment;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.contact_list_activity);
    initData();
    initView();
    initFrameLayout();
  }

  private void initView() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    TextView textView = (TextView) findViewById(R.id.toolbar_center_title);
    TextView rightSureTv = (TextView) toolbar.findViewById(R.id.toolbar_right_sure);
    ImageView rightImage = (ImageView) findViewById(R.id.toolbar_right_img);
    // Both branches size the detail button to 22dp square. Only its right margin changes: 45dp
    // leaves room for the admin icon, and 15dp is used otherwise.
    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rightSureTv.getLayoutParams();
    marginLayoutParams.width = UIUtils.dip2Px(22);
    marginLayoutParams.height = UIUtils.dip2Px(22);

    if (flag == TEAM_TYPE) {
      // Missing company info is treated as non-admin, so the menu icon is hidden.
      if (corpInfoBean != null && corpInfoBean.getIsadmin() == 1) {
        marginLayoutParams.rightMargin = UIUtils.dip2Px(45);
        rightImage.setBackgroundResource(R.drawable.team_people_some);
        rightImage.setOnClickListener(this);
      } else {
        marginLayoutParams.rightMargin = UIUtils.dip2Px(15);
        rightImage.setVisibility(View.GONE);
      }
      // The title is the conversation's target when a conversation exists, otherwise a fixed
      // company-directory title.
      initToolBar(toolbar, true, conversation != null ? conversation.target : "企业通讯录",true,textView);
      rightSureTv.setBackgroundResource(R.drawable.team_people_detail);
    }else{
      marginLayoutParams.rightMargin = UIUtils.dip2Px(15);
      rightImage.setVisibility(View.GONE);
      initToolBar(toolbar, true, "通讯录",true,textView);
      rightSureTv.setBackgroundResource(R.drawable.home_menu_tjpy);
      // Outside team mode the right button is hidden, though its listener is still set below.
      rightSureTv.setVisibility(View.GONE);
    }

    rightSureTv.setOnClickListener(this);
  }

  private void initData() {
    flag = getIntent().getIntExtra("flag",0);
    conversation = getIntent().getParcelableExtra("conversation");
    corpInfoBean = (ResponseCorpInfoBean) getIntent().getSerializableExtra("corpInfo");
    // With no conversation passed but company info present, one is built from the company name, id
    // and subid, so the fragments and toolbar still have a conversation.
    if (conversation == null && corpInfoBean != null) {
      conversation = new Conversation(corpInfoBean.getCorpname(),String.valueOf(corpInfoBean.getCorpid()),String.valueOf(corpInfoBean.getSubid()));
    }
  }

  private void initFrameLayout(){
    if (flag == TEAM_TYPE) {
      contactListFragment = CompanyContactListFragment.newInstance(flag,conversation,corpInfoBean);
    }else if(flag == TEAM_ALLPEOPLE_TYPE){
      contactListFragment = CompanyTransferFragment.newInstance(flag,conversation,corpInfoBean);
    }else{
      contactListFragment = ContactListFragment.newInstance(flag,conversation);
    }
    if (contactListFragment != null) {
      // Replaces whatever the container holds with the chosen fragment.
      getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout,contactListFragment).commit();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    int i = v.getId();
    if (i == R.id.toolbar_right_sure) {
      if (flag == TEAM_TYPE) {
        // The detail dialog exists only in team mode; other flags ignore this tap.
        contactListFragment.showTeamInfoDiaslog(conversation,corpInfoBean);
      }

    } else if (i == R.id.toolbar_right_img) {
      // The bottom sheet is built once, with a single add-department item, and reused on later
      // taps.
      if (bottomDialog == null) {
        bottomDialog = new BottomDialog(true);
        BottomDialogBean addTeam = new BottomDialogBean("添加部门",getColor(R.color.red),0);
        bottomDialog.addDataList(addTeam);
        bottomDialog.addBottomDialogItemListener(new BottomDialogItemListener() {
          @Override
          public void onItemClick(View view, int position) {
            if (flag == TEAM_TYPE) {
              // The add request is passed to the hosted fragment as a message string.
              contactListFragment.sendMessage("ADD_MESSAGE");
            }
          }
        });
      }
      bottomDialog.showBottomDialog(this);
    }
  }
}
