// Stand-in for Tangram's (com.alibaba.android:tangram) ServiceManager: the services of one page
// (bus, click and exposure supports, VafContext...), looked up by class.
package com.tmall.wireless.tangram.core.service;

public interface ServiceManager {
    <T> void register(Class<T> type, T service);

    <T> T getService(Class<T> type);
}
