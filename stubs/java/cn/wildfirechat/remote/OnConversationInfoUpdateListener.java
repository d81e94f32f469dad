/* Stand-in for the IM client SDK's conversation update listener (cn.wildfirechat.remote): told
 * when a conversation's unread count, top flag or messages change without a new message. */
package cn.wildfirechat.remote;

import cn.wildfirechat.model.Conversation;

public interface OnConversationInfoUpdateListener {
    void onConversationUpdate(Conversation conversation);
}
