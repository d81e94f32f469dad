/*
 * Edits the alias under which a contact is shown. afterViews reads the UserInfo from the
 * "userInfo" extra and prefills the field with its current alias. The save menu item writes the
 * trimmed text back through ChatManager.putUserInfo and then closes the screen. Without that
 * extra, the screen closes right away.
 */
package com.evvidor.chatmodule.kit.user;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.WfcBaseActivity;
import com.evvidor.commonlib.base.bean.UserInfo;

import cn.wildfirechat.remote.ChatManager;

/**
 * Sets the alias under which a contact shows; "done" saves it (an empty one removes it).
 */
public class SetAliasActivity extends WfcBaseActivity {
    private UserInfo userInfo;
    private EditText aliasEditText;
    private MenuItem doneItem;

    @Override
    protected int contentLayout() {
        return R.layout.contact_set_alias_activity;
    }

    @Override
    protected void afterViews() {
        userInfo = getIntent().getParcelableExtra("userInfo");
        if (userInfo == null) {
            finish();
            return;
        }
        aliasEditText = findViewById(R.id.aliasEditText);
        aliasEditText.setText(userInfo.friendAlias);
    }

    void onAliasEditTextChange() {
        // The menu may be inflated after the text first changes, so doneItem can still be null
        // here.
        if (doneItem != null) {
            doneItem.setEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.user_set_alias, menu);
        doneItem = menu.findItem(R.id.save);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            String alias = aliasEditText.getText().toString().trim();
            // Blank or space-only input is stored as null rather than as an empty alias.
            userInfo.friendAlias = alias.isEmpty() ? null : alias;
            ChatManager.Instance().putUserInfo(userInfo);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
