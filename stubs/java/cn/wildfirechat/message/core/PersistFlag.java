/* Stand-in for the IM client SDK's PersistFlag (cn.wildfirechat.message.core): whether a content
 * type is stored and counted as unread. */
package cn.wildfirechat.message.core;

public enum PersistFlag {
    No_Persist, Persist, Persist_And_Count, Transparent
}
