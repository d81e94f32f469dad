/*
 * Supplies the page count, and the fragment and title for each position, to a pager.
 */
package com.evvidor.commonlib.interfaces;

import androidx.fragment.app.Fragment;

public interface PagerCallback {
    int getPageCount();
    Fragment getPageItem(int position);
    String getPageTitle(int position);
}
