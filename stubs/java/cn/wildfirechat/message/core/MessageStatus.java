/* Stand-in for the IM client SDK's MessageStatus (cn.wildfirechat.message.core). */
package cn.wildfirechat.message.core;

public enum MessageStatus {
    Sending, Sent, Send_Failure, Unread, Readed
}
