/*
 * Collects a feedback message and handles its submission. initView binds the toolbar and views,
 * then initData wires up the commit row. A message that is empty after trimming gives a toast; any
 * other message goes to commitFeedbackMsg and the screen finishes.
 */
package com.evvidor.usermodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.usermodule.R;

public class FeedBackActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView centerTitle;
    private EditText edt_feedback_msg;
    private RelativeLayout rl_feedback_commit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        initData();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        centerTitle = findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar , true , "意见反馈", true , centerTitle);
        edt_feedback_msg = findViewById(R.id.edt_feedback_msg);
        rl_feedback_commit = findViewById(R.id.rl_feedback_commit);

    }

    /**
     * The click binding here needs rl_feedback_commit to have been found in initView first, which
     * is why onCreate calls initView before initData.
     */
    private void initData() {
        rl_feedback_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the text is trimmed first, a message of only spaces counts as empty.
                String msg = edt_feedback_msg.getText().toString().trim();
                if("".equals(msg)){
                    Toast.makeText(FeedBackActivity.this,"还未填写评论",Toast.LENGTH_SHORT).show();
                }else{
                    commitFeedbackMsg(msg);
                    finish();
                }
            }
        });

    }


    /**
     * Submission here is only a success toast; this method does not send the text anywhere.
     */
    private void commitFeedbackMsg(String msg) {
        Toast.makeText(FeedBackActivity.this,"提交成功",Toast.LENGTH_SHORT).show();

    }

}
