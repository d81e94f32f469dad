/*
 * Lets the user type a new nickname and returns it to the calling activity with RESULT_OK under
 * the extra "nickname"; nothing is stored on this screen. The input is trimmed and passed through
 * Utils.inputJudge, then must be 2 to 20 characters long. Otherwise a toast reports a bad length
 * and the screen stays open.
 */
package com.evvidor.usermodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.usermodule.R;

public class NickNameActivity extends BaseActivity {

    private EditText et_nick_name;
    private TextView tv_save;

    private Toolbar toolbar;
    private TextView centerTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_change);
        initView();
        initData();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        centerTitle = findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar,true,"昵称",true,centerTitle);

        tv_save = findViewById(R.id.tv_save);
        et_nick_name = findViewById(R.id.et_nick_name);
    }

    private void initData() {
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = et_nick_name.getText().toString().trim();
                if (newName != null) {
                    // The output of inputJudge replaces the trimmed text before the length check,
                    // so the limit applies to the processed value.
                    newName = Utils.inputJudge(newName);
                }
                // Length counts UTF-16 chars. For example, "张三" has 2 and passes, "a" has 1 and
                // fails, and a 21-character name fails.
                if (newName.length() >= 2 && newName.length() <= 20) {
                    Intent intent = new Intent();
                    // The caller reads the accepted name back under the key "nickname" in
                    // onActivityResult.
                    intent.putExtra("nickname", newName);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(NickNameActivity.this, "昵称长度有误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
