/*
 * Builds a tile with an image stacked above a single-line caption and fills it from a CellParser.
 * initView creates both children in code and then calls the onInitialized hook. bind loads the
 * cell's image through Glide at the size reported by getImageSize and sets the caption. unbind
 * cancels the load and resets both views, so a recycled tile shows no old content. Subclasses
 * change only getImageSize and onInitialized.
 */
package cn.evvidor.mob.view.common;

import app.SdkHolder;
import app.glide.RoundedCornersTransform;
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
import cn.evvidor.mob.util.ResUtil;
import cn.evvidor.mob.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class BaseImageTextView extends RelativeLayout implements ItemBindable, View.OnFocusChangeListener {

    public TextView textView;
    public ImageView imageView;

    /**
     * Width and height, in that order, passed to Utils.getAdaptedImageUrl in bind; subclasses
     * override it to request other sizes.
     */
    public int[] getImageSize() {
        return new int[]{242, 322};
    }

    /**
     * Hook run at the end of initView, after both children are added. Because initView runs from
     * the constructor, an override executes before the subclass's own field initializers.
     */
    public void onInitialized() {
    }

    public BaseImageTextView(Context context) {
        super(context);
        initView(context);
    }

    public BaseImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        setClickable(false);
        setFocusable(false);

        textView = new TextView(context);
        // The id must exist before the image's ABOVE rule below refers to it.
        textView.setId(View.generateViewId());
        LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                Utils.px(46));
        textViewParams.topMargin = Utils.px(14);
        // The caption is pinned to the bottom edge, and the image's ABOVE rule then places it
        // directly over the caption.
        textViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(textView, textViewParams);
        textView.setPadding(Utils.px(10), 0, Utils.px(10), 0);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(30));
        textView.setTextColor(ResUtil.color(R.color.image_text_color_1));
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setVisibility(VISIBLE);

        imageView = new ImageView(context);
        imageView.setImageResource(R.color.placeHolderColor);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams imageViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                Utils.px(322));
        imageViewParams.addRule(RelativeLayout.ABOVE, textView.getId());
        addView(imageView, imageViewParams);
        imageView.setFocusable(false);
        imageView.setClickable(true);
        onInitialized();
    }

    @Override
    public void bind(CellParser cellParser) {
        imageView.setOnClickListener(cellParser);
        // With an empty URL no request is made, so the image keeps its current drawable, which is
        // the placeholder colour after initView or unbind.
        if (!TextUtils.isEmpty(cellParser.imageUrl)) {
            int[] size = getImageSize();
            String url = Utils.getAdaptedImageUrl(cellParser.imageUrl, size[0], size[1]);
            // A positive radius adds the rounded-corners transform; zero or a negative radius
            // loads the image unchanged.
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
        }
        // An empty title leaves the caption as it was, which is why unbind clears it.
        if (!TextUtils.isEmpty(cellParser.title)) {
            textView.setText(cellParser.title);
        }
    }

    @Override
    public void unbind(CellParser cellParser) {
        // Clearing cancels any pending Glide request for this view before the placeholder is
        // restored, so a late response cannot overwrite the reset.
        Glide.with(SdkHolder.getInstance().getContext()).clear(imageView);
        imageView.setImageResource(R.color.placeHolderColor);
        textView.setText("");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
