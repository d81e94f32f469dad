package app.view.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.mob.util.Utils;
import cn.evvidor.mob.widgets.SelectView;

/**
 * Item views of the episode pickers by series type: variety shows ("zongyi") and documentaries
 * list episodes by title in wide cells; every other type shows the episode's label in the default
 * square cell.
 */
public final class SeriesHolderFactory {

    private SeriesHolderFactory() {
    }

    public static SelectView.ViewHolderBuilder create(String type) {
        if ("zongyi".equals(type) || "documentary".equals(type)) {
            return TitleItemDelegate::new;
        }
        return new SelectView.DefaultViewHolderBuilder();
    }

    /** An episode title on two lines, in a cell wide enough for it. */
    public static class TitleItemDelegate extends SelectView.SimpleItemDelegate {
        @Override
        public void bindItem(View itemView, SelectView.DataItem data) {
            super.bindItem(itemView, data);
            textView.setMaxLines(2);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = Utils.px(460.0);
            itemView.setLayoutParams(layoutParams);
        }
    }
}
