package cc.shinichi.library.menu;

/**
 * One row of the bottom menu: its text, its look (COMMON blue, STRESS red, BLACK) and what a tap
 * does.
 */
public class MenuItem {
    public enum MenuItemStyle {
        COMMON, STRESS, BLACK
    }

    private String text;
    private MenuItemStyle style = MenuItemStyle.COMMON;
    private MenuItemOnClickListener menuItemOnClickListener;

    public MenuItem() {
    }

    public MenuItem(String text, MenuItemStyle style) {
        this.text = text;
        this.style = style;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public MenuItemStyle getStyle() {
        return style;
    }

    public void setStyle(MenuItemStyle style) {
        this.style = style;
    }

    public MenuItemOnClickListener getMenuItemOnClickListener() {
        return menuItemOnClickListener;
    }

    public void setMenuItemOnClickListener(MenuItemOnClickListener listener) {
        this.menuItemOnClickListener = listener;
    }
}
