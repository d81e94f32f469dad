/*
 * Callback reporting that the list item at a position was checked.
 */
package com.evvidor.materialmodule.activity.transport;

/**
 * 选中监听
 */
public interface ICheckedListener {
    void onCheckedItem(int position);
}
