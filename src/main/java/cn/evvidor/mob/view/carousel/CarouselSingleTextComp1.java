/*
 * A carousel slide that shows its caption bar. updateStyle makes the strip and the title visible.
 * bind fills the title from the first non-empty value among title, text and subtitle, and falls
 * back to a fixed string when all three are empty.
 */
package cn.evvidor.mob.view.carousel;

import app.cell.CellParser;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.evvidor.mob.R;

public class CarouselSingleTextComp1 extends CarouselBaseComp{

    public CarouselSingleTextComp1(Context context) {
        super(context);
    }

    @Override
    public void updateStyle() {
        backgroundView.setVisibility(VISIBLE);
        titleView.setVisibility(VISIBLE);


        backgroundView.setImageResource(R.color.banner_bg_color_1);
    }

    @Override
    public void bind(CellParser parser) {
        super.bind(parser);
        // For example, an empty title with text "A" shows "A", and all three fields empty shows
        // the fixed string.
        if (!TextUtils.isEmpty(parser.title)) {
            titleView.setText(parser.title);
        }else if (!TextUtils.isEmpty(parser.text)){
            titleView.setText(parser.text);
        }else if (!TextUtils.isEmpty(parser.subtitle)){
            titleView.setText(parser.subtitle);
        }else {
            titleView.setText("单行文本");
        }

        // Set again on every bind because the base unbind empties the strip with resource 0.
        backgroundView.setImageResource(R.color.banner_bg_color_1);
    }

    public CarouselSingleTextComp1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselSingleTextComp1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
