/*
 * Variant of FluidListItemHolder (view type 6 in FlowListAdapter) whose player badge is restyled
 * as a rounded black label with white text. It is placed 20 units from the right and bottom and
 * shows fixed duration text.
 */
package app.cache.epglist;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.evvidor.mob.util.ResUtil;
import cn.evvidor.mob.util.Utils;

import com.bumptech.glide.RequestManager;

public class DurationBadgeHolder extends FluidListItemHolder {

  public DurationBadgeHolder(ViewGroup itemView, RequestManager mRequestManager) {
    super(itemView, mRequestManager);
  }

  @Override
  public void setupPlayerView(FrameLayout container, TextView view) {
    // The cast requires the badge's parent to be a FrameLayout; any other parent throws
    // ClassCastException.
    FrameLayout.LayoutParams flp =
        (FrameLayout.LayoutParams) view.getLayoutParams();
    flp.rightMargin = Utils.px(20.0);
    flp.bottomMargin = Utils.px(20.0);
    view.setLayoutParams(flp);
    view.setBackground(ResUtil.drawable(cn.evvidor.mob.R.drawable.cloud_epg_round_black_1));
    view.setPadding(Utils.px(14.0), Utils.px(6.0), Utils.px(14.0), Utils.px(6.0));
    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(20.0));
    view.setTextColor(ResUtil.color(android.R.color.white));
    view.setText("06'30\"");
  }
}
