package com.evvidor.chatmodule.kit.common;

/**
 * The outcome of an operation: its result on success, or the error code (0 means success).
 */
public class OperateResult<T> {
    private T result;
    private int errorCode;

    public OperateResult(T result, int errorCode) {
        this.result = result;
        this.errorCode = errorCode;
    }

    public OperateResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public T getResult() {
        return result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
