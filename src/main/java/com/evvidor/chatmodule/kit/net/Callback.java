package com.evvidor.chatmodule.kit.net;

/**
 * Result of a chat server call: the result on success, or the error code and text.
 */
public interface Callback<T> {
    void onSuccess(T t);

    void onFailure(int code, String msg);
}
