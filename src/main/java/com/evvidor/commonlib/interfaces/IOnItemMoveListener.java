/*
 * Reports that an item moved from one position to another.
 */
package com.evvidor.commonlib.interfaces;

public interface IOnItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
