/*
 * Spaces items along a row: itemSpacing on both sides of each item, except no left gap on the
 * first and no right gap on the last, plus bottomSpacing under every item. Example: three items
 * get left gaps 0, 6, 6 and right gaps 6, 6, 0 before px conversion.
 */
package app.list.paging;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.mob.util.Utils;

public class TopSpacingDecoration extends RecyclerView.ItemDecoration {
    public int itemSpacing = Utils.px(6.0);
    public int bottomSpacing = Utils.px(30.0);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? 0 : itemSpacing;
        outRect.right = position == state.getItemCount() - 1 ? 0 : itemSpacing;
        outRect.bottom = bottomSpacing;
    }
}
