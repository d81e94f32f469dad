/* Stand-in for the IM client SDK's OnSendMessageListener (cn.wildfirechat.remote). */
package cn.wildfirechat.remote;

import cn.wildfirechat.message.Message;

public interface OnSendMessageListener {
    void onSendSuccess(Message message);

    void onSendFail(Message message, int errorCode);
}
