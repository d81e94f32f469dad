/*
 * Callbacks a pay-rule list raises, by row position, for check, edit and delete.
 */
package com.evvidor.cibneaster.kaibo.select;

public interface PayListener {
    void onItemSelected(int position, boolean isChanged);
    void onItemUpdate(int position);
    void onItemDelete(int position);
}
