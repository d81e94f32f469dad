/*
 * Shows SelectView items in a single horizontal row, in normal (non-reversed) order.
 */
package cn.evvidor.mob.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

public class ListSelectView extends SelectView {
    public ListSelectView(@NonNull Context context) {
        super(context);
    }

    @Override
    public LinearLayoutManager createLayoutManager(Context context) {
        // Called from the superclass constructor, before this class's own constructor body runs.
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    public ListSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ListSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
