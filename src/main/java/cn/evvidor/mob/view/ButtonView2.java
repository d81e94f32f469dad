/*
 * Shows the parser's title on a background badge at the left of a horizontal row. The title view
 * is built once with a fixed colour, size and background. bind only sets the text and attaches no
 * click listener, and neither the row nor the badge is clickable, so taps do nothing here. unbind
 * blanks the text so the row can be reused.
 */
package cn.evvidor.mob.view;

import app.cell.CellParser;
import app.view.ItemBindable;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvidor.mob.R;
import cn.evvidor.mob.util.Utils;

public class ButtonView2 extends LinearLayout implements ItemBindable {

    public TextView titleView;

    public ButtonView2(Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        setOrientation(HORIZONTAL);

        titleView = new TextView(context);
        titleView.setFocusable(false);
        titleView.setClickable(false);
        titleView.setBackgroundResource(R.mipmap.cloud_epg_home_item_title_bg);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(getResources().getColor(R.color.color_02));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(22));
        // Dropping the font padding keeps the text vertically centred inside the short badge.
        titleView.setIncludeFontPadding(false);
        // The badge is Utils.px(160) by Utils.px(25.3).
        LayoutParams params = new LayoutParams(Utils.px(160), Utils.px(25.3));
        // Inside the horizontal row this pins the badge to the left edge and centres it
        // vertically.
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        addView(titleView, params);

        titleView.setGravity(Gravity.CENTER);

        setFocusable(false);
        setClickable(false);
    }

    @Override
    public void bind(CellParser parser) {
        // An empty title keeps whatever text is already there, which is blank after unbind.
        if (!TextUtils.isEmpty(parser.title)) {
            titleView.setText(parser.title);
        }
    }

    @Override
    public void unbind(CellParser parser) {
        titleView.setText("");
    }


    public ButtonView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ButtonView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
