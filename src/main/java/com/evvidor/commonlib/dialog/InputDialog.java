/*
 * Shows a dialog with a title, one text field and two buttons whose labels and click handlers the
 * caller supplies. showDialog inflates a fresh layout on every call. The caller reads the typed
 * text with getEditTextContent and closes the dialog from a button handler.
 */
package com.evvidor.commonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.commonlib.R;

/**
 * 带编辑框的Dialog
 */

public class InputDialog extends Dialog {
    private Context context;
    private View view;
    public Button btn_cancle, btn_confirm;
    private TextView tv_title;
    private EditText tv_content;
    private String cancle, sure, title, content;

    public InputDialog(Context context, String title, String content, String cancle, String sure) {
        super(context);
        this.context = context;
        this.cancle = cancle;
        this.sure = sure;
        this.title = title;
        this.content = content;
    }

    public void showDialog(View.OnClickListener cancleListener, View.OnClickListener sureListener) {
        getWindow().setBackgroundDrawableResource(R.color.touming);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
        btn_cancle = view.findViewById(R.id.btn_cancle);
        btn_confirm = view.findViewById(R.id.btn_confirm);
        tv_title.setText(title);
        // The content string is used only as a hint, so the field starts empty.
        tv_content.setHint(content);
        btn_cancle.setText(cancle);
        btn_confirm.setText(sure);
        btn_cancle.setOnClickListener(cancleListener);
        btn_confirm.setOnClickListener(sureListener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 8);
        setContentView(view, layoutParams);
        // Only the buttons, or the caller through dismiss, close it; touching outside does not.
        setCanceledOnTouchOutside(false);
        show();
    }

    @Override
    public void dismiss() {
        // Clears the field after closing, so call getEditTextContent before dismiss, or it returns
        // an empty string.
        super.dismiss();
        if (tv_content!=null){
            tv_content.setText("");
        }
    }

    public String getEditTextContent() {
        // Returns an empty string when showDialog has not run yet.
        return (tv_content!=null&&tv_content.getText()!=null)?tv_content.getText().toString():"";
    }
}
