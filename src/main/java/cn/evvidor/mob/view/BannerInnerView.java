/*
 * Shows one image that fills the whole banner and acts as a single tap target. initViews builds
 * the image child once at construction. bind makes the parser the click listener and starts a
 * Glide load of its imageUrl. unbind puts the placeholder colour back and clears the Glide
 * request, so a reused view shows no old picture.
 */
package cn.evvidor.mob.view;

import app.SdkHolder;
import app.cell.CellParser;
import app.view.ItemBindable;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.mob.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class BannerInnerView extends RelativeLayout implements ItemBindable, View.OnFocusChangeListener {

    public ImageView imageView;

    public BannerInnerView(Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.color.placeHolderColor);
        addView(imageView);

        imageView.setFocusable(false);
        imageView.setClickable(false);

        // The container takes clicks, not the image, so the listener set in bind gets taps
        // anywhere on the banner; the image is made non-clickable above so it does not catch them.
        setClickable(true);
        setFocusable(false);
    }


    @Override
    public void bind(CellParser parser) {
        setOnClickListener(parser);
        // A null or empty imageUrl skips loading, which leaves the placeholder colour from
        // initViews or from the last unbind.
        if (!TextUtils.isEmpty(parser.imageUrl)) {
            Glide.with(SdkHolder.getInstance().getContext()).load(parser.imageUrl)
                    .apply(new RequestOptions().placeholder(R.color.placeHolderColor))
                    .into(imageView);
        }
    }

    @Override
    public void unbind(CellParser parser) {
        imageView.setImageResource(R.color.placeHolderColor);
        Glide.with(SdkHolder.getInstance().getContext()).clear(imageView);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    public BannerInnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BannerInnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
