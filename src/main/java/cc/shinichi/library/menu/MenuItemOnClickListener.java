/*
 * A row's click handler, tied to one menu fragment and one menu item when it is built; subclasses
 * supply only onClickMenuItem.
 */
package cc.shinichi.library.menu;

import android.view.View;

/**
 * Tap on a bottom-menu row: closes the menu, then hands the row to onClickMenuItem.
 */
public abstract class MenuItemOnClickListener implements View.OnClickListener {
    private final BottomMenuFragment bottomMenuFragment;
    private final MenuItem menuItem;

    public MenuItemOnClickListener(BottomMenuFragment bottomMenuFragment, MenuItem menuItem) {
        this.bottomMenuFragment = bottomMenuFragment;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs only while the fragment is attached, so a null or already removed menu is
        // left alone; onClickMenuItem is called in every case.
        if (bottomMenuFragment != null && bottomMenuFragment.isAdded()) {
            bottomMenuFragment.dismiss();
        }
        onClickMenuItem(v, menuItem);
    }

    public abstract void onClickMenuItem(View v, MenuItem menuItem);
}
