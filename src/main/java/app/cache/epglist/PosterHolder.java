/*
 * Holder for a full-width poster card (view type 3): a tall rounded image with a play icon, a
 * two-line title and a one-line date. The constructor inflates the layout, and init sets sizes,
 * margins and text styles once per holder. bind, run on every reuse, loads the image through
 * Glide, fills the text, toggles the play icon and replaces the click listener.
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

public class PosterHolder extends RecyclerView.ViewHolder {
  public TextView title, date;
  public ImageView image;
  public RequestManager requestManager;

  public ImageView playIcon;

  public PosterHolder(ViewGroup container, RequestManager requestmanager) {
    super(
        LayoutInflater.from(container.getContext())
            .inflate(R.layout.cloud_epg_fluid_list_item3, container, false));
    image = itemView.findViewById(R.id.img);
    title = itemView.findViewById(R.id.title);
    date = itemView.findViewById(R.id.date);
    // Play icon overlay; its visibility is decided per item in bind.
    playIcon = itemView.findViewById(cn.evvidor.mob.R.id.bigPlayer);

    // init must follow the findViewById calls because it styles those views.
    init(itemView);

    this.requestManager = requestmanager;
  }

  private void init(View itemView) {
    title.setEllipsize(TextUtils.TruncateAt.END);
    title.setMaxLines(2);
    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(36.0));
    title.setTextColor(ResUtil.color(R.color.cloud_epg_black_color_2));
    title.setPadding(Utils.px(32.0), 0, Utils.px(32.0), 0);

    date.setSingleLine();
    date.setEllipsize(TextUtils.TruncateAt.END);
    date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28.0));
    date.setTextColor(ResUtil.color(R.color.cloud_epg_black_color_3));
    date.setPadding(Utils.px(32.0), Utils.px(16.0), Utils.px(32.0), 0);

    // These casts require the image's parent to be a RelativeLayout and the title's parent a
    // LinearLayout in the inflated layout.
    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) image.getLayoutParams();
    rl.width = RecyclerView.LayoutParams.MATCH_PARENT;
    rl.height = Utils.px(391.0);
    rl.bottomMargin = Utils.px(12.0);
    rl.leftMargin = Utils.px(35.0);
    rl.rightMargin = Utils.px(35.0);
    image.setLayoutParams(rl);

    LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) title.getLayoutParams();
    ll.bottomMargin = Utils.px(16.0);
    title.setLayoutParams(ll);

    // Inflating with the container as parent but not attached gives the root layout params from
    // that container, so this cast holds when the container is a RecyclerView.
    RecyclerView.LayoutParams rc = (RecyclerView.LayoutParams) itemView.getLayoutParams();
    rc.width = RecyclerView.LayoutParams.MATCH_PARENT;
    rc.height = RecyclerView.LayoutParams.WRAP_CONTENT;
    itemView.setLayoutParams(rc);
  }

  public void bind(ListDataItem p, FlowListAdapter.OnItemClickListener clickListener) {
    if (p != null) {
      // The placeholder is shown at once, so a reused holder does not keep the previous poster
      // while the new one loads.
      image.setImageResource(R.color.placeHolderColor);

      String imgUrl = Utils.getImageUrl(p.getThumb(), 0);
      // A live item with a non-empty live image URL uses that URL as is, instead of the thumb
      // passed through getImageUrl.
      if (p.getExtendsNew() != null && p.getExtendsNew().getLivestate() != null &&
          p.getExtendsNew().getLivestate().equals("live") &&
          p.getExtendsNew().getLiveimgurl() != null &&
          !p.getExtendsNew().getLiveimgurl().equals("")) {
        imgUrl = p.getExtendsNew().getLiveimgurl();
      }

      // The image is center-cropped and its corners rounded with the yuanJiaoPx radius; the
      // placeholder colour covers loading, error and a null URL.
      requestManager
          .asBitmap()
          .load(imgUrl)
          .apply(new AppRequestOptions().placeholder(R.color.placeHolderColor))
          .error(R.color.placeHolderColor)
          .placeholder(R.color.placeHolderColor)
          .fallback(R.color.placeHolderColor)
          .transform(new CenterCrop(), new RoundedCorners(Utils.yuanJiaoPx()))
          .into(new CircleBitmapTarget(image, Utils.yuanJiaoPx()));

      title.setText(p.getName());

      // A null mtime clears the date view. Recycling clears only the image and the title.
      if (p.getMtime() != null) {
        date.setText(p.getMtime());
      } else {
        date.setText("");
      }

      // This is a substring test, so any media type containing video or live shows the play icon.
      if (p.getMediatype() != null &&
          (p.getMediatype().contains("video") || p.getMediatype().contains("live"))) {
        playIcon.setVisibility(View.VISIBLE);
      } else {
        playIcon.setVisibility(View.GONE);
      }

    } else {
      // A null item still gets a click listener, which passes null to the callback.
      image.setImageResource(R.color.placeHolderColor);
    }

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          // getAdapterPosition is read at click time and is -1 if the holder no longer has a
          // position.
          clickListener.onItemClick(v, p, getAdapterPosition());
        }
      }
    });
  }
}
