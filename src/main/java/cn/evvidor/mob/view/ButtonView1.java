/*
 * A plain Button styled as a label that shows the parser's title and passes clicks to the parser.
 * Each constructor applies the fixed style through updateStyle. bind fills in the text and the
 * listener, and unbind empties the text.
 */
package cn.evvidor.mob.view;

import app.cell.CellParser;
import app.view.ItemBindable;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import cn.evvidor.mob.R;
import cn.evvidor.mob.util.Utils;

public class ButtonView1 extends Button implements ItemBindable{

    public ButtonView1(Context context) {
        super(context);
        updateStyle();
    }

    public final void updateStyle() {
        // It is clickable but not focusable, so it reacts to taps while focus navigation passes
        // over it.
        setFocusable(false);
        setClickable(true);
        setBackgroundResource(R.drawable.cloud_epg_shape_01);
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.color_01));
        setTextSize(TypedValue.COMPLEX_UNIT_PX,Utils.px(24));
    }
    @Override
    public void bind(CellParser parser) {
        // A null or empty title leaves the current text in place, and that text is blank after
        // unbind.
        if (!TextUtils.isEmpty(parser.title)) {
            setText(parser.title);
        }
        setOnClickListener(parser);
    }

    @Override
    public void unbind(CellParser parser) {
        setText("");
    }

    public ButtonView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateStyle();
    }

    public ButtonView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateStyle();
    }
}
