/*
 * Callbacks for the presenter to fill the corp spinner alerts and the tab labels.
 */
package com.evvidor.classroommodule.ui.roomlist.list;

import com.evvidor.commonlib.base.module.IView;

import java.util.List;
import java.util.Set;

public interface RoomListView extends IView {
    void updateSpinnerAlertUI(Set<String> corpAlertData);

    void updateTabs(List<String> tabs);
}
