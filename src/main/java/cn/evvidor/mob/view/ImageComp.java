/*
 * Shows a single image stretched to fill the component, and the image itself is the tap target.
 * bind makes the parser the image's click listener and loads imageUrl with Glide over a
 * placeholder colour. unbind cancels the request and puts the placeholder back, so a reused view
 * starts blank.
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

public class ImageComp extends RelativeLayout implements ItemBindable, View.OnFocusChangeListener {

    public ImageView imageView;

    public ImageComp(Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        imageView = new ImageView(context);
        imageView.setImageResource(R.color.placeHolderColor);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions together with FIT_XY stretches the picture to the
        // component's exact size and ignores its aspect ratio.
        addView(imageView, params);

        imageView.setFocusable(false);
        imageView.setClickable(true);

        // Clicks go to the image child, which gets its listener in bind, and not to this
        // container.
        setClickable(false);
        setFocusable(false);
    }
    @Override
    public void bind(CellParser parser) {
        imageView.setOnClickListener(parser);
        // With no imageUrl the placeholder stays and no request is made.
        if (!TextUtils.isEmpty(parser.imageUrl)) {
            Glide.with(SdkHolder.getInstance().getContext()).load(parser.imageUrl)
                    .apply(new RequestOptions().placeholder(R.color.placeHolderColor))
                    .into(imageView);
        }
    }

    @Override
    public void unbind(CellParser parser) {
        Glide.with(SdkHolder.getInstance().getContext()).clear(imageView);
        imageView.setImageResource(R.color.placeHolderColor);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }


    public ImageComp(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ImageComp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
