/*
 * Provides a chat input bar that other panels can build on. init inflates a given layout into this
 * frame, looks up the text field, send button and audio button by id, and routes sends from the
 * keyboard action, the send button and an audio recorder to the activity-scoped MessageViewModel.
 * sendMessage turns the field's text into a TextMessageContent stamped with the sender's corp and
 * sub ids. It adds mention data in group chats and receiver ids in other chats. It reads the
 * conversation set by setupConversation, so that call must come before a send. The keyboard,
 * extension and lifecycle hooks have empty bodies here.
 */
package com.evvidor.chatmodule.kit.conversation.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.message.TypingMessageContent;
import cn.wildfirechat.model.Conversation;

import com.evvidor.chatmodule.ViewIds;
import com.evvidor.chatmodule.kit.audio.AudioRecorderPanel;
import com.evvidor.chatmodule.kit.conversation.ConversationInputPanel;
import com.evvidor.chatmodule.kit.conversation.mention.MentionSpan;
import com.evvidor.chatmodule.kit.viewmodel.MessageViewModel;
import com.evvidor.chatmodule.kit.widget.InputAwareLayout;
import com.evvidor.commonlib.util.SPUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseInputPanel extends FrameLayout {
    public Conversation conversation;
    public ConversationInputPanel.OnConversationInputPanelStateChangeListener onConversationInputPanelStateChangeListener;
    public MessageViewModel messageViewModel;
    public AudioRecorderPanel audioRecorderPanel;

    public Button audioButton;
    public EditText editText;

    public Activity fragmentActivity;
    public ImageView sendButton;
    public LinearLayout inputLayout;
    public View clickView;

    /**
     * Reset to 0 at the start of every sendMessage call, even when the send then stops because the
     * text is empty.
     */
    public int messageEmojiCount=0;//输入消息时的表情数量

    public BaseInputPanel(Context context) {
        super(context);
    }

    public BaseInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseInputPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseInputPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 用户输入开启了输入，Input控件会在键盘上方
     */
    public void onKeyboardShown() {
        
    }

    /**
     * 用户输入在键盘上方展开了其他输入，Input控件会收起
     */
    public void collapse() {
        
    }

    /**
     * 用户触发了返回键
     */
    public void onKeyboardHidden() {
        
    }

    /**
     * 输入区域禁用评论
     */
    public void disableInput(String tip) {

    }

    /**
     * 点击扩展按钮
     */
    public void setExtensionClick(int index) {

    }

    /**
     * 与Input交互有关
     */
    public void init(FragmentActivity activity, Fragment fragment, InputAwareLayout inputAwareLayout, int layout) {
        
        // The activity is kept so code outside init can reach it; the record-failure toast inside
        // init uses the activity parameter directly.
        this.fragmentActivity=activity;
        
        // Scoped to the activity, so every fragment of that activity that asks for
        // MessageViewModel gets this same instance.
        this.messageViewModel = ViewModelProviders.of(activity).get(MessageViewModel.class);
        // With attachToRoot true, inflate returns the root, so view is this panel and the lookups
        // below search the panel's own children.
        View view = LayoutInflater.from(activity).inflate(layout, this, true);
        
        // Binds any ButterKnife-annotated members on this object to views inside this panel; the
        // plain fields below are still filled by explicit findViewById calls.
        ButterKnife.bind(this, this);
        this.clickView = view.findViewById(ViewIds.clickView);
        inputLayout = (LinearLayout) view.findViewById(ViewIds.inputLayout);
        editText = (EditText) view.findViewById(ViewIds.editText);
        // Returning true consumes every editor action, but only IME_ACTION_SEND triggers a send;
        // other actions are swallowed without effect.
        editText.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEND) {
                sendMessage();
            }
            return true;
        });
        
        this.audioButton = (Button) view.findViewById(ViewIds.audioButton);
        this.sendButton = (ImageView) view.findViewById(ViewIds.sendButton);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        // The recorder is created only here, so addAudioButton and showAudioButton must not be
        // called before init.
        audioRecorderPanel = new AudioRecorderPanel(getContext());
        audioRecorderPanel.setRecordListener(new AudioRecorderPanel.OnRecordListener() {
            @Override
            public void onRecordSuccess(String audioFile, int audioDuration) {
                // A recording is sent only if its file is still on disk; the path string is parsed
                // as a Uri and passed to the view model with its duration.
                if (new File(audioFile).exists()) {
                    messageViewModel.sendAudioFile(conversation, Uri.parse(audioFile), audioDuration);
                }
            }

            @Override
            public void onRecordFail(String error) {
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRecordStateChanged(AudioRecorderPanel.RecordState state) {
                // When recording starts, a TypingMessageContent built with 1 is sent to the
                // conversation, before any audio exists.
                if (state == AudioRecorderPanel.RecordState.START) {
                    TypingMessageContent typingMessageContent = new TypingMessageContent(1);
                    messageViewModel.sendMessage(conversation, typingMessageContent);
                }
            }
        });

    }
    
    public void onActivityPause() {
    }
    
    public void onDestroy() {
    
    }

    /**
     * Unlike the audio-button methods, this is guarded and does nothing when init has not run yet.
     */
    public void audioRecordShowAnimation(boolean show){
        if(audioRecorderPanel!=null) {
            audioRecorderPanel.setShowAnimation(show);
        }
    }
    /**
     * Replaces any button found in init with the one passed in, shows it, attaches the recorder to
     * it, and installs the touch listener on the recorder.
     */
    public void addAudioButton(View rootView,Button audioButton, AudioRecorderPanel.AudioOnTouchListener listener) {
        this.audioButton=audioButton;
        showAudioButton(rootView);
        audioRecorderPanel.setAudioOnTouchListener(listener);
    }


    public void addAudioButton(View rootView) {
    }

    /**
     * Needs a non-null audioButton and an initialised recorder; the recorder is attached to
     * rootView with this button.
     */
    public void showAudioButton(View rootView) {
        audioButton.setVisibility(VISIBLE);
        audioRecorderPanel.attach(rootView, audioButton);
    }

    public void sendMessage() {
        messageEmojiCount=0;
        // A null view model means init never ran: the field is cleared and a toast reports the
        // missing init call, so the typed text is lost.
        if(messageViewModel==null){
            editText.setText("");
            Toast.makeText( getContext(),"未调用初始化,init方法", Toast.LENGTH_SHORT).show();
            return;
        }
        Editable editable = editText.getText();
        // The emptiness check runs on the trimmed text.
        String s = editable.toString().trim().replaceAll("\"", "\\\"");
        if (TextUtils.isEmpty(s)) {
            return;
        }
        TextMessageContent textMessageContent = new TextMessageContent(s);
        textMessageContent.sendcorpid = String.valueOf(SPUtil.getInstance().getCorpid());
        textMessageContent.sendsubid = String.valueOf(SPUtil.getInstance().getSubid());
        // Requires setupConversation to have been called, because conversation.type is read here
        // with no null check.
        if (conversation.type == Conversation.ConversationType.Group) {
            MentionSpan[] spans = editable.getSpans(0, editable.length(), MentionSpan.class);
            // Mention targets come from the MentionSpan objects on the field's text. Example:
            // spans for uid A, uid A again, then a mention-all span give the list [A], then
            // mentionedType is set to 2 and the loop breaks.
            if (spans != null && spans.length > 0) {
                textMessageContent.mentionedType = 1;
                List<String> mentionTargets = new ArrayList<>();
                for (MentionSpan span : spans) {
                    // Duplicate mentions of the same uid are stored once.
                    if (!mentionTargets.contains(span.getUid())) {
                        mentionTargets.add(span.getUid());
                    }
                    if (span.isMentionAll()) {
                        textMessageContent.mentionedType = 2;
                        break;
                    }
                }
                // Targets are attached only for type 1; after a mention-all (type 2) the collected
                // list is dropped.
                if (textMessageContent.mentionedType == 1) {
                    textMessageContent.mentionedTargets = mentionTargets;
                }
            }
        }else {
            // Outside group chats, the conversation's corp and sub ids are copied as strings to
            // say where the message is going.
            textMessageContent.recvcorpid = String.valueOf(conversation.corpid);
            textMessageContent.recvsubid = String.valueOf(conversation.subid);
        }
        // The field is cleared only after the message has been handed to the view model; the two
        // early returns leave it as it was, except the null-view-model path.
        messageViewModel.sendTextMsg(conversation, textMessageContent);
        editText.setText("");
    }

    public void setOnConversationInputPanelStateChangeListener(ConversationInputPanel.OnConversationInputPanelStateChangeListener listener) {
        this.onConversationInputPanelStateChangeListener = listener;
    }

    /**
     * Stored by reference and read on each later send, including audio and typing messages.
     */
    public void setupConversation(Conversation conversation) {
        this.conversation = conversation;
    }
    
}
