/*
 * Builds a RecyclerView row by inflating a shared item layout and placing one content view inside
 * its root container, chosen by view type. Types 8, 9 and 10 map to the brief-info, header and
 * drama-series views. Each gets the same horizontal padding and is stored in contentView for the
 * adapter to bind.
 */
package app.detail.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.view.DetailItemView;

import cn.evvidor.mob.R;
import cn.evvidor.mob.util.Utils;
import cn.evvidor.mob.view.detail.DetailBriefInfoView;
import cn.evvidor.mob.view.detail.DramaSeriesView;
import cn.evvidor.mob.view.header.BaseHeaderView;

public class DetailViewHolder extends RecyclerView.ViewHolder {

  public ViewGroup container;
  public DetailItemView contentView;

  public DetailViewHolder(ViewGroup parent, int viewType) {
    // Inflates with attachToRoot false because RecyclerView attaches the item view to its parent
    // itself.
    super(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.detail_viewholder_item, parent, false));

    container = itemView.findViewById(R.id.root);

    Context context = parent.getContext();
    // The same left and right padding is applied to every content view, with no vertical padding.
    int padding = Utils.px(18.0);

    switch (viewType) {
      case 8: {
        DetailBriefInfoView briefInfoView = new DetailBriefInfoView(context);
        briefInfoView.setPadding(padding, 0, padding, 0);
        contentView = briefInfoView;
        container.addView(briefInfoView);
        break;
      }
      case 9: {
        BaseHeaderView headerView = new BaseHeaderView(context);
        headerView.setPadding(padding, 0, padding, 0);
        contentView = headerView;
        container.addView(headerView);
        break;
      }
      case 10: {
        DramaSeriesView seriesView = new DramaSeriesView(context);
        seriesView.setPadding(padding, 0, padding, 0);
        contentView = seriesView;
        container.addView(seriesView);
        break;
      }
      // For any other view type contentView stays null and the container is left empty, so code
      // that binds this holder must handle a null contentView.
      default:
        break;
    }
  }
}
