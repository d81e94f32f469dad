/*
 * Hosts the contact search. The layout is a bare container, and afterViews fills it with a new
 * SearchPortalFragment, which does the searching, lists the matches and handles a tapped match,
 * including the result sent back to a caller.
 */
package com.evvidor.chatmodule.kit.search;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.WfcBaseActivity;

/**
 * The search screen: contacts by name or alias (see SearchPortalFragment).
 */
@Route(path = "/ChatModule/kit/search/SearchPortalActivity")
public class SearchPortalActivity extends WfcBaseActivity {
    @Override
    protected int contentLayout() {
        return R.layout.fragment_container_activity;
    }

    @Override
    protected void afterViews() {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new SearchPortalFragment()).commit();
    }
}
