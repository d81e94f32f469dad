/*
 * Hosts the team-info screen by reading the company name, corp id and sub id from the launching
 * intent and putting a TeamInfoFragment built from them into the container.
 */
package com.evvidor.chatmodule.kit.team;

import android.os.Bundle;

import com.evvidor.chatmodule.R;
import com.evvidor.commonlib.base.module.BaseActivity;

public class TeamInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_info_activity);
        // Only on first creation, because after a restore the fragment manager brings back the
        // existing fragment with its state.
        if (savedInstanceState == null) {
            String companyName = getIntent().getStringExtra("corpcompany");
            // Missing ids fall back to 0.
            int corpid = getIntent().getIntExtra("corpid",0);
            int subid = getIntent().getIntExtra("subid",0);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, TeamInfoFragment.newInstance(companyName,corpid,subid)).commitNow();
        }
    }

}
