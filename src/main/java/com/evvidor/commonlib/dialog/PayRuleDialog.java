/*
 * Edits one price rule (PricesArraysBean.Prices): name, intro, original and actual price, valid
 * days, a tag and a default switch. In edit mode (isCreate false) the fields are filled from the
 * given rule in onCreate; in create mode they start empty. Save checks the required fields, writes
 * all fields into the rule object and hands it with the mode flag to PayRuleListener.ruleBack,
 * then dismisses.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.base.bean.kaibobean.PricesArraysBean;
import com.evvidor.commonlib.util.ToastUtils;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class PayRuleDialog extends Dialog {

    private RelativeLayout closeTeamInfo;
    private SwitchButton pay_switch_button;
    private EditText  et_pay_name,et_pay_intro,
            et_pay_pprice,et_pay_oprice,et_pay_days,et_pay_tags;
    private TextView pay_save;
    private Context context;
    private PricesArraysBean.Prices data ;
    /**
     * True means a new rule is being made. It decides both the prefill in onCreate and the flag
     * passed back on save.
     */
    private boolean isCreate = false;
    private PayRuleListener payRuleListener;

    public PayRuleDialog(Context context, boolean isCreate, PricesArraysBean.Prices data,
                         PayRuleListener payRuleListener) {
        super(context, R.style.InfoDialog);
        this.context = context;
        this.data = data;
        this.isCreate = isCreate;
        this.payRuleListener = payRuleListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_rule_dialog);

        closeTeamInfo = findViewById(R.id.closeTeamInfo);
        pay_switch_button = findViewById(R.id.pay_switch_button);
        et_pay_name = findViewById(R.id.et_pay_name);
        et_pay_intro = findViewById(R.id.et_pay_intro);
        et_pay_oprice = findViewById(R.id.et_pay_oprice);
        et_pay_pprice = findViewById(R.id.et_pay_pprice);
        et_pay_days = findViewById(R.id.et_pay_days);
        et_pay_tags = findViewById(R.id.et_pay_tags);
        pay_save = findViewById(R.id.pay_save);

        closeTeamInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The prefill happens here because the edit texts only exist after setContentView.
        if (!isCreate){
            addUpdateData(data);
        }

        pay_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Required fields are checked in the order name, actual price, days. The first
                // empty one shows a toast and returns, leaving the dialog open. Intro, original
                // price and tag may be empty.
                if (TextUtils.isEmpty(et_pay_name.getText())){
                    ToastUtils.showShort("未填写付费名称");
                    return;
                }
                if (TextUtils.isEmpty(et_pay_pprice.getText())){
                    ToastUtils.showShort("未填写实际价格");
                    return;
                }
                if (TextUtils.isEmpty(et_pay_days.getText())){
                    ToastUtils.showShort("未填写有效时长");
                    return;
                }

                // In create mode data is usually null, so a new rule is made. In edit mode the
                // rule passed in is changed in place, so the caller's object already holds the new
                // values.
                if (data==null)
                    data = new PricesArraysBean.Prices();


                data.setName(et_pay_name.getText().toString());
                data.setIntro(et_pay_intro.getText().toString());
                data.setOprice(et_pay_oprice.getText().toString());
                data.setPprice(et_pay_pprice.getText().toString());
                // The days text is read as a whole number, so "30" becomes 30.
                data.setDays(Integer.parseInt(et_pay_days.getText().toString()));

                if (pay_switch_button.isChecked()){
                    data.setIfdefault(1);
                }else {
                    data.setIfdefault(0);
                }

                // The whole tag text becomes a single one-element list. When the field is empty,
                // the rule's earlier tags are kept.
                if (!TextUtils.isEmpty(et_pay_tags.getText())){
                    List<String> tags = new ArrayList<>();
                    tags.add(et_pay_tags.getText().toString());
                    data.setTags(tags);
                }
                // The listener must be non-null here, and it receives the rule before the dialog
                // closes.
                payRuleListener.ruleBack(isCreate,data);

                dismiss();

            }
        });
    }



    /**
     * Called from onCreate in edit mode, after the views exist. Text fields are filled only from
     * non-empty values, and only the first tag is shown.
     */
    public void addUpdateData(PricesArraysBean.Prices data){
        if (!TextUtils.isEmpty(data.getName()))
            et_pay_name.setText(data.getName());

        if(!TextUtils.isEmpty(data.getIntro())){
            et_pay_intro.setText(data.getIntro());
        }
        if (!TextUtils.isEmpty(data.getOprice()))
            et_pay_oprice.setText(data.getOprice());

        if (!TextUtils.isEmpty(data.getPprice()))
            et_pay_pprice.setText(data.getPprice());

        if (!TextUtils.isEmpty(""+data.getDays()))
            et_pay_days.setText(data.getDays()+"");

        if (data.getTags()!=null && !data.getTags().isEmpty())
            et_pay_tags.setText(data.getTags().get(0));

        // Only a value of 1 turns the switch on; 0 or any other value turns it off.
        if (data.getIfdefault()==1){
            pay_switch_button.setChecked(true);
        }else {
            pay_switch_button.setChecked(false);
        }

    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width =  ViewGroup.LayoutParams.MATCH_PARENT;

        //去掉两边的空隙
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(layoutParams);
        this.setCanceledOnTouchOutside(true);
        this.getWindow().setWindowAnimations(R.style.InfoDialog_Animation);
    }
}
