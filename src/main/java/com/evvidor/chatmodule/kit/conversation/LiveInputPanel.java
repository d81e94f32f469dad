package com.evvidor.chatmodule.kit.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The input panel of a live room or classroom conversation: text with the send button and an
 * image button; the orientation (1 portrait, 2 landscape) and the custom format (1 default panel,
 * 2 the host's own layout) follow the screen. The rest is the conversation panel's; its own
 * binding leaves the voice, emoji and extension buttons unbound, so none of them opens here.
 */
public class LiveInputPanel extends ConversationInputPanel {

    ImageView imgImageView;

    public LiveInputPanel(Context context) {
        super(context);
    }

    public LiveInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveInputPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
}
