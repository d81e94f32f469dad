/*
 * Header variant that hides the title during base construction, leaving only the "more" label with
 * its icon.
 */
package cn.evvidor.mob.view.header;

import android.content.Context;
import android.util.AttributeSet;

public class MoreOnlyHeaderView extends BaseHeaderView {

    public MoreOnlyHeaderView(Context context) {
        super(context);
    }

    public MoreOnlyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreOnlyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupVisibility() {
        // Runs from BaseHeaderView.initView, after titleView exists.
        titleView.setVisibility(GONE);
    }
}
