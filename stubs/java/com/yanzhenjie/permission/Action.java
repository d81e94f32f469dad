/* Stand-in for AndPermission (com.yanzhenjie.permission), which the registry doesn't serve. */
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
