/*
 * The same caption slide as its parent, but the strip shows an image background instead of the
 * colour.
 */
package cn.evvidor.mob.view.carousel;

import app.cell.CellParser;

import android.content.Context;
import android.util.AttributeSet;

import cn.evvidor.mob.R;

public class CarouselSingleTextComp2 extends CarouselSingleTextComp1{

    public CarouselSingleTextComp2(Context context) {
        super(context);
    }

    @Override
    public void updateStyle() {
        super.updateStyle();
        // Runs after super, so the image replaces the colour the parent sets.
        backgroundView.setImageResource(R.mipmap.cloud_epg_carousel_text_bg);
    }

    @Override
    public void bind(CellParser parser) {
        super.bind(parser);
        // Needed because the parent's bind sets the strip back to the colour.
        backgroundView.setImageResource(R.mipmap.cloud_epg_carousel_text_bg);
    }

    public CarouselSingleTextComp2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselSingleTextComp2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
