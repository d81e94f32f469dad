/*
 * Adds gaps around list rows. The first row gets a top gap and no left gap, the last row gets no
 * right gap, and other sides get sideSpacing. Every row gets bottomSpacing. sideSpacing starts at
 * 0, so only the top and bottom gaps show unless it is changed.
 */
package app.list.paging;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.mob.util.Utils;

public class SideSpacingDecoration extends RecyclerView.ItemDecoration {
    public int sideSpacing = 0;
    public int bottomSpacing = Utils.px(40.0);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = position == 0 ? Utils.px(30.0) : 0;
        outRect.left = position == 0 ? 0 : sideSpacing;
        outRect.right = position == state.getItemCount() - 1 ? 0 : sideSpacing;
        outRect.bottom = bottomSpacing;
    }
}
