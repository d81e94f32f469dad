/*
 * Holds one process-wide string-to-string LRU cache, created lazily with double-checked locking on
 * a volatile field.
 */
package com.evvidor.commonlib.util;

import android.util.LruCache;

public class GroupIdCache extends LruCache<String,String> {
    public GroupIdCache(int maxSize) {
        super(maxSize);
    }

    private static volatile GroupIdCache instance;
    public static GroupIdCache getInstance() {
        if (instance == null) {
            synchronized (GroupIdCache.class) {
                if (instance == null) {
                    // LruCache counts each entry as 1 unless sizeOf is overridden, so this cache
                    // holds 1,048,576 entries before it evicts the least recently used ones.
                    int cacheSize = 1024 * 1024;
                    instance = new GroupIdCache(cacheSize) ;
                }
            }
        }
        return instance ;
    }
}
