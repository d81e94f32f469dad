/*
 * Shows a confirmation dialog with a message, an optional title and two buttons whose labels and
 * click handlers the caller passes to showDialog. A title switches the message to a smaller gray
 * style. The message value "CompanyCreateActivity" is treated as a key rather than text: it hides
 * the message and shows a fixed three-line block from the layout, each line given a leading bullet
 * drawable. showDialog inflates a fresh layout on every call, and touching outside does not close
 * the dialog.
 */
package com.evvidor.commonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.util.UIUtils;

/**
 * 带按钮的Dialog
 */

public class PromptButtonDialog extends Dialog {
    private Context context;
    private View view;
    private LinearLayout CompanyCreateLL;
    public Button btn_cancle, btn_confirm;
    private TextView tv_title, tv_content;
    private String cancle, sure, content,title;

    /**
     * Leaves title null, so the title view keeps the visibility the layout gives it.
     */
    public PromptButtonDialog(Context context, String content, String cancle, String sure) {
        super(context);
        this.context = context;
        this.cancle = cancle;
        this.sure = sure;
        this.content = content;
    }

    public PromptButtonDialog(Context context,String title, String content, String cancle, String sure) {
        super(context);
        this.title = title;
        this.context = context;
        this.cancle = cancle;
        this.sure = sure;
        this.content = content;
    }

    public void showDialog(View.OnClickListener cancleListener, View.OnClickListener sureListener) {
        getWindow().setBackgroundDrawableResource(R.color.touming);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_bottom, null);
        CompanyCreateLL = view.findViewById(R.id.CompanyCreateLL);
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);

        btn_cancle = view.findViewById(R.id.btn_cancle);
        btn_confirm = view.findViewById(R.id.btn_confirm);
        // Only a non-null title shows the title row and restyles the message beneath it.
        if (title!=null) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
            tv_content.setTextSize(UIUtils.dip2Px(6));
            tv_content.setTextColor(context.getResources().getColor(R.color.gray7));
        }

        // content must be non-null. A match on this key shows the three lines prepared in the
        // layout instead of the message.
        if (content.equals("CompanyCreateActivity")){
            tv_content.setVisibility(View.GONE);
            CompanyCreateLL.setVisibility(View.VISIBLE);
            TextView tv_content1 = view.findViewById(R.id.tv_content1);
            TextView tv_content2 = view.findViewById(R.id.tv_content2);
            TextView tv_content3 = view.findViewById(R.id.tv_content3);
            addDrawable(tv_content1);
            addDrawable(tv_content2);
            addDrawable(tv_content3);
        }else {
            tv_content.setText(content);
        }
        btn_cancle.setText(cancle);
        btn_confirm.setText(sure);
        btn_cancle.setOnClickListener(cancleListener);
        btn_confirm.setOnClickListener(sureListener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 8);
        setContentView(view, layoutParams);
        setCanceledOnTouchOutside(false);
        show();
    }


    private void addDrawable(TextView v) {
        Drawable leftDrawable = context.getResources().getDrawable(R.drawable.company_create_yuan);

        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first; without them it would show at size zero.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),leftDrawable.getMinimumHeight());
        v.setCompoundDrawables(leftDrawable, null, null, null);
        v.setCompoundDrawablePadding(UIUtils.dip2Px(8));
    }
}
