package cn.evvidor.core.common.widgets.tabs;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of a tab in CommonTabRecyclerView. The list tells the holder which state its tab is
 * in and the holder draws it: none (plain), active (the chosen tab), select (the last focused
 * tab after focus left the list), focus, and focus on the active or on an inactive tab.
 */
public abstract class BaseTabViewHolder extends RecyclerView.ViewHolder {

    public BaseTabViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void decorateNoneStatusUI() {
        itemView.setSelected(false);
        itemView.setActivated(false);
    }

    public void decorateActiveStatusUI() {
        itemView.setActivated(true);
        itemView.setSelected(false);
    }

    public void decorateSelectStatusUI() {
        itemView.setSelected(true);
    }

    public void decorateFocusStatusUI() {
    }

    public void decorateFocusWithActiveStatusUI() {
        itemView.setActivated(true);
    }

    public void decorateFocusWithInActiveStatusUI() {
        itemView.setActivated(false);
    }

    /**
     * Extra work when the list hands focus back to this tab (a key press on the focused tab).
     */
    public void focusExtension() {
    }
}
