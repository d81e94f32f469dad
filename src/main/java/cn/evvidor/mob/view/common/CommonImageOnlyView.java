/*
 * Shows one full-size image for a CellParser, requesting it at the view's laid-out size. bind
 * stores the cell, registers a global layout listener on the root view's tree and posts
 * layoutTask. Each layout pass that leaves the image with a nonzero size posts layoutTask again,
 * which rebuilds the URL from the current width and height. unbind removes the listener, drops the
 * cell, cancels pending posts and Glide work, and restores the placeholder colour. The data field
 * is the shared state that every loading path reads.
 */
package cn.evvidor.mob.view.common;

import app.SdkHolder;
import app.glide.RoundedCornersTransform;
import app.cell.CellParser;
import app.view.ItemBindable;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.mob.R;
import cn.evvidor.mob.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class CommonImageOnlyView extends RelativeLayout implements ItemBindable, View.OnFocusChangeListener
, ViewTreeObserver.OnGlobalLayoutListener, Runnable {

    /**
     * Cell currently bound; it is null after unbind, which makes pending loads return without
     * requesting anything.
     */
    public CellParser data;

    public ImageView imageView;

    /**
     * Held in a field so that unbind can pass the same instance to removeCallbacks.
     */
    public Runnable layoutTask = ()->loadImage();

    public CommonImageOnlyView(Context context) {
        super(context);
        initView(context);
    }

    public CommonImageOnlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonImageOnlyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Converts the image's pixel width and height with Utils.rp2dip before building the URL;
     * before the first layout both are zero.
     */
    private void loadImage() {
        if (data != null && !TextUtils.isEmpty(data.imageUrl)) {
            String url = Utils.getAdaptedImageUrl(data.imageUrl, Utils.rp2dip(imageView.getWidth()),
                    Utils.rp2dip(imageView.getHeight()));
            if (data.radius > 0) {
                Glide.with(SdkHolder.getInstance().getContext())
                        .load(url)
                        .apply(new RequestOptions()
                                .transform(new RoundedCornersTransform(data.radius))
                                .placeholder(R.color.placeHolderColor))
                        .into(imageView);
            } else {
                Glide.with(SdkHolder.getInstance().getContext())
                        .load(url)
                        .apply(new RequestOptions().placeholder(R.color.placeHolderColor))
                        .into(imageView);
            }
        }
    }

    @Override
    public void bind(CellParser cellParser) {
        data = cellParser;
        imageView.setOnClickListener(cellParser);
        // Registered on the root view's observer, so layouts anywhere in the window trigger
        // onGlobalLayout; unbind must remove it from the same root.
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Posting defers the first load until after the current message, by which time the view
        // may have been measured.
        imageView.post(layoutTask);
    }

    @Override
    public void unbind(CellParser cellParser) {
        getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        data = null;
        // Removes a queued layoutTask; any load that still runs sees data as null and does
        // nothing.
        imageView.removeCallbacks(layoutTask);
        Glide.with(SdkHolder.getInstance().getContext()).clear(imageView);
        imageView.setImageResource(R.color.placeHolderColor);
    }

    @Override
    public void initCell(CellParser cellParser) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    // Reload the image once the view has been laid out with a real size
    @Override
    public void onGlobalLayout() {
        // Zero-size passes are skipped because the URL is built from the current size.
        if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
            imageView.post(layoutTask);
        }
    }

    /**
     * Performs the same load as loadImage and afterwards unregisters the layout listener, so later
     * layouts do not reload.
     */
    @Override
    public void run() {
        CellParser cellParser = data;
        if (cellParser != null && !TextUtils.isEmpty(cellParser.imageUrl)) {
            String url = Utils.getAdaptedImageUrl(cellParser.imageUrl, Utils.rp2dip(imageView.getWidth()),
                    Utils.rp2dip(imageView.getHeight()));
            if (cellParser.radius > 0) {
                Glide.with(SdkHolder.getInstance().getContext())
                        .load(url)
                        .apply(new RequestOptions()
                                .transform(new RoundedCornersTransform(cellParser.radius))
                                .placeholder(R.color.placeHolderColor))
                        .into(imageView);
            } else {
                Glide.with(SdkHolder.getInstance().getContext())
                        .load(url)
                        .apply(new RequestOptions().placeholder(R.color.placeHolderColor))
                        .into(imageView);
            }
            // The listener is removed only when the cell captured at the start is still the bound
            // one.
            if (cellParser == data) {
                getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    public final void initView(Context context) {
        imageView = new ImageView(context);
        imageView.setImageResource(R.color.placeHolderColor);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams imageViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(imageView, imageViewParams);
        imageView.setFocusable(false);
        imageView.setClickable(true);

        setClickable(false);
        setFocusable(false);
    }
}
