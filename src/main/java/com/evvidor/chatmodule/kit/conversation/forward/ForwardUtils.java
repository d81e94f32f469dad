/*
 * Forwards one message to a chosen chat through a single shared instance. getInstance stores the
 * current Activity, and the longer init supplies the message, view models, lifecycle owner and
 * file list. Both must run before forward or sendFileMessage, which read those fields. A single or
 * group conversation is turned into a name, portrait and Conversation, a ForwardPromptView preview
 * is shown in a MaterialDialog, and on confirm ForwardViewModel sends the message with an optional
 * text note.
 */
package com.evvidor.chatmodule.kit.conversation.forward;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.ChatManagerUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfoAddp2p;
import com.evvidor.chatmodule.kit.user.UserViewModel;
import com.evvidor.chatmodule.kit.utils.CombineBitmapTools;
import com.evvidor.commonlib.base.bean.FileBean;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.ToastUtils;

import java.util.ArrayList;

/*************************************
 *  所有的转发都采用一个入口 用单例模式来写这个类
 *
 */
public class ForwardUtils {
  private Message message;
  private UserViewModel userViewModel;
  private ForwardViewModel forwardViewModel;
  private LifecycleOwner owner;
  private Activity activity;
  private ArrayList<FileBean> fileList;
  /**
   * Created lazily and kept across calls, so its fields carry over until init replaces them. After
   * onDestroy the next getInstance creates a fresh instance.
   */
  private static ForwardUtils forwardUtils;

  public static ForwardUtils getInstance(Activity activity) {
    if (forwardUtils == null) {
      forwardUtils = new ForwardUtils();
    }
    // The activity is replaced on every call, even when the instance already exists.
    forwardUtils.init(activity);
    return forwardUtils;
  }

  public void onDestroy() {
    forwardUtils = null;
  }

  public void init(Message message, ForwardViewModel forwardViewModel, UserViewModel userViewModel, LifecycleOwner owner, ArrayList<FileBean> fileList) {
    this.message = message;
    this.forwardViewModel = forwardViewModel;
    this.userViewModel = userViewModel;
    this.owner = owner;
    this.fileList = fileList;
  }

  public void init(Activity activity) {
    this.activity = activity;
  }

  public void forward(Conversation conversation) {
    // Only Single and Group conversations open the dialog. Any other type does nothing.
    switch (conversation.type) {
      case Single:
        forward(userViewModel.getUserInfo(conversation.target, conversation.corpid, conversation.subid, false));
        break;
      case Group:
          aputGroupMessage(conversation.target, conversation.corpid, conversation.subid);
        break;
      default:
        break;
    }
  }

  public void forward(UserInfo userInfo) {
    Conversation conversation = new Conversation(Conversation.ConversationType.Single, userInfo.uid, userInfo.corpid, userInfo.subid);
    conversation.line = 0;
    forward(
        ChatManager.Instance()
            .getUserDisplayName(userInfo), userInfo.portrait, conversation
    );
  }

  public void aputGroupMessage(String groupId, String corpid, String subid) {
    // A p2p record is used when one is found. Otherwise the group name comes from SPUtil and the
    // portrait from CombineBitmapTools. In either case corpid and subid are then taken from the
    // arguments.
    UIUserInfoAddp2p.UIUserInfoAdd uiUserInfoAddp2p = ChatManagerUtils.Instance().getP2pImRecordPeerPerson(groupId);
    GroupInfo info;
    if (uiUserInfoAddp2p != null)
      info = new GroupInfo(uiUserInfoAddp2p);
    else {
      String groupName = SPUtil.getInstance().getGroupString(groupId);
      String portrait = CombineBitmapTools.groupFileName(groupId, true);
      info = new GroupInfo(groupId, groupName, portrait);
    }
    info.corpid = corpid;
    info.subid = subid;
    forward(info);
  }

  public void forward(GroupInfo groupInfo) {
    Conversation conversation = new Conversation(Conversation.ConversationType.Group, groupInfo.target, groupInfo.corpid, groupInfo.subid);
    conversation.line = 0;
    forward(groupInfo.name, groupInfo.portrait, conversation);
  }

  /**
   * 转发对话框
   */
  public void forward(String name, String portrait, Conversation conversation) {
    // The preview shows the message stored by init, and activity must already be set by
    // getInstance.
    ForwardPromptView view = new ForwardPromptView(activity);
    view.bind(name, portrait, message);
    MaterialDialog dialog = new MaterialDialog.Builder(activity).customView(view, false)
        .negativeText("取消")
        .negativeColor(activity.getResources().getColor(R.color.gray7))
        .positiveText("发送")
        .positiveColor(Color.parseColor("#FA0E46"))
        .onPositive((dialog1, which) -> {
          //有文字输入时附带一条文字消息
          Message m = null;
          // A note is attached only when the trimmed text is non-empty. Otherwise m stays null and
          // is passed to forward as null.
          if (!TextUtils.isEmpty(view.getEditText())) {
            TextMessageContent suggestMessage = new TextMessageContent(view.getEditText());
            m = new Message();
            m.content = suggestMessage;
          }

          // The activity finishes before the send result arrives. The result is observed on owner,
          // and a failure appends the error code to the toast text, so code 5 shows "转发失败5".
          activity.finish();
          forwardViewModel.forward(conversation, message, m)
              .observe(owner, result -> {
                if (result.isSuccess()) {
                  ToastUtils.show(activity, "转发成功");
                } else {
                  ToastUtils.show(activity, "转发失败" + result.getErrorCode());
                }
              });
        }).build();
    dialog.show();
  }

  /**
   * 向会话发送素材库文件消息
   */
  public void sendFileMessage(Conversation conversation) {
    Message fileMessage = new Message();
    fileMessage.sender = ChatManager.Instance().getUserId();
    fileMessage.conversation = conversation;
    // Sends the fileList stored by init as the sender's message to this conversation, then
    // finishes the activity without waiting for a result.
    ChatManager.Instance().sendMaterialLibraryMessage(fileMessage, fileList);
    activity.finish();
  }
}
