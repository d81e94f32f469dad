/*
 * Row view holder for the paged column list. The constructor inflates the item layout and sets its
 * sizes in code, and bind fills the row from a ListDataItem. The image height (272) and the row
 * height (322) go through Utils.px, so image, margin and title fit inside a fixed row. Images load
 * through Glide with rounded corners and a placeholder colour. Each bind replaces the click
 * listener, so a click reports the holder's position at click time.
 */
package app.list.paging;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.SdkHolder;
import app.glide.RoundedCornersTransform;

import cn.evvidor.mob.R;
import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.util.ResUtil;
import cn.evvidor.mob.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

public class ColumnItemViewHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public TextView titleView;

    public ColumnItemViewHolder(ViewGroup parent, RequestManager glideManager) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_epg_list_item, parent, false));
        View resource = itemView;
        image = (ImageView) resource.findViewById(R.id.img);
        titleView = (TextView) resource.findViewById(R.id.text);

        // The image height is set here whatever the layout file says, and the cast assumes the
        // image sits in a LinearLayout.
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) image.getLayoutParams();
        imageParams.height = Utils.px(272.0);
        image.setLayoutParams(imageParams);

        titleView.setSingleLine();
        // The unit is pixels, so the size is the already-converted px(30).
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(30.0));
        titleView.setTextColor(ResUtil.color(R.color.cloud_epg_black_color_2));
        titleView.setPadding(Utils.px(10.0), 0, Utils.px(10.0), 0);
        LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        labelParams.topMargin = Utils.px(14.0);
        titleView.setLayoutParams(labelParams);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        // The cast holds because inflating with the RecyclerView as parent gives RecyclerView
        // layout params. The row fills the parent's width at a fixed height.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) resource.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = Utils.px(322.0);
        resource.setLayoutParams(params);
    }


    public void bind(ListDataItem item, ColumnPagedAdapter.ColumnItemClickListener listener) {
        if (item != null) {
            ListDataItem data = item;
            data.addData();
            // The placeholder is set first so a reused row does not keep showing its old image
            // while the new one loads.
            image.setImageResource(R.color.placeHolderColor);
            // The URL is requested for a 242 by 272 size, which matches the image height set in
            // the constructor.
            String url = Utils.getAdaptedImageUrl(data.getImagemedia(), 242.0f, 272.0f);
            Glide.with(((SdkHolder) null).getInstance().getContext())
                    .load(url)
                    .apply(new RequestOptions().transform(new RoundedCornersTransform(Utils.px(4.0)))
                            .placeholder(R.color.placeHolderColor))
                    .into(image);
            titleView.setText(item.getName());
        } else {
            // A null item shows only the placeholder and the title is not changed; onViewRecycled
            // clears it.
            image.setImageResource(R.color.placeHolderColor);
        }
        // The listener is set even for a null item. It reads getAdapterPosition at click time, so
        // a row that has moved reports its current position.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, item, getAdapterPosition());
                }
            }
        });
    }
}
