/*
 * Builds one list row with an image, a title line, a date line and a player frame, and binds a
 * ListDataItem to it. The constructor inflates the row and sets text styles, margins and sizes in
 * code. It then calls the subclass hook setupPlayerView with the frame and its text view. bindItem
 * resets the image to the placeholder colour and starts a Glide load through the request manager
 * passed at construction. It also fills the title and date and installs a click listener that
 * reports the item and its current adapter position.
 */
package app.cache.epglist;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.glide.AppRequestOptions;
import cn.evvidor.mob.R;
import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.util.ResUtil;
import cn.evvidor.mob.util.Utils;

import com.bumptech.glide.RequestManager;

public abstract class FluidListItemHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public TextView title;
    public TextView date;
    public FrameLayout playerLayout;
    public TextView playerText;
    public ImageView playerIcon;

    /**
     * Used only by bindItem, and assigned as the constructor's final step, so it is still null
     * while setupPlayerView runs.
     */
    public RequestManager requestManager;

    public FluidListItemHolder(ViewGroup viewGroup, RequestManager requestManager) {
        // Inflating against the parent without attaching lets RecyclerView add the view later,
        // while itemView still gets layout params generated by the parent; the
        // RecyclerView.LayoutParams cast further down depends on that.
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cloud_epg_fluid_list_item5, viewGroup, false));
        View itemView = this.itemView;
        image =  itemView.findViewById(R.id.img);
        title = itemView.findViewById(R.id.title);
        date = itemView.findViewById(R.id.date);
        playerLayout = itemView.findViewById(R.id.playerLayout);
        playerText = itemView.findViewById(R.id.playerText);
        playerIcon = itemView.findViewById(R.id.playerIcon);

        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(32));
        title.setTextColor(ResUtil.color(R.color.cloud_epg_black_color_2));
        title.setPadding(Utils.px(24), 0 ,Utils.px(24),0);

        date.setSingleLine();
        date.setEllipsize(TextUtils.TruncateAt.END);
        date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(24));
        date.setTextColor(ResUtil.color(R.color.cloud_epg_black_color_3));
        date.setPadding(Utils.px(24), 0 ,Utils.px(24),0);

        // The cast requires the player frame's parent in the layout to be a LinearLayout; any
        // other parent type throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams0 = (LinearLayout.LayoutParams)playerLayout.getLayoutParams();
        layoutParams0.height=Utils.px(394);
        layoutParams0.bottomMargin= Utils.px(12);
        playerLayout.setLayoutParams(layoutParams0);
        playerLayout.setPadding(Utils.px(24), 0, Utils.px(24), 0);

        FrameLayout.LayoutParams layoutParams01 = (FrameLayout.LayoutParams)playerIcon.getLayoutParams();
        layoutParams01.width=Utils.px(54);
        layoutParams01.height=Utils.px(64);
        playerIcon.setLayoutParams(layoutParams01);

        // Called from the constructor, so an override runs before the subclass's own field
        // initializers and before requestManager is set; only the two views passed in are already
        // found and styled at this point.
        setupPlayerView(playerLayout, playerText);

        LinearLayout.LayoutParams layoutTitleParams = (LinearLayout.LayoutParams)title.getLayoutParams();
        layoutTitleParams.topMargin= Utils.px(24);
        layoutTitleParams.bottomMargin = Utils.px(12);
        title.setLayoutParams(layoutTitleParams);

        LinearLayout.LayoutParams layoutDateParams = (LinearLayout.LayoutParams)date.getLayoutParams();
        layoutDateParams.bottomMargin = Utils.px(24);
        date.setLayoutParams(layoutDateParams);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
        layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
        layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        itemView.setLayoutParams(layoutParams);

        this.requestManager = requestManager;
    }

    public void bindItem(ListDataItem item, FlowListAdapter.OnItemClickListener callback) {
        if(item != null) {

            // Resetting first keeps a recycled row from showing the previous item's picture while
            // the new load is pending.
            image.setImageResource(R.color.placeHolderColor);
            String url = Utils.getAdaptedImageUrl(item.getImagemedia(), 700, 394);
            requestManager.load(url)
                    .apply(new AppRequestOptions().placeholder(R.color.placeHolderColor))
                    .into(image);

            title.setText(item.getName());
            date.setText(item.getMtime());
        } else {
            // With no item only the image is reset; title and date keep the text from the row's
            // previous binding.
            image.setImageResource(R.color.placeHolderColor);
        }
        // A new listener replaces the old one on every bind. The position is read at click time,
        // so it follows later moves and can be RecyclerView.NO_POSITION, and the captured item may
        // be null.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(v, item, getAdapterPosition());
                }
            }
        });
    }

    public abstract void setupPlayerView(FrameLayout backgroundFrameLayout, TextView backgroundText);

}
