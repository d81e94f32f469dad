/*
 * Popup panel holding a scrollable description and a hide control, inflated from the
 * cloud_epg_detail_popup_desc layout; callers reach both through the public fields.
 */
package cn.evvidor.mob.view.detail;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.mob.R;
import cn.evvidor.mob.util.Utils;

public class DetailDescPopupView extends FrameLayout {

    public View hideIcon;
    public TextView descView;

    public DetailDescPopupView(Context context) {
        super(context);
        initView(context);
    }

    public DetailDescPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailDescPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.cloud_epg_detail_popup_desc, this);
        hideIcon = findViewById(R.id.hideIcon);
        descView = findViewById(R.id.desc);

        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28));
        descView.setLineSpacing(Utils.px(10), 1.0f);
        descView.setPadding(Utils.px(40), 0, Utils.px(40), 0);
        // Lets the TextView scroll text that exceeds its height.
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The cast assumes desc sits in a RelativeLayout in the inflated layout and throws
        // ClassCastException otherwise. The margins leave Utils.px(100) clear above and below.
        RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams) descView.getLayoutParams();
        descParams.topMargin = Utils.px(100);
        descParams.bottomMargin = Utils.px(100);
        // Reassigning the params requests a new layout, so the margins take effect.
        descView.setLayoutParams(descParams);
    }
}
