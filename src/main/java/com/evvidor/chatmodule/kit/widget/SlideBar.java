/*
 * Draws a vertical index bar of the entries in letters (A to Z plus "#") and reports which one the
 * finger is on. onDraw splits the height into equal rows and draws each letter, highlighting the
 * row stored in index, plus an optional background while a touch is active. dispatchTouchEvent
 * maps the touch y position to a row, updates index and selectedLetter, and calls the listener.
 * setSelectedLetter lets other code move the highlight, but only when no touch is in progress, so
 * index, selectedLetter and isTouch are shared between drawing, touch handling and that setter.
 */
package com.evvidor.chatmodule.kit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evvidor.chatmodule.kit.third.utils.UIUtils;

/**
 * 滑动条
 */
public class SlideBar extends View {

    /**
     * onLetterUpdate gets the letter each time the touch moves onto a different row;
     * onLetterCancel is called when the touch is lifted or cancelled.
     */
    public interface OnLetterUpdateListener {
        void onLetterUpdate(String letter);

        void onLetterCancel();
    }

    //选中后的背景样式
    public enum STYLE {
        /**
         * NONE suppresses the background, CIRCLE draws a circle on the selected row, STRETCH draws
         * an oval from the top down to the selected row, and DEFAULT draws a capsule over the
         * whole bar.
         */
        DEFAULT, NONE, CIRCLE, STRETCH
    }


    private Paint paint = new Paint();
    /**
     * Row of the highlighted letter in letters, or -1 when nothing is highlighted.
     */
    private int index = -1;
    //默认颜色
    private int defaultColor = Color.parseColor("#9092A5");
    //选中的颜色
    private int chooseColor = Color.parseColor("#2E69F8");
    //选中后的背景颜色
    private int chooseBackgroundColor = Color.TRANSPARENT;
    //字号
    private int textSize = 11;
    //选中后的样式
    private STYLE chooseStyle = STYLE.DEFAULT;
    //选中
    private String selectedLetter = "";
    //是否正在触摸
    private boolean isTouch;
    private OnLetterUpdateListener mListener;

    /**
     * Ignored while a touch is active so the finger keeps control; for example "C" sets index to
     * 2, and an empty, null or unknown letter clears the selection to -1 and "".
     */
    public void setSelectedLetter(String letter) {
        if (isTouch) {
            return;
        }
        if (!this.selectedLetter.equals(letter)) {
            index = -1;
            this.selectedLetter = "";
            if (!TextUtils.isEmpty(letter)) {
                for (int i = 0; i < letters.length; i++) {
                    if (letters[i].equals(letter)) {
                        index = i;
                        this.selectedLetter = letter;
                    }
                }
            }
            // Redraws only when the selection actually changed.
            invalidate();
        }
    }

    /**
     * The style setters do not invalidate, so new values show on the next redraw.
     */
    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setChooseColor(int chooseColor) {
        this.chooseColor = chooseColor;
    }

    public void setChooseBacegroundColor(int chooseBackgroundColor) {
        this.chooseBackgroundColor = chooseBackgroundColor;
    }

    public void setChooseStyle(STYLE chooseStyle) {
        this.chooseStyle = chooseStyle;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public OnLetterUpdateListener getOnLetterUpdateListener() {
        return mListener;
    }

    public void setOnLetterUpdateListener(OnLetterUpdateListener mListener) {
        this.mListener = mListener;
    }

    public SlideBar(Context context) {
        super(context);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Static and shared by all instances; its length sets the row count for both drawing and touch
     * mapping.
     */
    public static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Integer division, e.g. 540 px / 27 gives 20 px rows; any remainder is left below the
        // last row.
        int singleHeight = height / letters.length;
        if (isTouch && chooseBackgroundColor != Color.TRANSPARENT && chooseStyle != STYLE.NONE) {
            paint.setAntiAlias(true);
            paint.setColor(chooseBackgroundColor);
            if (chooseStyle == STYLE.CIRCLE) {
                // For width 40 and row 20: left = 10 and right = 30, a 20 px square centred
                // horizontally on the row.
                float maxLength = Math.max(width, singleHeight);
                float minLength = Math.min(width, singleHeight);
                float left = (maxLength - minLength) / 2;
                float right = singleHeight + left;
                float top = index * singleHeight;
                float bottom = index * singleHeight + singleHeight;
                canvas.drawArc(new RectF(left, top, right, bottom), 0, 360, true, paint);
            } else if (chooseStyle == STYLE.STRETCH) {
                float right = width;
                float top = 0;
                // At index 0 the bottom is 0, so the oval has no height.
                float bottom = index * singleHeight;
                canvas.drawArc(new RectF(0, top, right, bottom), 0, 360, true, paint);
            } else {
                // Half-arc on top, rectangle between, half-arc on the bottom form a rounded
                // capsule spanning the full height.
                canvas.drawArc(new RectF(0, 0, width, singleHeight), 180, 180, true, paint);
                canvas.drawRect(new RectF(0, singleHeight / 2, width, height - singleHeight / 2), paint);
                canvas.drawArc(new RectF(0, height - singleHeight, width, height), 0, 180, true, paint);
            }
        }

        for (int i = 0; i < letters.length; i++) {
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setAntiAlias(true);
            paint.setTextSize(UIUtils.sp2px(textSize));
            if (i == index) {
                paint.setColor(chooseColor);
                paint.setFakeBoldText(true);
            } else {
                paint.setColor(defaultColor);
                paint.setFakeBoldText(false);
            }
            float xPos = width / 2;
            // Baseline is the row's bottom raised by half the text width, e.g. row 20, i = 0,
            // width 8 gives y = 16.
            float yPos = singleHeight * (i + 1) - paint.measureText(letters[i]) / 2;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // Resets every paint setting so the next letter starts from defaults.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // For y = 50 on a 540 px bar: 50 / 540 * 27 = 2.5, truncated to row 2 ("C"); rows outside
        // 0 to 26 are skipped below.
        int index = (int) ((event.getY() / getHeight()) * letters.length);
        int oldIndex = this.index;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                // The listener fires only on a row change, so moving within one row sends no
                // repeats.
                if (index != oldIndex) {
                    if (index > -1 && index < letters.length) {
                        this.index = index;
                        this.selectedLetter = letters[index];
                        if (mListener != null) {
                            mListener.onLetterUpdate(letters[index]);
                        }
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // index is kept, so the last letter stays highlighted while the background
                // disappears.
                isTouch = false;
                if (mListener != null) {
                    mListener.onLetterCancel();
                }
                invalidate();
                break;
        }
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }
}
