/*
 * Stand-in for LQREmotionKit's EmotionLayout (com.lqr.emoji): the emoji and sticker picker under
 * the chat input. No emoji sets ship here; the stickers are the PNG files in the app's
 * files/sticker folder, one button each, and a tap tells the listener.
 */
package com.lqr.emoji;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.Arrays;

public class EmotionLayout extends LinearLayout {
    private EditText editText;
    private IEmotionSelectedListener listener;

    public EmotionLayout(Context context) {
        super(context);
    }

    public EmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachEditText(EditText editText) {
        this.editText = editText;
    }

    public void setEmotionSelectedListener(IEmotionSelectedListener listener) {
        this.listener = listener;
        loadStickers();
    }

    /** The sticker files of the folder, as buttons. */
    public void loadStickers() {
        removeAllViews();
        File[] files = new File(getContext().getFilesDir(), "sticker").listFiles((dir, name) -> name.endsWith(".png"));
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            ImageView view = new ImageView(getContext());
            view.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            view.setContentDescription(file.getName());
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onStickerSelected("sticker", file.getName(), file.getAbsolutePath());
                }
            });
            addView(view, new LayoutParams(120, 120));
        }
    }
}
