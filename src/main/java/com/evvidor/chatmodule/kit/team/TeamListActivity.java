/*
 * Hosts a TeamListFragment in a generic container and titles the toolbar for the list of other
 * teams.
 */
package com.evvidor.chatmodule.kit.team;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evvidor.chatmodule.R;
import com.evvidor.commonlib.base.module.BaseActivity;

public class TeamListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_activity);
        // The fragment is added only on first creation, because the fragment manager restores it
        // later.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, TeamListFragment.newInstance()).commitNow();
        }
        // The toolbar belongs to the activity layout, so it is set up on every creation, restores
        // included.
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv = findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar, true, "其他团队", true, tv);
    }

}
