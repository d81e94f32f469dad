package com.evvidor.chatmodule.kit.group;

import cn.wildfirechat.model.GroupInfo;

/**
 * A tap on a group of a group list.
 */
public interface OnGroupItemClickListener {
    void onGroupClick(GroupInfo groupInfo);
}
