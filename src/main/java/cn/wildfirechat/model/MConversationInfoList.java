/*
 * Wraps a list of MConversationInfo entries in one public field.
 */
package cn.wildfirechat.model;

import java.util.List;

public class MConversationInfoList {
    public List<MConversationInfo> list;
}
