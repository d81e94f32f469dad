/*
 * Builds a list row that shows three thumbnails side by side above a title and a date, and binds a
 * ListDataItem to it. The constructor inflates the row and sets text styles, margins and fixed
 * thumbnail sizes in code. bindItem resets the three images and requests each one from the same
 * thumb value with index 0, 1 and 2. Glide loads them as center-cropped bitmaps with rounded
 * corners. bindItem then fills the title and date and installs a click listener. clearImages
 * empties the images and the title of a row.
 */
package app.cache.epglist;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.glide.AppRequestOptions;
import cn.evvidor.mob.R;
import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.util.CircleBitmapTarget;
import cn.evvidor.mob.util.ResUtil;
import cn.evvidor.mob.util.Utils;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ThumbCardHolder extends RecyclerView.ViewHolder {
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    public TextView title;
    public TextView date;

    /**
     * Set as the constructor's last step and used by bindItem for all three image loads.
     */
    public RequestManager requestManager;

    public ThumbCardHolder(ViewGroup viewGroup, RequestManager requestManager) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cloud_epg_fluid_list_item2, viewGroup, false));
        View itemView = this.itemView;
        itemView.getContext();
        image1 = itemView.findViewById(R.id.img1);
        image2 = itemView.findViewById(R.id.img2);
        image3 = itemView.findViewById(R.id.img3);
        title = itemView.findViewById(R.id.title);
        date = itemView.findViewById(R.id.date);

        // The title may wrap to two lines before ellipsizing, while the date below stays on one
        // line.
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setMaxLines(2);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(36));
        title.setTextColor(ResUtil.color(R.color.cloud_epg_black_color_2));
        title.setPadding(Utils.px(32), 0, Utils.px(32), 0);

        date.setSingleLine();
        date.setEllipsize(TextUtils.TruncateAt.END);
        date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28));
        // The date gets left and top padding only, with no right padding.
        date.setPadding(Utils.px(32), Utils.px(16), 0, 0);

        LinearLayout.LayoutParams layoutParams0 = (LinearLayout.LayoutParams)title.getLayoutParams();
        layoutParams0.bottomMargin = Utils.px(16);
        title.setLayoutParams(layoutParams0);

        LinearLayout.LayoutParams layoutParams00 = (LinearLayout.LayoutParams)date.getLayoutParams();
        layoutParams00.topMargin = Utils.px(12);
        date.setLayoutParams(layoutParams00);

        // These casts require the three images to sit in a RelativeLayout. All three share one
        // size, and only the outer two get a side margin: image1 on the left and image3 on the
        // right.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)image1.getLayoutParams();
        layoutParams1.width = Utils.px(216);
        layoutParams1.height = Utils.px(120);
        layoutParams1.leftMargin = Utils.px(35);
        image1.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)image2.getLayoutParams();
        layoutParams2.width = Utils.px(216);
        layoutParams2.height = Utils.px(120);
        image2.setLayoutParams(layoutParams2);

        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams)image3.getLayoutParams();
        layoutParams3.width = Utils.px(216);
        layoutParams3.height = Utils.px(120);
        layoutParams3.rightMargin = Utils.px(35);
        image3.setLayoutParams(layoutParams3);

        // This cast works because the view was inflated against the RecyclerView parent, which
        // supplies RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
        layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
        layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        itemView.setLayoutParams(layoutParams);

        this.requestManager = requestManager;
    }

    public void bindItem(ListDataItem item, FlowListAdapter.OnItemClickListener callback) {
        if(item != null) {
            // Reset before loading so a recycled row does not briefly show the previous item's
            // thumbnails.
            this.image1.setImageResource(R.color.placeHolderColor);
            this.image2.setImageResource(R.color.placeHolderColor);
            this.image3.setImageResource(R.color.placeHolderColor);

            // Each URL is built from the same thumb value with a different index and a 222 by 126
            // size.
            String url1 = Utils.getAdaptedImageUrl(item.getThumb(), 0, 222, 126);
            String url2 = Utils.getAdaptedImageUrl(item.getThumb(), 1, 222, 126);
            String url3 = Utils.getAdaptedImageUrl(item.getThumb(), 2, 222, 126);


            // asBitmap matches the bitmap target. The transforms run in order, cropping to the
            // view's shape before rounding the corners by yuanJiaoPx. The error colour covers a
            // failed load and the fallback colour a null URL.
            this.requestManager.asBitmap().load(url1)
                    .apply(new AppRequestOptions().placeholder(R.color.placeHolderColor))
                    .error(R.color.placeHolderColor)
                    .placeholder(R.color.placeHolderColor)
                    .fallback(R.color.placeHolderColor)
                    .transform(new CenterCrop(), new RoundedCorners(Utils.yuanJiaoPx()))
                    .into(new CircleBitmapTarget(image1, Utils.yuanJiaoPx()));

            this.requestManager.asBitmap().load(url2)
                    .apply(new AppRequestOptions().placeholder(R.color.placeHolderColor))
                    .error(R.color.placeHolderColor)
                    .placeholder(R.color.placeHolderColor)
                    .fallback(R.color.placeHolderColor)
                    .transform(new CenterCrop(), new RoundedCorners(Utils.yuanJiaoPx()))
                    .into(new CircleBitmapTarget(image2, Utils.yuanJiaoPx()));


            this.requestManager.asBitmap().load(url3)
                    .apply(new AppRequestOptions().placeholder(R.color.placeHolderColor))
                    .error(R.color.placeHolderColor)
                    .placeholder(R.color.placeHolderColor)
                    .fallback(R.color.placeHolderColor)
                    .transform(new CenterCrop(), new RoundedCorners(Utils.yuanJiaoPx()))
                    .into(new CircleBitmapTarget(image3, Utils.yuanJiaoPx()));


            title.setText(item.getName());
            // A null mtime clears the date text.
            if (item.getMtime() != null) {
                date.setText(item.getMtime());
            } else {
                date.setText("");
            }
        } else {
            // With no item only the images are reset; title and date keep their earlier text.
            this.image1.setImageResource(R.color.placeHolderColor);
            this.image2.setImageResource(R.color.placeHolderColor);
            this.image3.setImageResource(R.color.placeHolderColor);
        }
        // Replaced on every bind; the adapter position is read when the click happens, not when
        // the row is bound.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(v, item, getAdapterPosition());
                }
            }
        });
    }

    /**
     * Resource id 0 leaves each image view with no drawable; the date text is left as it is.
     */
    public void clearImages() {
        this.image1.setImageResource(0);
        this.image2.setImageResource(0);
        this.image3.setImageResource(0);
        title.setText("");
    }

}
