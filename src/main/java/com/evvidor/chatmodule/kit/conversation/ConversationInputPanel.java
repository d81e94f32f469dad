/*
 * Extends BaseInputPanel with the emoji picker, the extension pager, voice input and a send button
 * that follows the text. init wires the extension and the emoji picker to the panel's views, and
 * setupConversation binds the extension to the conversation. The emoji and extension containers
 * open through toggle, which lets the InputAwareLayout swap the keyboard for the panel. collapse
 * closes both and reports to the listener that the fragment registered.
 */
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
import com.lqr.emoji.IEmotionSelectedListener;

import cn.wildfirechat.model.Conversation;

/**
 * The input panel of a conversation: text with the send button, voice, emoji and the extensions
 * (image, file) shown in place of the keyboard.
 */
public class ConversationInputPanel extends BaseInputPanel {

    /**
     * ConversationFragment implements this and scrolls to the newest message when the panel
     * expands.
     */
    public interface OnConversationInputPanelStateChangeListener {
        void onInputPanelExpanded();

        void onInputPanelCollapsed();
    }

    LinearLayout inputContainerLinearLayout;
    TextView disableInputTipTextView;
    ImageView audioImageView;
    ImageView emotionImageView;
    ImageView extImageView;
    KeyboardHeightFrameLayout emotionContainerFrameLayout;
    EmotionLayout emotionLayout;
    KeyboardHeightFrameLayout extContainerFrameLayout;
    ViewPagerFixed extViewPager;

    /**
     * Created in init and null until then, so every method here that uses it checks it first.
     */
    public ConversationExtension extension;
    /**
     * The layout that trades the keyboard for a panel; null when the screen's root isn't an
     * InputAwareLayout.
     */
    private InputAwareLayout rootLinearLayout;

    public ConversationInputPanel(Context context) {
        super(context);
    }

    public ConversationInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConversationInputPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(FragmentActivity activity, Fragment fragment, InputAwareLayout inputAwareLayout, int layout) {
        // Runs first so the base panel is set up before the extension and emoji picker are wired
        // to its views.
        super.init(activity, fragment, inputAwareLayout, layout);
        this.rootLinearLayout = inputAwareLayout;
        extension = new ConversationExtension(fragment, extContainerFrameLayout, extViewPager);
        if (emotionLayout != null) {
            // Emoji picked in the layout are written into the message text box.
            emotionLayout.attachEditText(editText);
        }
        // Only a panel with the emotion button can open the picker (the live panel has none).
        if (emotionImageView != null) {
            emotionLayout.setEmotionSelectedListener(new IEmotionSelectedListener() {
                @Override
                public void onEmojiSelected(String key) {
                    // Inserts at the cursor rather than at the end; with the cursor between the
                    // words of "hi there", the emoji lands between them.
                    editText.getText().insert(editText.getSelectionStart(), key);
                }

                @Override
                public void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath) {
                    // A sticker is sent at once as its own message instead of going into the text.
                    messageViewModel.sendStickerMsg(conversation, stickerBitmapPath, null);
                }
            });
        }
    }

    @Override
    public void setupConversation(Conversation conversation) {
        super.setupConversation(conversation);
        // The extension exists only after init, so calling this before init skips the binding.
        if (extension != null) {
            extension.bind(messageViewModel, conversation);
        }
    }

    void showRecordPanel() {
        if (audioButton == null) {
            return;
        }
        // Toggles: a hidden voice button appears and the text box hides, and the reverse on the
        // next call.
        boolean show = audioButton.getVisibility() != VISIBLE;
        audioButton.setVisibility(show ? VISIBLE : GONE);
        editText.setVisibility(show ? GONE : VISIBLE);
        if (show) {
            // The recorder is attached only when the voice button appears.
            audioRecorderPanel.attach(this, audioButton);
        }
    }

    void onEmotionImageViewClick() {
        toggle(emotionContainerFrameLayout);
    }

    void onExtImageViewClick() {
        toggle(extContainerFrameLayout);
    }

    private void toggle(View panel) {
        if (panel == null) {
            return;
        }
        // A second tap on an open panel closes it, and collapse hides the other panel too.
        if (panel.getVisibility() == VISIBLE) {
            collapse();
        } else {
            if (rootLinearLayout != null) {
                // The InputAwareLayout swaps the keyboard for the panel, with editText as the text
                // input; without that layout the panel simply becomes visible.
                rootLinearLayout.show(editText, panel);
            } else {
                panel.setVisibility(VISIBLE);
            }
            if (onConversationInputPanelStateChangeListener != null) {
                // Lets the fragment scroll the newest message into view above the panel.
                onConversationInputPanelStateChangeListener.onInputPanelExpanded();
            }
        }
    }

    void onInputTextChanged(CharSequence s, int start, int before, int count) {
    }

    void afterInputTextChanged(Editable editable) {
        if (sendButton != null) {
            // Send is enabled only when the text holds something besides whitespace; "  " keeps it
            // disabled.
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
            // Also tells the input-aware layout to hide the panel it attached in place of the
            // keyboard.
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
            // Does nothing before init, when there is no extension yet.
            extension.pick(index);
        }
    }

    @Override
    public void disableInput(String tip) {
        // The tip takes the input row's place: the tip shows while the row is set to GONE.
        if (disableInputTipTextView != null) {
            disableInputTipTextView.setText(tip);
            disableInputTipTextView.setVisibility(VISIBLE);
        }
        if (inputContainerLinearLayout != null) {
            inputContainerLinearLayout.setVisibility(GONE);
        }
    }
}
