/*
 * A dialog menu anchored to the bottom of the screen: onCreateView fills a ListView from menuItems
 * through MenuItemAdapter, passing on the orientation given at construction, and makes the cancel
 * row dismiss the dialog; onStart then pins the dialog window to the bottom edge at full width.
 */
package cc.shinichi.library.menu;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import cc.shinichi.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that rises from the bottom of the screen: the rows (MenuItemAdapter) and a cancel row.
 * orientation is handed to the adapter (LinearLayout.VERTICAL or 54007 give the tall rows).
 */
public class BottomMenuFragment extends DialogFragment {
    private final int orientation;
    private List<MenuItem> menuItems = new ArrayList<>();

    public BottomMenuFragment() {
        this(android.widget.LinearLayout.VERTICAL);
    }

    public BottomMenuFragment(int orientation) {
        this.orientation = orientation;
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List<MenuItem> menuItems) {
        // A null list becomes an empty one, so the adapter built in onCreateView always gets a
        // list; set the items before the fragment is shown, because they reach the adapter only
        // when the view is created.
        this.menuItems = menuItems != null ? menuItems : new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // A window feature must be requested before the dialog's content is set, which happens
            // after this method returns, so the title bar is dropped here.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.core_bottom_menu, container, false);
        ListView list = view.findViewById(R.id.bottom_menu_list);
        list.setAdapter(new MenuItemAdapter(getActivity(), menuItems, orientation));
        view.findViewById(R.id.bottom_menu_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }
}
