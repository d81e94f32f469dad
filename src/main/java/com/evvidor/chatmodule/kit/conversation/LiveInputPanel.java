package com.evvidor.chatmodule.kit.conversation;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evvidor.chatmodule.kit.conversation.base.BaseInputPanel;
import com.evvidor.chatmodule.kit.conversation.ext.core.ConversationExtension;
import com.evvidor.chatmodule.kit.widget.InputAwareLayout;
import com.evvidor.chatmodule.kit.widget.KeyboardHeightFrameLayout;
import com.evvidor.chatmodule.kit.widget.ViewPagerFixed;
import com.lqr.emoji.EmotionLayout;

import cn.wildfirechat.model.Conversation;

/**
 * The input panel of a live room or classroom conversation: text with the send button and an
 * image button; the orientation (1 portrait, 2 landscape) and the custom format (1 default panel,
 * 2 the host's own layout) follow the screen.
 */
public class LiveInputPanel extends BaseInputPanel {

    LinearLayout inputContainerLinearLayout;
    TextView disableInputTipTextView;
    ImageView imgImageView;
    KeyboardHeightFrameLayout emotionContainerFrameLayout;
    EmotionLayout emotionLayout;
    KeyboardHeightFrameLayout extContainerFrameLayout;
    ViewPagerFixed extViewPager;

    public ConversationExtension extension;
    private InputAwareLayout rootLinearLayout;

    public LiveInputPanel(Context context) {
        super(context);
    }

    public LiveInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveInputPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(FragmentActivity activity, Fragment fragment, InputAwareLayout inputAwareLayout, int layout) {
        super.init(activity, fragment, inputAwareLayout, layout);
        this.rootLinearLayout = inputAwareLayout;
        extension = new ConversationExtension(fragment, extContainerFrameLayout, extViewPager);
        if (emotionLayout != null) {
            emotionLayout.attachEditText(editText);
        }
    }

    @Override
    public void setupConversation(Conversation conversation) {
        super.setupConversation(conversation);
        if (extension != null) {
            extension.bind(messageViewModel, conversation);
        }
    }

    private int orientation = 1;
    private int dingzhi = 1;

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setDingzhi(int dingzhi) {
        this.dingzhi = dingzhi;
    }

    public int getDingzhi() {
        return dingzhi;
    }

    /** The image button runs the image extension. */
    void onImgImageViewClick() {
        setExtensionClick(0);
    }

    void onInputTextChanged(CharSequence s, int start, int before, int count) {
    }

    void afterInputTextChanged(Editable editable) {
        if (sendButton != null) {
            sendButton.setEnabled(editable.toString().trim().length() > 0);
        }
    }

    @Override
    public void collapse() {
        if (emotionContainerFrameLayout != null) {
            emotionContainerFrameLayout.setVisibility(GONE);
        }
        if (extContainerFrameLayout != null) {
            extContainerFrameLayout.setVisibility(GONE);
        }
        if (rootLinearLayout != null) {
            rootLinearLayout.hideAttachedInput();
        }
        if (onConversationInputPanelStateChangeListener != null) {
            onConversationInputPanelStateChangeListener.onInputPanelCollapsed();
        }
    }

    /** Picks with the extension at the index (the screen's menu chose it). */
    @Override
    public void setExtensionClick(int index) {
        if (extension != null) {
            extension.pick(index);
        }
    }

    @Override
    public void disableInput(String tip) {
        if (disableInputTipTextView != null) {
            disableInputTipTextView.setText(tip);
            disableInputTipTextView.setVisibility(VISIBLE);
        }
        if (inputContainerLinearLayout != null) {
            inputContainerLinearLayout.setVisibility(GONE);
        }
    }
}
