/*
 * Live list view: updates a spinner alert for a set of keys and sets the tab titles.
 */
package com.evvidor.commonlib.interfaces;

import com.evvidor.commonlib.base.module.IView;

import java.util.List;
import java.util.Set;

public interface LiveListView extends IView {

    void updateSpinnerAlertUI(Set<String> keys);

    void updateTabs(List<String> mTitles);
}
