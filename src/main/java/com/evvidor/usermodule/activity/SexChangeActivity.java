/*
 * Gender picker that reads the current value from the "sex" extra, shows a check mark on the
 * chosen row, and lets taps on either row switch the choice. Tapping save returns the choice under
 * the same "sex" key with RESULT_OK and closes the screen. Leaving any other way sets no result
 * here.
 */
package com.evvidor.usermodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.usermodule.R;

public class SexChangeActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView centerTitle; //标题
    private RelativeLayout rl_male, rl_female;
    private ImageView iv_male, iv_female;
    private TextView tv_save;

    /**
     * The initial "male" is overwritten in initData. After that it always holds "male" or
     * "female", because only showMale assigns it.
     */
    private String sexStr = "male";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex_change);
        initView();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        centerTitle = (TextView) findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar, true, "性别", true, centerTitle);
        rl_male = (RelativeLayout) findViewById(R.id.rl_male);
        rl_female = (RelativeLayout) findViewById(R.id.rl_female);
        iv_male = (ImageView) findViewById(R.id.iv_male);
        iv_female = (ImageView) findViewById(R.id.iv_female);

        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A missing extra gives null, so null or any value other than "male" opens with female
        // selected.
        sexStr = getIntent().getStringExtra("sex");
        if ("male".equals(sexStr)) {
            showMale(true);
        } else {
            showMale(false);
        }
        tv_save.setOnClickListener(this);
        rl_male.setOnClickListener(this);
        rl_female.setOnClickListener(this);
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {
        // These are independent ifs, but a view has one id, so at most one branch runs per click.
        int id = v.getId();
        if (id == R.id.rl_male) {
            showMale(true);
        }
        if (id == R.id.rl_female) {
            showMale(false);
        }
        if (id == R.id.tv_save) {
            Intent intent = new Intent();
            intent.putExtra("sex", sexStr);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 性别选择
     */
    private void showMale(boolean isMale) {
        // INVISIBLE rather than GONE keeps the hidden mark's space, so the rows do not shift when
        // the choice flips.
        if (isMale) {
            iv_male.setVisibility(View.VISIBLE);
            iv_female.setVisibility(View.INVISIBLE);
            sexStr = "male";
        } else {
            iv_male.setVisibility(View.INVISIBLE);
            iv_female.setVisibility(View.VISIBLE);
            sexStr = "female";
        }
    }
}
