/*
 * Shows SelectView items in a vertical grid that starts with 5 columns, and setSpanCount changes
 * the column count afterwards.
 */
package cn.evvidor.mob.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

public class GridSelectView extends SelectView {

    public GridLayoutManager gridLayoutManager;

    public GridSelectView(@NonNull Context context) {
        super(context);
    }

    @Override
    public LinearLayoutManager createLayoutManager(Context context) {
        // Runs during the SelectView constructor. The field has no initializer, so the value
        // stored here survives after super(...) returns.
        gridLayoutManager = new GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false);
        return gridLayoutManager;
    }

    /**
     * Relies on createLayoutManager having stored gridLayoutManager during construction.
     */
    public final void setSpanCount(int spanCount) {
        gridLayoutManager.setSpanCount(spanCount);
    }

    public GridSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GridSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
