/*
 * Shows the parser's text as one centred line, cut off with an ellipsis at the end, in small type
 * of a fixed colour. Nothing here is clickable or focusable and no listener is set, so the view
 * only displays. bind writes the text when it is present, and unbind blanks it for reuse.
 */
package cn.evvidor.mob.view;

import app.cell.CellParser;
import app.view.ItemBindable;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.mob.R;
import cn.evvidor.mob.util.Utils;

public class TextComp extends RelativeLayout implements ItemBindable, View.OnFocusChangeListener {

    public TextView textView;

    public TextComp(Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        textView = new TextView(context);
        textView.setId(View.generateViewId());
        // A wrap-content width with CENTER_HORIZONTAL centres the line in the parent. Text wider
        // than the parent is cut with an ellipsis at the end because of setSingleLine and
        // TruncateAt.END.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setIncludeFontPadding(false);
        textView.setSingleLine();
        params.addRule(CENTER_HORIZONTAL);
        textView.setTextColor(getResources().getColor(R.color.color_03));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(16));
        textView.setGravity(Gravity.CENTER);
        addView(textView, params);


        textView.setFocusable(false);
        textView.setClickable(false);

        setClickable(false);
        setFocusable(false);
    }

    @Override
    public void bind(CellParser parser) {
        // Reads the text field, not the title. A null or empty value leaves the previous text,
        // which is blank after unbind.
        if (!TextUtils.isEmpty(parser.text)) {
            textView.setText(parser.text);
        }
    }

    @Override
    public void unbind(CellParser parser) {
        textView.setText("");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }


    public TextComp(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TextComp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
