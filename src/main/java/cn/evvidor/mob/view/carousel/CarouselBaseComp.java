/*
 * A carousel slide made of a full-size image with a caption bar over its bottom edge. The bar is
 * hidden here and shown by subclasses. initViews stacks three children in the order they are
 * added: the image, a strip Utils.px(88f) high, and the title on top. It then hides the strip and
 * the title and calls updateStyle last, so a subclass can restyle them. bind loads the image and
 * rounds its corners only when the parser asks; unbind cancels the load and empties the strip and
 * the title.
 */
package cn.evvidor.mob.view.carousel;

import app.SdkHolder;
import app.glide.RoundedCornersTransform;
import app.cell.CellParser;
import app.view.ItemBindable;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.mob.R;
import cn.evvidor.mob.util.ResUtil;
import cn.evvidor.mob.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class CarouselBaseComp extends RelativeLayout implements ItemBindable, View.OnFocusChangeListener {

    public ImageView imageView;
    public ImageView backgroundView;
    public TextView titleView;

    public CarouselBaseComp(Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        imageView = new ImageView(context);
        imageView.setImageResource(R.color.placeHolderColor);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added first, so it is drawn under the strip and the title that are added later.
        addView(imageView, params);

        imageView.setFocusable(false);
        imageView.setClickable(true);

        setClickable(false);
        setFocusable(false);

        backgroundView = new ImageView(context);
        backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.px(88f));
        backgroundView.setImageResource(R.color.banner_bg_color_1);
        // The strip sits on the image's bottom edge, which is the same anchor the title uses
        // below.
        params2.addRule(ALIGN_PARENT_BOTTOM);
        addView(backgroundView, params2);

        backgroundView.setFocusable(false);
        backgroundView.setClickable(false);


        titleView = new TextView(context);
        LayoutParams params3 = new LayoutParams(Utils.px(448f), LayoutParams.WRAP_CONTENT);
        params3.addRule(ALIGN_PARENT_BOTTOM);
        // The bottom and left margins place the caption inside the strip instead of on the image's
        // edge, and setSingleLine below keeps it to one line.
        params3.bottomMargin = Utils.px(14f);
        params3.leftMargin = Utils.px(30f);
        addView(titleView, params3);

        titleView.setSingleLine();

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(32));

        titleView.setTextColor(ResUtil.color(android.R.color.white));

        titleView.setFocusable(false);
        titleView.setClickable(false);

        backgroundView.setVisibility(GONE);
        titleView.setVisibility(GONE);

        // This call must stay last, because the overrides use backgroundView and titleView, which
        // exist only from this point. It runs inside this class's constructor, before a subclass's
        // own field initialisers, so an override may use only these inherited views.
        updateStyle();
    }

    // Hook for subclasses to adjust the caption bar after the views are built
    public void updateStyle(){

    }

    @Override
    public void bind(CellParser parser) {
        imageView.setOnClickListener(parser);
        if (!TextUtils.isEmpty(parser.imageUrl)) {
            String url = Utils.getAdaptedImageUrl(parser.imageUrl, 750, 376);

            // A cornerRadius of zero or less takes the plain branch, and only a positive value
            // adds the RoundedCornersTransform. Both branches load the URL returned by
            // getAdaptedImageUrl for 750 and 376.
            if (parser.cornerRadius > 0){
                Glide.with(SdkHolder.getInstance().getContext()).load(url)
                        .apply(new RequestOptions().transform(new RoundedCornersTransform(parser.cornerRadius)).placeholder(R.color.placeHolderColor))
                        .into(imageView);
            }else {
                Glide.with(SdkHolder.getInstance().getContext()).load(url)
                        .apply(new RequestOptions().placeholder(R.color.placeHolderColor))
                        .into(imageView);
            }

        }
    }

    @Override
    public void unbind(CellParser parser) {
        Glide.with(SdkHolder.getInstance().getContext()).clear(imageView);
        imageView.setImageResource(R.color.placeHolderColor);
        // Resource 0 removes the strip's image, so a subclass that shows the strip must set the
        // image again in bind.
        backgroundView.setImageResource(0);
        titleView.setText("");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }


    public CarouselBaseComp(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CarouselBaseComp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
