/*
 * Draws a picture with a one-line title beneath it, and a tap on either one goes to the parser.
 * The title is laid out first at the bottom with a generated id, so the image can be placed above
 * it. bind sets the same parser as the click listener on both children and fills in the image and
 * title only when they are present. unbind cancels the Glide load and resets the image to the
 * placeholder and the title to blank.
 */
package cn.evvidor.mob.view;

import app.SdkHolder;
import app.cell.CellParser;
import app.view.ItemBindable;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.mob.R;
import cn.evvidor.mob.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class Component01 extends RelativeLayout implements ItemBindable, View.OnFocusChangeListener {

    public ImageView imageView;
    public TextView titleView;

    public Component01(Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        titleView = new TextView(context);
        // The ABOVE rule on the image needs this id to find the title.
        titleView.setId(View.generateViewId());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setIncludeFontPadding(false);
        titleView.setSingleLine();
        // The title is anchored to the parent's bottom with a wrap-content height, so it takes one
        // line of height and the image gets the space left above it.
        params.addRule(ALIGN_PARENT_BOTTOM);
        titleView.setTextColor(getResources().getColor(R.color.color_02));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(23));
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        addView(titleView, params);


        imageView = new ImageView(context);
        imageView.setImageResource(R.color.placeHolderColor);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params2.addRule(RelativeLayout.ABOVE, titleView.getId());
        // Keeps a Utils.px(20) gap between the bottom edge of the image and the title.
        params2.bottomMargin = Utils.px(20);
        addView(imageView,params2);

        imageView.setFocusable(false);
        imageView.setClickable(true);

        titleView.setFocusable(false);
        titleView.setClickable(true);

        // Only the two children are clickable, so the container does not take taps that land
        // between them.
        setClickable(false);
        setFocusable(false);
    }

    @Override
    public void bind(CellParser parser) {
        imageView.setOnClickListener(parser);
        titleView.setOnClickListener(parser);
        if (!TextUtils.isEmpty(parser.imageUrl)) {
            Glide.with(SdkHolder.getInstance().getContext()).load(parser.imageUrl)
                    .apply(new RequestOptions().placeholder(R.color.placeHolderColor))
                    .into(imageView);
        }
        if (!TextUtils.isEmpty(parser.title)) {
            titleView.setText(parser.title);
        }
    }

    @Override
    public void unbind(CellParser parser) {
        // Clearing first cancels any pending load, so it cannot arrive after the placeholder is
        // set on the next line.
        Glide.with(SdkHolder.getInstance().getContext()).clear(imageView);
        imageView.setImageResource(R.color.placeHolderColor);
        titleView.setText("");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }


    public Component01(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public Component01(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
