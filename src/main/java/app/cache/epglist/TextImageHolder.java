/*
 * Holder for a list row pairing a text block with a 270 by 180 image (view type 1). The
 * constructor inflates the layout, and init fixes styles and sizes once. bind picks the side order
 * from the item's filter value, loads the rounded image, fills the text and replaces the click
 * listener. Because holders are reused across items, bind rewrites both positioning rules each
 * time.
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

public class TextImageHolder extends RecyclerView.ViewHolder {
  /**
   * The summary is hidden in init but still filled in bind, so it never shows unless its
   * visibility is changed elsewhere.
   */
  public TextView title, summary, date;
  public LinearLayout textContainer;
  public ImageView image;
  public RequestManager requestManager;

  public TextImageHolder(ViewGroup container, RequestManager requestmanager) {
    super(
        LayoutInflater.from(container.getContext())
            .inflate(R.layout.cloud_epg_fluid_list_item4, container, false));
    itemView.getContext();
    image = itemView.findViewById(R.id.img);
    textContainer = itemView.findViewById(R.id.lay);
    title = itemView.findViewById(R.id.title);
    summary = itemView.findViewById(R.id.text);
    date = itemView.findViewById(cn.evvidor.mob.R.id.date);
    init(itemView);
    this.requestManager = requestmanager;
  }

  private void init(View itemView) {
    summary.setVisibility(View.GONE);
    title.setEllipsize(TextUtils.TruncateAt.END);
    title.setMaxLines(3);
    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(36.0));
    title.setTextColor(ResUtil.color(R.color.cloud_epg_black_color_2));
    title.setLineSpacing(0, 1.02f);
    title.setPadding(0, -1, 0, 0);

    summary.setMaxLines(2);
    summary.setEllipsize(TextUtils.TruncateAt.END);
    summary.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28.0));
    summary.setTextColor(ResUtil.color(R.color.cloud_epg_black_color_1));

    date.setSingleLine();
    date.setEllipsize(TextUtils.TruncateAt.END);
    date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28.0));

    LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) title.getLayoutParams();
    // The negative top margin pulls the title up so its first line aligns with the image's top
    // edge.
    ll.topMargin = Utils.px(-6.0);
    ll.bottomMargin = Utils.px(11.0);
    title.setLayoutParams(ll);

    ll = (LinearLayout.LayoutParams) summary.getLayoutParams();
    ll.bottomMargin = Utils.px(12.0);
    summary.setLayoutParams(ll);

    RelativeLayout.LayoutParams rlt = (RelativeLayout.LayoutParams) textContainer.getLayoutParams();
    // The text block is fixed at 410 by 180, the same height as the image, so both columns line
    // up.
    rlt.width = Utils.px(410.0);
    rlt.height = Utils.px(180.0);
    textContainer.setLayoutParams(rlt);
    textContainer.setPadding(0, 0, 0, 0);

    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) image.getLayoutParams();
    rl.width = Utils.px(270.0);
    rl.height = Utils.px(180.0);
    rl.leftMargin = Utils.px(18.0);
    image.setLayoutParams(rl);

    RecyclerView.LayoutParams rc = (RecyclerView.LayoutParams) itemView.getLayoutParams();
    rc.width = RecyclerView.LayoutParams.MATCH_PARENT;
    rc.height = RecyclerView.LayoutParams.WRAP_CONTENT;
    itemView.setLayoutParams(rc);
  }

  public void bind(ListDataItem p, FlowListAdapter.OnItemClickListener clickListener) {
    if (p != null) {
      // getFilterValue must not be null, and the match is case-sensitive. This branch puts the
      // image on the left: its RIGHT_OF rule is cleared (anchor 0 removes it) and the text block
      // is placed right of it.
      if (p.getFilterValue().equals("LeftImgRightTxt")) {
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) image.getLayoutParams();
        rl.addRule(RelativeLayout.RIGHT_OF, 0);
        rl.leftMargin = Utils.px(36.0);
        rl.rightMargin = Utils.px(18.0);
        image.setLayoutParams(rl);

        RelativeLayout.LayoutParams rlt = (RelativeLayout.LayoutParams) textContainer.getLayoutParams();
        // Each branch clears the opposite rule because a reused holder may carry the other
        // layout's rules; leaving both would make each view right of the other.
        rlt.addRule(RelativeLayout.RIGHT_OF, image.getId());
        rlt.leftMargin = 0;
        rlt.rightMargin = Utils.px(36.0);
        textContainer.setLayoutParams(rlt);

      } else {
        // The default order puts text on the left and the image right of it.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) image.getLayoutParams();
        rl.addRule(RelativeLayout.RIGHT_OF, textContainer.getId());
        rl.leftMargin = 0;
        rl.rightMargin = Utils.px(34.0);
        image.setLayoutParams(rl);

        RelativeLayout.LayoutParams rlt = (RelativeLayout.LayoutParams) textContainer.getLayoutParams();
        rlt.addRule(RelativeLayout.RIGHT_OF, 0);
        rlt.leftMargin = Utils.px(36.0);
        rlt.rightMargin = Utils.px(18.0);
        textContainer.setLayoutParams(rlt);

      }

      // The placeholder is set at once so a reused row does not show the previous image while
      // loading.
      image.setImageResource(R.color.placeHolderColor);
      requestManager
          .asBitmap()
          .load(Utils.getImageUrl(p.getThumb(), 0))
          .apply(new AppRequestOptions().placeholder(R.color.placeHolderColor))
          .error(R.color.placeHolderColor)
          .placeholder(R.color.placeHolderColor)
          .fallback(R.color.placeHolderColor)
          .transform(new CenterCrop(), new RoundedCorners(Utils.yuanJiaoPx()))
          .into(new CircleBitmapTarget(image, Utils.yuanJiaoPx()));

      // A null name or summary leaves the previous text in place, and a null date clears it.
      // Recycling clears only the title and the image.
      if (p.getName() != null) {
        title.setText(p.getName());
      }

      if (p.getAbstractNew() != null) {
        summary.setText(p.getAbstractNew());
      }

      if (p.getMtime() != null) {
        date.setText(p.getMtime());
      } else {
        date.setText("");
      }

    } else {
      image.setImageResource(R.color.placeHolderColor);
    }

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          // A null item still produces a click callback with a null item and the position at click
          // time.
          clickListener.onItemClick(v, p, getAdapterPosition());
        }
      }
    });
  }
}
