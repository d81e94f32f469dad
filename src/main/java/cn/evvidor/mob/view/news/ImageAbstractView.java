/*
 * Renders a news card: an image beside a title, an abstract and a publish time, inflated from a
 * layout resource and then restyled in code with scaled margins and text sizes. bind loads the
 * image through Glide at the size given by getImageSize, fills each non-empty text and makes the
 * whole card click through to the cell. unbind cancels the image load and blanks every field, so a
 * recycled view shows nothing stale before its next bind.
 */
package cn.evvidor.mob.view.news;

import app.SdkHolder;
import app.glide.RoundedCornersTransform;
import app.cell.CellParser;
import app.view.ItemBindable;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evvidor.mob.R;
import cn.evvidor.mob.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageAbstractView extends FrameLayout implements ItemBindable, View.OnFocusChangeListener {

    public ImageView imageView;
    public TextView titleView;
    public TextView abstractView;
    public TextView publishTimeView;

    public ImageAbstractView(Context context) {
        super(context);
        initView(context);
    }

    public ImageAbstractView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImageAbstractView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cloud_epg_tangram_image_abstract_view, this, true);
        imageView = findViewById(R.id.image);
        titleView = findViewById(R.id.title);
        abstractView = findViewById(R.id.abstractText);
        publishTimeView = findViewById(R.id.publishTime);

        // These casts require each child's parent in the inflated layout to be a ConstraintLayout;
        // otherwise they throw ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.leftMargin = Utils.px(24.0);
        imageView.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.leftMargin = Utils.px(20.0);
        layoutParams.rightMargin = Utils.px(24.0);
        titleView.setLayoutParams(layoutParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(32.0));

        layoutParams = (ConstraintLayout.LayoutParams) abstractView.getLayoutParams();
        layoutParams.leftMargin = Utils.px(20.0);
        layoutParams.rightMargin = Utils.px(24.0);
        abstractView.setLayoutParams(layoutParams);
        // Adds 14 scaled px to the layout's extra line spacing and keeps its multiplier unchanged.
        abstractView.setLineSpacing(abstractView.getLineSpacingExtra() + Utils.px(14.0), abstractView.getLineSpacingMultiplier());
        abstractView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28.0));
        // Reads the spacing back after the change, so the top padding equals the new extra
        // spacing. For example, with 0 from the layout and Utils.px(14.0) giving 14, the padding
        // is 14.
        abstractView.setPadding(0, (int) abstractView.getLineSpacingExtra(), 0, 0);

        layoutParams = (ConstraintLayout.LayoutParams) publishTimeView.getLayoutParams();
        layoutParams.leftMargin = Utils.px(20.0);
        layoutParams.bottomMargin = Utils.px(10.0);
        publishTimeView.setLayoutParams(layoutParams);
        publishTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(24.0));
    }

    @Override
    public void bind(CellParser cell) {
        setOnClickListener(cell);
        if (!TextUtils.isEmpty(cell.imageUrl)) {
            // The width and height are passed to Utils.getAdaptedImageUrl to build a URL for that
            // size; subclasses can override getImageSize to change them.
            int[] size = getImageSize();
            String url = Utils.getAdaptedImageUrl(cell.imageUrl, size[0], size[1]);
            // Rounded corners are applied only for a positive radius; both branches show the
            // placeholder color while loading.
            if (cell.cornerRadius > 0) {
                Glide.with(SdkHolder.getInstance().getContext()).load(url)
                        .apply(new RequestOptions().transform(new RoundedCornersTransform(cell.cornerRadius))
                                .placeholder(R.color.placeHolderColor)).into(imageView);
            } else {
                Glide.with(SdkHolder.getInstance().getContext()).load(url)
                        .apply(new RequestOptions().placeholder(R.color.placeHolderColor)).into(imageView);
            }
        }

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
    }

    @Override
    public void unbind(CellParser cell) {
        // Clearing cancels any pending load, so a late result cannot land in the recycled view;
        // the placeholder color then fills the image.
        Glide.with(SdkHolder.getInstance().getContext()).clear(imageView);
        imageView.setImageResource(R.color.placeHolderColor);
        titleView.setText("");
        publishTimeView.setText("");
        abstractView.setText("");
    }

    /**
     * Returns {width, height} used by bind to size the image request.
     */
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
