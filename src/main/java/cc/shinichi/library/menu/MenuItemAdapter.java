/*
 * List adapter for a pop-up menu that turns each MenuItem into one row of text. A row's background
 * depends on where it sits in the list: top, middle or bottom. The row's text color comes from the
 * item's style. The item's click listener is attached straight to the text view. The orientation
 * given at construction picks between a vertical and a horizontal row layout. The caller keeps the
 * item list, and getCount and getView read it on each call, so later changes to it show on the
 * next refresh.
 */
package cc.shinichi.library.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cc.shinichi.library.R;

import java.util.List;

/**
 * 描述：自定义popMenu的适配器
 */
public class MenuItemAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater listContainer;
    private List<MenuItem> menuItems;
    /**
     * Read only when a row view is first inflated, so a change here would not affect recycled
     * rows.
     */
    private int orientation;

    /**
     * 自定义适配器的构造函数
     *
     * @param context     上下文
     * @param menuItems   条目列表
     * @param orientation 菜单方向
     */
    public MenuItemAdapter(Context context, List<MenuItem> menuItems, int orientation) {
        this.context = context;
        listContainer = LayoutInflater.from(context);
        this.menuItems = menuItems;
        this.orientation = orientation;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of an exception; getView does no such check.
        if (position < menuItems.size() && position >= 0) {
            return menuItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // An orientation of LinearLayout.VERTICAL or the literal 54007 selects menu_item; any
            // other value selects menu_item_h.
            if (orientation == LinearLayout.VERTICAL || orientation == 54007) {
                convertView = listContainer.inflate(R.layout.menu_item, null);
            } else {
                convertView = listContainer.inflate(R.layout.menu_item_h, null);
            }
        }
        MenuItem menuItemInfo = menuItems.get(position);// 获得条目信息
        TextView menuTextView = convertView.findViewById(R.id.menu_item);// 获得控件
        menuTextView.setText(menuItemInfo.getText());// 设置条目文本
        View line = convertView.findViewById(R.id.line);// 获得控件
        // Reset first because a recycled view may still have the divider hidden from an end row.
        line.setVisibility(View.VISIBLE);
        // For three items, row 0 gets the top selector, row 1 the middle one, and row 2 the bottom
        // one with no divider. A single item uses the top selector and also hides its divider.
        if (menuItems.size() == 1) {
            menuTextView.setBackgroundResource(R.drawable.bottom_menu_top_btn_selector);
            line.setVisibility(View.GONE);
        } else if (position == 0) {
            menuTextView.setBackgroundResource(R.drawable.bottom_menu_top_btn_selector);
        } else if (position < menuItems.size() - 1) {
            menuTextView.setBackgroundResource(R.drawable.bottom_menu_mid_btn_selector);
        } else {
            menuTextView.setBackgroundResource(R.drawable.bottom_menu_bottom_btn_selector);
            line.setVisibility(View.GONE);
        }

        // BLACK and COMMON map to fixed colors; any other style, null included, uses the stress
        // color.
        if (menuItemInfo.getStyle() == MenuItem.MenuItemStyle.BLACK) {
            menuTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else if (menuItemInfo.getStyle() == MenuItem.MenuItemStyle.COMMON) {
            menuTextView.setTextColor(ContextCompat.getColor(context, R.color.blue));
        } else {
            menuTextView.setTextColor(ContextCompat.getColor(context, R.color.bottom_menu_btn_text_stress_color));
        }

        MenuItemOnClickListener menuItemOnClickListener = menuItemInfo
                .getMenuItemOnClickListener();
        // With no listener, a recycled view keeps whatever listener it already had.
        if (menuItemOnClickListener != null) {
            menuTextView.setOnClickListener(menuItemOnClickListener);
        }
        return convertView;
    }

}
