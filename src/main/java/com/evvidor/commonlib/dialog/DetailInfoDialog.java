/*
 * Shows a full-width, centered dialog with the details of one DetailContentBean: category name,
 * first package name, formatted creation time, summary and content. The bean is passed to the
 * constructor and written into the text views once the layout is created in onCreate, and
 * addUpdateData can refill them later. Tapping the close area or touching outside dismisses it.
 */
package com.evvidor.commonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.bean.homelive.DetailContentBean;
import com.evvidor.commonlib.bean.homelive.PackagesItem;
import com.evvidor.commonlib.util.TimeUtils;

public class DetailInfoDialog extends Dialog {

    private RelativeLayout closeTeamInfo;
    private TextView text1,text2,text3,text4,text5,text6;
    private Context context;
    private DetailContentBean data ;

    /**
     * Keeps the bean until onCreate, since the text views do not exist before the layout is set.
     */
    public DetailInfoDialog(Context context,DetailContentBean data) {
        super(context, R.style.InfoDialog);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_info_dialog);

        closeTeamInfo = findViewById(R.id.closeTeamInfo);

        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        text3 = findViewById(R.id.text3);
        text4 = findViewById(R.id.text4);
        text5 = findViewById(R.id.text5);
        text6 = findViewById(R.id.text6);

        closeTeamInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        addUpdateData(data);
    }

    /**
     * Only call this after onCreate has run, because the text views are null before then. Each
     * field is written only when present, so an empty value leaves the view's previous text; for
     * example, a cts of 0 leaves the time view unchanged.
     */
    public void addUpdateData(DetailContentBean data){
        if (!TextUtils.isEmpty(data.getCatname()))
            text1.setText(data.getCatname());
        if(data.getPackages()!=null && data.getPackages().size()>0){
            // Only the first package is shown.
            PackagesItem item = data.getPackages().get(0);
            if (item.getName() !=null)
                text2.setText(item.getName());
        }
        if (data.getCts()>0)
            text4.setText(TimeUtils.getTimeNew(data.getCts(),"yyyy-MM-dd HH:mm:ss"));
        if (!TextUtils.isEmpty(data.getAbs()))
            text5.setText(data.getAbs());
        if (!TextUtils.isEmpty(data.getContent()))
            text6.setText(data.getContent());
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, and the window attributes are applied
        // after it on every show.
        super.show();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //去掉两边的空隙
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(layoutParams);
        this.setCanceledOnTouchOutside(true);
        this.getWindow().setWindowAnimations(R.style.InfoDialog_Animation);
    }
}
