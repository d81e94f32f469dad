/*
 * Callback passing along a new count of checked list items.
 */
package com.evvidor.materialmodule.activity.transport;

public interface OnItemCheckNumUpdateListener {
    void onItemCheckNumUpdate(int num);
}
