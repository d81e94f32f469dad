/*
 * Conversation screen fragment built on ConversationFragment. initView sets up the input panel
 * before the superclass setup and then registers this fragment on the message adapter for avatar
 * taps, avatar long presses and multi-select checks. Avatar taps open the user's profile, and long
 * presses insert the user's name into the input. A lazily built bottom menu offers two ways to
 * send a file. Touches on the content or message list collapse the input panel, and activity
 * results are split between the panel extension and the superclass by request code.
 */
package com.evvidor.chatmodule.kit.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnTouch;

import cc.shinichi.library.menu.BottomMenuFragment;
import cc.shinichi.library.menu.MenuItem;
import cc.shinichi.library.menu.MenuItemOnClickListener;

import cn.wildfirechat.model.Conversation;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.conversation.message.model.UiMessage;
import com.evvidor.chatmodule.kit.user.UserInfoActivity;
import com.evvidor.commonlib.base.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;

public class BaseConversationFragment extends ConversationFragment implements ConversationMessageAdapter.OnPortraitClickListener,ConversationMessageAdapter.OnPortraitLongClickListener, ConversationMessageAdapter.OnMessageCheckListener{

    private ConversationInputPanel conversationInputPanel;

    /**
     * The keys do not match the parameter names: centent is stored under "title" and title under
     * "target".
     */
    public static BaseConversationFragment newInstance(Conversation conversation, String centent,String focusMessageId, String title) {
        BaseConversationFragment fragment = new BaseConversationFragment();
        Bundle args = new Bundle();
        args.putParcelable("conversation", conversation);
        args.putString("title", centent);
        args.putString("target", title);
        args.putString("focusMessageId", focusMessageId);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int getLayoutId() {
        return R.layout.conversation_activity;
    }

    @Override
    public void initView(View view) {
        conversationInputPanel = view.findViewById(R.id.inputPanelFrameLayout);
        // The input panel is initialised before super.initView, and adapter is null-checked
        // afterwards because it may not exist after the superclass setup.
        initInput(getActivity(),conversationInputPanel, R.layout.conversation_input_panel);

        super.initView(view);

        if (adapter != null) {
            adapter.setOnPortraitClickListener(this);
            adapter.setOnPortraitLongClickListener(this);
            adapter.setOnMessageCheckListener(this);
        }
    }

    @Override
    public void onPortraitClick(UserInfo userInfo) {
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        intent.putExtra("userInfo",userInfo);
        startActivity(intent);
    }

    @Override
    public void onPortraitLongClick(UserInfo userInfo) {
        // In group and chat-room conversations a mention span goes in at the cursor. In any other
        // type the plain display name is appended at the end of the text.
        if (conversation.type == Conversation.ConversationType.Group || conversation.type == Conversation.ConversationType.ChatRoom) {
            SpannableString name = mentionSpannable(userInfo);
            int start = Math.max(inputPanel.editText.getSelectionEnd(), 0);
            // With no cursor set the selection is -1, so the mention then goes to the start of
            // the text. The mention is inserted without overwriting any existing character.
            inputPanel.editText.getEditableText().insert(start, name);
        } else {
            inputPanel.editText.getEditableText().append(userViewModel.getUserDisplayName(userInfo));
        }
    }

    /**
     * Built on the first call to showBottomPopupWindow and reused after that.
     */
    private BottomMenuFragment popupWindow;
    private int orientation = 1;

    /**
     * The item listeners capture position from the call that built the menu. Later calls only show
     * the existing menu, so they reuse that first position.
     */
    public void showBottomPopupWindow(int position) {
        if (popupWindow == null) {

            popupWindow = new BottomMenuFragment(orientation);
            String[] strings = {"素材库文件","本地文件"};

            List<MenuItem> menuItems = new ArrayList<>();
            for (int i = 0; i < strings.length; i++) {
                MenuItem menuItem = new MenuItem();
                menuItem.setText(strings[i]);
                menuItem.setStyle(MenuItem.MenuItemStyle.COMMON);
                menuItems.add(menuItem);
            }
            for (int i = 0; i < menuItems.size(); i++) {
                MenuItem menuItem = menuItems.get(i);
                int itemIndex = i;
                menuItem.setMenuItemOnClickListener(new MenuItemOnClickListener(popupWindow,menuItem) {
                    @Override
                    public void onClickMenuItem(View v, MenuItem menuItem) {
                        if (itemIndex == 0){
                            // Request code 201 is below 32768, so its result goes to
                            // super.onActivityResult rather than to the panel extension.
                            ARouter.getInstance()
                                    .build("/MaterialModule/SendFileActivity")
                                    .navigation(getActivity(), 201);
                        }else if (itemIndex == 1){
                            inputPanel.setExtensionClick(position);
                        }

                        // The menu is dismissed after either item has run its action.
                        popupWindow.dismiss();
                    }
                });
            }
            popupWindow.setMenuItems(menuItems);
        }

        // 底部弹框字体大小的设置不受系统影响
        AutoSizeCompat.autoConvertDensity(super.getResources(), 768.0F, false);
        popupWindow.show(getActivity().getFragmentManager(), "BottomMenuFragment");

    }

    @OnTouch({R.id.contentLayout, R.id.msgRecyclerView})
    boolean onTouch(View view, MotionEvent motionEvent) {
        // The panel collapses only on the initial press and only when the extension allows it.
        // Returning false leaves the event unconsumed, so scrolling and taps still reach the
        // views.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && conversationInputPanel.extension.canHideOnScroll()) {
            inputPanel.collapse();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request codes from 32768 upward belong to the input panel extensions
        if (requestCode >= 32768) {
            conversationInputPanel.extension.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 消息多选点击事件回调
     *
     * @param uiMessage 点击了该条消息
     * @param check 是否选中
     */
    @Override
    public void onMessageCheck(UiMessage uiMessage, boolean check) {
        // When the multi-select bar is GONE, a check only collapses the panel. While the bar
        // shows, its action buttons are enabled only if at least one message is checked.
        if (multiMessageActionContainerLinearLayout.getVisibility() == View.GONE) {
            if (conversationInputPanel.extension.canHideOnScroll())
                conversationInputPanel.collapse();

        } else {
            List<UiMessage> messages = adapter.getCheckedMessages();
            setAllClickableChildViewState(multiMessageActionContainerLinearLayout, messages.size() > 0);
        }
    }

    /**
     * 设置viewgroup中所有的可点击的childview激活或者禁用
     * @param parent 需要设置的父view
     * @param enable 激活/禁用，true/false
     */
    private void setAllClickableChildViewState(View parent, boolean enable) {
        // Goes through the tree depth-first, children before the parent. A ViewGroup that is not
        // clickable is left as it is, but its clickable descendants still change.
        if (parent instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
                setAllClickableChildViewState(((ViewGroup) parent).getChildAt(i), enable);
            }
        }
        if (parent.isClickable()) {
            parent.setEnabled(enable);
        }
    }
}
