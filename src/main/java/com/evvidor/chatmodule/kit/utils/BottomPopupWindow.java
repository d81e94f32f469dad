/*
 * Shows a bottom-anchored dialog with two labelled action buttons and a dismiss button, and
 * reports taps on the first two to a listener as index 0 or 1. The texts and color resource IDs
 * are kept from the constructor and applied in onCreate, which runs on the first show(). show()
 * then stretches the window over the whole screen with bottom gravity, no decor padding and a
 * transparent background.
 */
package com.evvidor.chatmodule.kit.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evvidor.chatmodule.R;

public class BottomPopupWindow extends Dialog {
    private PwOnClickListener pwOnClickListener;

    /**
     * Labels and colors for the first and second buttons, held until onCreate binds them; the
     * colors are looked up through the context's resources, so they must be color resource IDs,
     * not ARGB values.
     */
    private Context context;
    private String text1;
    private String text2;
    private int color1;
    private int color2;

    public BottomPopupWindow(Context context, String text1, String text2, int color1, int color2) {
        super(context);
        this.context = context;
        this.text1 = text1;
        this.text2 = text2;
        this.color1 = color1;
        this.color2 = color2;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before showBottomPopupWindow runs, or its findViewById calls
        // would find nothing.
        setContentView(R.layout.group_popup_wi_bottom);
        this.setCanceledOnTouchOutside(true);
        showBottomPopupWindow(text1,text2,color1,color2);
    }

    /**
     * Builds a new dialog on every call; nothing is cached or shared between calls.
     */
    public static BottomPopupWindow getInstance(Context context, String text1, String text2, int color1, int color2) {
        return new BottomPopupWindow(context,text1,text2,color1,color2);
    }

    public void showBottomPopupWindow(String text1,String text2,int color1,int color2) {
        RelativeLayout groupBootomBtnRl = (RelativeLayout) findViewById(R.id.groupBootomBtnRl);
        Button groupBootomBtn1 = (Button) findViewById(R.id.groupBootomBtn1);
        Button groupBootomBtn2 = (Button) findViewById(R.id.groupBootomBtn2);
        Button groupBootomBtn3 = (Button) findViewById(R.id.groupBootomBtn3);
        // The first two buttons do not dismiss the dialog, and they do nothing when no listener is
        // set; the caller decides what index 0 or 1 means.
        groupBootomBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwOnClickListener != null){
                    pwOnClickListener.OnClickListener(0);
                }
            }
        });
        groupBootomBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwOnClickListener != null){
                    pwOnClickListener.OnClickListener(1);
                }
            }
        });
        groupBootomBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Taps on the surrounding layout close the dialog too, as do the third button and touches
        // outside the dialog.
        groupBootomBtnRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        groupBootomBtn1.setTextColor(context.getResources().getColor(color1));
        groupBootomBtn2.setTextColor(context.getResources().getColor(color2));
        groupBootomBtn1.setText(text1);
        groupBootomBtn2.setText(text2);
    }

    /**
     * The listener is read at click time, so it can be set before or after show().
     */
    public void setPwOnClickListener(PwOnClickListener automatListener) {
        this.pwOnClickListener = automatListener;
    }

    public interface PwOnClickListener {
        void OnClickListener(int index);
    }

    @Override
    public void show() {
        super.show();
        // These attributes are applied after super.show(), when the window exists and onCreate has
        // already filled it.
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }
}
