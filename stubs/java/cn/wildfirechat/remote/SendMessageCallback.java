/* Stand-in for the IM client SDK's SendMessageCallback (cn.wildfirechat.remote). */
package cn.wildfirechat.remote;

public interface SendMessageCallback {
    void onSuccess(long messageUid, long timestamp);

    void onFail(int errorCode);
}
