/*
 * Paged RecyclerView adapter for column list items, with an optional trailing footer row that
 * shows network state. getItemViewType maps each item's filter value to a type through
 * MobUtils.getTabType, after applying config's filter params. onCreateViewHolder turns the type
 * into one of seven holder classes, and onBindViewHolder binds by holder class. setNetworkState
 * sends RecyclerView the insert, remove or change notification that matches the footer's
 * appearance, disappearance or new state.
 */
package app.cache.epglist;

import app.mob.components.MobUtils;
import app.list.paging.ColumnQuery;
import app.list.paging.NetworkStateViewHolder;

import android.view.View;
import android.view.ViewGroup;

import androidx.arch.core.util.Function;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.components.list.NetworkState;

import com.bumptech.glide.RequestManager;

public class FlowListAdapter
    extends PagedListAdapter<ListDataItem, RecyclerView.ViewHolder> {
  /**
   * Null or SUCCESS_STATE means no footer row; any other state adds one after the data.
   */
  public NetworkState networkState;
  public RequestManager requestManager;
  public Function imageFunction;
  public FlowListAdapter.OnItemClickListener clickListener;
  /**
   * When set, its filterParams are attached to each item before the item's view type is computed.
   */
  public ColumnQuery config;

  public FlowListAdapter(RequestManager requestmanager, FlowListAdapter.OnItemClickListener clickListener, Function imageFunction) {
    // Rows count as the same item when their series ids match case-insensitively; equals then
    // decides whether the row must be rebound.
    super(new DiffUtil.ItemCallback<ListDataItem>() {
      @Override
      public boolean areItemsTheSame(ListDataItem oldItem, ListDataItem newItem) {
        return oldItem.getSeriesid().equalsIgnoreCase(newItem.getSeriesid());
      }

      @Override
      public boolean areContentsTheSame(ListDataItem oldItem, ListDataItem newItem) {
        return oldItem.equals(newItem);
      }
    });

    requestManager = requestmanager;
    this.imageFunction = imageFunction;
    this.clickListener = clickListener;
  }

  public void setNetworkState(NetworkState networkState) {
    NetworkState previousState = this.networkState;
    // Footer presence is sampled before and after the change, so the notification matches the row
    // count RecyclerView last saw.
    boolean previousExtraRow = hasFooter();
    this.networkState = networkState;
    boolean newExtraRow = hasFooter();
    if (previousExtraRow != newExtraRow) {
      if (previousExtraRow) {
        // The data count is the footer's index; e.g. with 10 items the footer sits at position 10.
        notifyItemRemoved(super.getItemCount());
      } else {
        notifyItemInserted(super.getItemCount());
      }
    } else if (newExtraRow && previousState != networkState) {
      // The footer stays but its state changed, e.g. from loading to error, so only the last row
      // is rebound.
      notifyItemChanged(getItemCount() - 1);
    }
  }

  @Override
  public int getItemCount() {
    return super.getItemCount() + (hasFooter() ? 1 : 0);
  }

  @Override
  public int getItemViewType(int position) {
    // The footer is always the last position and gets type 5, which onCreateViewHolder turns into
    // a NetworkStateViewHolder.
    if (hasFooter() && position == getItemCount() - 1) {
      return 5;
    }

    if (getItemCount() > 0) {
      if (config != null) {
        // addViewMapping runs on every type lookup, before the filter value is read.
        getItem(position).addViewMapping(config.filterParams);
      }

      return MobUtils.getTabType(getItem(position).getFilterValue());
    }

    // Reached only with an empty list and no footer.
    return 5;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof FluidListViewHolder) {
      ((FluidListViewHolder) holder).bind(getItem(position), this.clickListener);
    } else if (holder instanceof ThumbCardHolder) {
      ((ThumbCardHolder) holder).bindItem(getItem(position), this.clickListener);
    } else if (holder instanceof PosterHolder) {
      ((PosterHolder) holder).bind(getItem(position), this.clickListener);
    } else if (holder instanceof TextImageHolder) {
      ((TextImageHolder) holder).bind(getItem(position), this.clickListener);
    } else if (holder instanceof NetworkStateViewHolder) {
      ((NetworkStateViewHolder) holder).bindState(networkState);
    } else if (holder instanceof DurationBadgeHolder) {
      ((DurationBadgeHolder) holder).bindItem(getItem(position), this.clickListener);
    } else if (holder instanceof LiveBadgeHolder) {
      ((LiveBadgeHolder) holder).bindItem(getItem(position), this.clickListener);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    // Types: 5 footer, 0 fluid, 1 text and image, 2 thumb card, 3 poster, 6 duration badge, 7 live
    // badge; any other value falls back to FluidListViewHolder.
    if (viewType == 5) {
      return new NetworkStateViewHolder(parent, imageFunction);
    }

    if (viewType == 0) {
      return new FluidListViewHolder(parent, requestManager);
    }

    if (viewType == 3) {
      return new PosterHolder(parent, requestManager);
    }

    if (viewType == 2) {
      return new ThumbCardHolder(parent, requestManager);
    }

    if (viewType == 1) {
      return new TextImageHolder(parent, requestManager);
    }

    if (viewType == 6) {
      return new DurationBadgeHolder(parent, requestManager);
    }

    if (viewType == 7) {
      return new LiveBadgeHolder(parent, requestManager);
    }

    return new FluidListViewHolder(parent, requestManager);
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    // Branch order matters: DurationBadgeHolder and LiveBadgeHolder extend FluidListItemHolder and
    // are reset by the last branch.
    super.onViewRecycled(holder);
    if (holder instanceof FluidListViewHolder) {

      ((FluidListViewHolder) holder).titleView.setText("");
    } else if (holder instanceof ThumbCardHolder) {
      ((ThumbCardHolder) holder).clearImages();
    } else if (holder instanceof PosterHolder) {
      ((PosterHolder) holder).image.setImageResource(0);
      ((PosterHolder) holder).title.setText("");
    } else if (holder instanceof TextImageHolder) {
      ((TextImageHolder) holder).image.setImageResource(0);
      ((TextImageHolder) holder).title.setText("");
    } else if (holder instanceof FluidListItemHolder) {
      ((FluidListItemHolder) holder).image.setImageResource(0);
      ((FluidListItemHolder) holder).title.setText("");
    }
  }

  public boolean hasFooter() {
    // States are compared by reference against the shared SUCCESS_STATE instance.
    return networkState != null && networkState != NetworkState.SUCCESS_STATE;
  }

  /**
   * Receives the clicked view, the bound item (null if the row was bound with none) and the
   * holder's adapter position at click time.
   */
  public interface OnItemClickListener {
    void onItemClick(View root, ListDataItem item, int position);
  }
}
