/*
 * Variant of FluidListItemHolder (view type 7 in FlowListAdapter) whose player badge becomes a
 * rounded red label with white text. A small white dot sits to the left of the fixed live text.
 * Its margins, padding and text size match DurationBadgeHolder.
 */
package app.cache.epglist;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.evvidor.mob.util.ResUtil;
import cn.evvidor.mob.util.Utils;

import com.bumptech.glide.RequestManager;

public class LiveBadgeHolder extends FluidListItemHolder {

  public LiveBadgeHolder(ViewGroup itemView, RequestManager mRequestManager) {
    super(itemView, mRequestManager);
  }

  @Override
  public void setupPlayerView(FrameLayout container, TextView view) {
    FrameLayout.LayoutParams flp =
        (FrameLayout.LayoutParams) view.getLayoutParams();
    flp.rightMargin = Utils.px(20.0);
    flp.bottomMargin = Utils.px(20.0);
    view.setLayoutParams(flp);
    view.setBackground(ResUtil.drawable(cn.evvidor.mob.R.drawable.cloud_epg_round_red_1));
    view.setPadding(Utils.px(14.0), Utils.px(6.0), Utils.px(14.0), Utils.px(6.0));
    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(20.0));
    view.setTextColor(ResUtil.color(android.R.color.white));
    Drawable drawable = ResUtil.drawable(cn.evvidor.mob.R.drawable.cloud_epg_circle_white_1);

    // setCompoundDrawables draws with the drawable's own bounds, so without this 7 by 7 box the
    // dot would not show.
    drawable.setBounds(0, 0, Utils.px(7.0), Utils.px(7.0));
    view.setCompoundDrawables(drawable, null, null, null);
    view.setCompoundDrawablePadding(Utils.px(4.0));
    view.setText("直播中");
  }
}
