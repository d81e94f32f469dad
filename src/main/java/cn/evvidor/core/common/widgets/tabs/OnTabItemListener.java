package cn.evvidor.core.common.widgets.tabs;

/**
 * Hears clicks and focus moves on the tabs of a CommonTabRecyclerView. onItemLoseFocus tells
 * whether the tab that lost focus is the active one.
 */
public interface OnTabItemListener {
    void onItemClick(CommonTabRecyclerView parent, BaseTabViewHolder holder, int position);

    void onItemFocus(CommonTabRecyclerView parent, BaseTabViewHolder holder, int position);

    void onItemLoseFocus(CommonTabRecyclerView parent, BaseTabViewHolder holder, int position, boolean isActive);
}
