/*
 * Builds and shows a two-button confirmation dialog. The constructor only stores the title,
 * message and button labels; showDialog inflates the layout, fills it from those strings, wires
 * the caller's listeners and shows it. The view fields stay null until showDialog runs, so the
 * getters and the public buttons are usable only after that call.
 */
package com.evvidor.commonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.commonlib.R;

public class PromptDialog extends Dialog {

    private Context context;
    private View view;

    private String title;
    private String content;

    public Button btn_cancle, btn_confirm;
    private TextView tv_title, tv_content;
    private String cancle, sure;

    public PromptDialog(Context context, String title, String content, String cancle, String sure) {
        super(context);
        this.context = context;
        this.cancle = cancle;
        this.sure = sure;
        this.title = title;
        this.content = content;
    }

    public void showDialog(View.OnClickListener cancleListener, View.OnClickListener confirmListener) {
        getWindow().setBackgroundDrawableResource(R.color.touming);
        // Inflating with a null parent drops the root layout's own layout params, so explicit
        // params are passed to setContentView below.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);

        tv_title.setText(title);
        tv_content.setText(content);
        btn_cancle.setText(cancle);
        btn_confirm.setText(sure);

        // Neither button dismisses the dialog here, so a listener that should close it must call
        // dismiss itself.
        btn_cancle.setOnClickListener(cancleListener);
        btn_confirm.setOnClickListener(confirmListener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 8.0f);

        setContentView(view, params);
        setCanceledOnTouchOutside(false);
        show();
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public TextView getTv_content() {
        return tv_content;
    }
}
