/*
 * Shows a user's profile by putting a UserInfoFragment into a container layout. It reads a
 * UserInfo and an optional ResponseCorpInfoBean from the intent and closes if the user is missing.
 * Otherwise it asks ChatManager for a fresher record, using the corp and sub ids only when
 * corpInfo is present. The options menu adds an edit item only for other users, hides it for
 * non-friends, and opens SetAliasActivity with the current userInfo.
 */
package com.evvidor.chatmodule.kit.user;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import cn.wildfirechat.remote.ChatManager;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.contact.ContactViewModel;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.util.SPUtil;

/**
 * ARouter resolves this path to this activity, so navigation by path reaches it without a class
 * reference.
 */
@Route(path = "/ChatModule/kit/user/UserInfoActivity")
public class UserInfoActivity extends BaseActivity {
    private UserInfo userInfo;
    private Toolbar toolbar;
    private TextView centerTitle;

    /**
     * Null when the caller passed no corpInfo extra; it decides which ChatManager lookup runs and
     * is handed on to the fragment.
     */
    private ResponseCorpInfoBean corpInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_activity);

        initView();
        initData();
    }

    private void initData() {
        corpInfo = (ResponseCorpInfoBean) getIntent().getSerializableExtra("corpInfo");
        userInfo = getIntent().getParcelableExtra("userInfo");
        if (userInfo == null) {
            finish();
        } else {
            UserInfo userInfoLocal;
            if (corpInfo != null) {
                // The lookup uses the uid, corpid and subid taken from the intent's user.
                userInfoLocal = ChatManager.Instance().getUserInfo(userInfo.uid, userInfo.corpid, userInfo.subid, null, true);
            } else {
                userInfoLocal = ChatManager.Instance().getUserInfo(userInfo.uid, true);
            }
            // If ChatManager has no record, the copy from the intent is shown unchanged.
            if (userInfoLocal != null) {
                userInfo = userInfoLocal;
            }
            // replace keeps just one fragment in the container.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.containerFrameLayout, UserInfoFragment.newInstance(userInfo, corpInfo))
                    .commit();
        }
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        centerTitle = findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar,true,"个人信息",true,centerTitle);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // On the user's own profile no menu is inflated, so there is no edit entry.
        if(userInfo.uid.equals(SPUtil.getInstance().getUid())){
            return super.onCreateOptionsMenu(menu);
        }
        getMenuInflater().inflate(R.menu.user_info, menu);
        ContactViewModel contactViewModel = ViewModelProviders.of(this).get(ContactViewModel.class);
        boolean isFriend = contactViewModel.isFriend(userInfo.uid);
        // The item is hidden and disabled, so a non-friend cannot reach the alias screen.
        if (!isFriend) {
            MenuItem item = menu.findItem(R.id.edit);
            item.setEnabled(false);
            item.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit) {
            Intent intent = new Intent(this, SetAliasActivity.class);
            // Passes the current field, which may be the refreshed record or one given through
            // setUserInfo.
            intent.putExtra("userInfo", userInfo);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Null is ignored. Only the field changes, which affects the next edit launch, and the
     * fragment already shown is not rebuilt.
     */
    public void setUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;
        }
    }
}
