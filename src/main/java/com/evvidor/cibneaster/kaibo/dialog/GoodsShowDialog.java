/*
 * Shows a centred, full-width dialog with a text field capped at 180 and reports confirmation to a
 * LiveShowGoodsCall.View. A caller opens it with showNew, which stores a list position, while show
 * clears the field. The confirm control passes that position to onItemClick and then dismisses;
 * the close control only dismisses. getTime and getStringTime return the current entry as a number
 * or a string.
 */
package com.evvidor.cibneaster.kaibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.interfaces.LiveShowGoodsCall;

public class GoodsShowDialog extends Dialog {

    private Context context;
    /**
     * Upper bound for the entered value; afterTextChanged rewrites anything larger to this.
     */
    private final int MAX_TIME = 180;
    private LiveShowGoodsCall.View viewDetail;

    private EditText edit_miao;

    private RelativeLayout add_img;
    private RelativeLayout closeTeamInfo;

    /**
     * Item position stored by showNew and handed back unchanged in putGoodsMessage.
     */
    private int position;

    public GoodsShowDialog(Context context, LiveShowGoodsCall.View viewDetail) {
        super(context, R.style.InfoDialog);
        this.context = context;
        this.viewDetail = viewDetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_show_dialog);
        closeTeamInfo = findViewById(R.id.closeTeamInfo);
        closeTeamInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        edit_miao = findViewById(R.id.edit_miao);
        add_img = findViewById(R.id.add_img);
        add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putGoodsMessage();
            }
        });

        // 监听文本框内容修改
        edit_miao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    // Entering 250 makes getTime return 250, which is above 180, so the field is
                    // set to "180". That setText fires this watcher again, and since 180 is not
                    // above the cap, it stops there.
                    if (getTime()>MAX_TIME) {
                        edit_miao.setText(String.valueOf(MAX_TIME));
                    }
                }
            }
        });
    }

    /**
     * 获取时间
     */
    public int getTime() {
        Editable time = edit_miao.getText();
        if (time == null) {
            return 0;
        }
        String timeString = edit_miao.getText().toString().trim();
        int result = 0;
        if (!TextUtils.isEmpty(timeString)) {
            try {
                // Text that is not a valid int, such as letters or a number beyond the int range,
                // throws here and yields 0.
                result = Integer.valueOf(timeString);
            } catch (Throwable e) {
                result = 0;
            }
        }
        return result;
    }

    /**
     * 获取时间
     */
    public String getStringTime() {
        // Empty or unparsable input gives "0".
        return String.valueOf(getTime());
    }

    /**
     * 展示dialog
     */
    public void showNew(int position) {
        this.position = position;
        show();
    }

    /**
     * 完成输入
     */
    private void putGoodsMessage() {
        // The listener runs before dismiss, so it can still read the entered value through
        // getTime.
        viewDetail.onItemClick(position, false);
        dismiss();
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so edit_miao exists only after this call;
        // clearing it afterwards makes each opening start empty.
        super.show();
        if (edit_miao != null) {
            edit_miao.setText("");
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog is centred at full width. Clearing the decor padding lets it reach the
        // screen edges.
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        // Outside taps do not close the dialog, leaving confirm, the close control and the back
        // key as the ways out.
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.InfoDialog_Animation);
    }
}
