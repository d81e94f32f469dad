/*
 * Header variant that hides the "more" label and its icon during base construction, leaving only
 * the title.
 */
package cn.evvidor.mob.view.header;

import android.content.Context;
import android.util.AttributeSet;

public class TitleOnlyHeaderView extends BaseHeaderView {

    public TitleOnlyHeaderView(Context context) {
        super(context);
    }

    public TitleOnlyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleOnlyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupVisibility() {
        // Runs from BaseHeaderView.initView, after moreView exists.
        moreView.setVisibility(GONE);
    }
}
