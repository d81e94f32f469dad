/*
 * Renders a text-only news card with a title, an abstract and a publish time, inflated from a
 * layout resource and then restyled in code with scaled margins, spacing and text sizes. bind
 * fills each non-empty field and makes the card click through to the cell. unbind blanks all three
 * texts so a recycled view starts empty.
 */
package cn.evvidor.mob.view.news;

import app.cell.CellParser;
import app.view.ItemBindable;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evvidor.mob.R;
import cn.evvidor.mob.util.Utils;

public class TitleAbstractView extends FrameLayout implements ItemBindable, View.OnFocusChangeListener {

    public TextView titleView;
    public TextView abstractView;
    public TextView publishTimeView;

    public TitleAbstractView(Context context) {
        super(context);
        initView(context);
    }

    public TitleAbstractView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleAbstractView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cloud_epg_tangram_title_abstract_view, this, true);
        titleView = findViewById(R.id.title);
        abstractView = findViewById(R.id.abstractText);
        publishTimeView = findViewById(R.id.publishTime);

        // The title gets 24 scaled px of margin on both sides; the other texts use 20 on the left.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.leftMargin = Utils.px(24.0);
        layoutParams.rightMargin = Utils.px(24.0);
        titleView.setLayoutParams(layoutParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(32.0));

        layoutParams = (ConstraintLayout.LayoutParams) abstractView.getLayoutParams();
        layoutParams.leftMargin = Utils.px(20.0);
        layoutParams.rightMargin = Utils.px(24.0);
        abstractView.setLayoutParams(layoutParams);
        // Adds 14 scaled px to the extra line spacing and keeps the multiplier; the padding below
        // reads this new value back as the top inset.
        abstractView.setLineSpacing(abstractView.getLineSpacingExtra() + Utils.px(14.0), abstractView.getLineSpacingMultiplier());
        abstractView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28.0));
        abstractView.setPadding(0, (int) abstractView.getLineSpacingExtra(), 0, 0);

        layoutParams = (ConstraintLayout.LayoutParams) publishTimeView.getLayoutParams();
        layoutParams.leftMargin = Utils.px(20.0);
        layoutParams.bottomMargin = Utils.px(10.0);
        publishTimeView.setLayoutParams(layoutParams);
        publishTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(24.0));
    }

    @Override
    public void bind(CellParser cell) {
        // Empty fields keep their previous text; unbind is what resets them between bindings.
        if (!TextUtils.isEmpty(cell.title)) {
            titleView.setText(cell.title);
        }

        if (!TextUtils.isEmpty(cell.abstractText)) {
            abstractView.setText(cell.abstractText);
        }

        if (!TextUtils.isEmpty(cell.publishTime)) {
            publishTimeView.setText(new StringBuilder("").append(cell.publishTime).toString());
        }

        // The whole card forwards clicks to the cell.
        setOnClickListener(cell);
    }

    @Override
    public void unbind(CellParser cell) {
        titleView.setText("");
        publishTimeView.setText("");
        abstractView.setText("");
    }


    public int[] getImageSize() {
        return new int[] {288, 192};
    }

    @Override
    public void initCell(CellParser cell) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

}
