/*
 * Receives a new keyword. It has a single method, so a lambda can implement it.
 */
package com.evvidor.commonlib.interfaces;

/**
 * 修改时更新对应的frag映射Map
 */
public interface KeywordUpdateFrag {
    void updateKeyword(String keyword);
}
