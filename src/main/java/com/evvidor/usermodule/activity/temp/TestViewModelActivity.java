/*
 * Feedback screen that also shows an elapsed-seconds counter driven by TestViewModel. The
 * ViewModel comes from the activity's provider, so after a configuration change the same instance
 * and its timer are reused, and the new activity only replaces the listener. Submitting blank text
 * shows a toast and keeps the screen open; otherwise a success toast is shown and the activity
 * finishes.
 */
package com.evvidor.usermodule.activity.temp;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.usermodule.R;

public class TestViewModelActivity extends BaseActivity {


    private Toolbar toolbar;
    private TextView centerTitle;

    private EditText edt_feedback_msg;
    private RelativeLayout rl_feedback_commit;

    private TestViewModel testViewModel;

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_viewmodel);

        // initView must run before initData, which attaches a click listener to the submit view
        // found here.
        initView();
        initData();
        iniComponent();
    }

    private void iniComponent(){
        mContentTv = findViewById(R.id.tv_content);

        testViewModel = ViewModelProviders.of(this).get(TestViewModel.class);
        testViewModel.setOnTimeChangeListener(new TestViewModel.OnTimeChangeListener() {
            @Override
            public void onTimeChanged(int second) {
                // onTimeChanged arrives on the timer thread, so the text update is posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mContentTv.setText("TIME:" + second);
                    }
                });

            }
        });

        // Only the first call creates a timer, so after recreation the count continues rather than
        // restarting at zero.
        testViewModel.startTiming();
    }


    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        centerTitle = findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar, true, "意见反馈", true, centerTitle);

        edt_feedback_msg = findViewById(R.id.edt_feedback_msg);
        rl_feedback_commit = findViewById(R.id.rl_feedback_commit);


    }

    private void initData() {
        rl_feedback_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = edt_feedback_msg.getText().toString().trim();
                // Because of trim, input made only of whitespace is treated as empty.
                if ("".equals(msg)) {
                    Toast.makeText(TestViewModelActivity.this, "还未填写评论", Toast.LENGTH_SHORT).show();
                } else {
                    commitFeedbackMsg(msg);
                    finish();
                }
            }
        });
    }


    private void commitFeedbackMsg(String commitText) {

        Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
    }
}
