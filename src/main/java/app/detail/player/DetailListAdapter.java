/*
 * Displays a list of ListDataItem rows in a RecyclerView, plus one trailing status row while
 * networkState is set to anything other than SUCCESS_STATE. getItemViewType maps each item's
 * filter value to a view type number through MobUtils.getTabType. onCreateViewHolder turns that
 * number into a holder, and onBindViewHolder binds by holder class. The public items and
 * networkState fields are not assigned here. glide is handed to the image-based holders, and
 * busSupport and the click listener go to the bound rows.
 */
package app.detail.player;

import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.mob.components.MobUtils;
import app.cache.epglist.DurationBadgeHolder;
import app.cache.epglist.FluidListItemHolder;
import app.cache.epglist.FluidListViewHolder;
import app.cache.epglist.LiveBadgeHolder;
import app.cache.epglist.PosterHolder;
import app.cache.epglist.TextImageHolder;
import app.cache.epglist.ThumbCardHolder;
import app.cache.epglist.FlowListAdapter.OnItemClickListener;
import app.list.paging.NetworkStateViewHolder;
import app.view.DetailItemView;
import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.components.list.NetworkState;

import com.bumptech.glide.RequestManager;
import com.tmall.wireless.tangram.eventbus.BusSupport;

import java.util.List;

public class DetailListAdapter extends RecyclerView.Adapter {
    /**
     * May be null; getItemCount treats null and empty alike as zero data rows.
     */
    public List<ListDataItem> items;
    public NetworkState networkState;
    public RequestManager glide;
    public BusSupport busSupport;
    public OnItemClickListener listener;

    public DetailListAdapter(RequestManager glide, BusSupport busSupport, OnItemClickListener clickListener) {
        this.glide = glide;
        this.busSupport = busSupport;
        this.listener = clickListener;
    }

    @Override
    public int getItemCount() {
        if(items!=null&&items.size()>0){
            // Example: 3 items while loading gives 4 rows, and position 3 becomes the status row.
            return items.size() + (networkState != null && networkState != NetworkState.SUCCESS_STATE ? 1 : 0);
        }
        // With no items, only the status row can exist, so the count is 1 while not successful and
        // 0 otherwise.
        return networkState != null && networkState != NetworkState.SUCCESS_STATE ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        Log.d("LongVideo", getItemCount()+"--hasExtraRow ---:"+( position));
        boolean loadingMore = networkState != null && networkState != NetworkState.SUCCESS_STATE ? true : false;
        // getItemCount adds an extra row while the state is not SUCCESS_STATE, and that last
        // position shows the status view.
        if (loadingMore && position == getItemCount() - 1) {
            return 5;
        } else {
            if (getItemCount()>0){
                // Type numbers that onCreateViewHolder does not match fall back to
                // FluidListViewHolder there.
                return MobUtils.getTabType(items.get(position).getFilterValue());
            }else{
                return 5;
            }
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The first matching holder class wins; the status holder binds networkState instead of an
        // item.
        if (holder instanceof FluidListViewHolder) {
            ((FluidListViewHolder) holder).bind(items.get(position), listener);
        } else if (holder instanceof ThumbCardHolder) {
            ((ThumbCardHolder) holder).bindItem(items.get(position), listener);
        } else if (holder instanceof PosterHolder) {
            ((PosterHolder) holder).bind(items.get(position), listener);
        } else if (holder instanceof TextImageHolder) {
            ((TextImageHolder) holder).bind(items.get(position), listener);
        } else if (holder instanceof NetworkStateViewHolder) {
            ((NetworkStateViewHolder) holder).bindState(networkState);
        }else if (holder instanceof DurationBadgeHolder) {
            ((DurationBadgeHolder) holder).bindItem(items.get(position), listener);
        }else if (holder instanceof LiveBadgeHolder) {
            ((LiveBadgeHolder) holder).bindItem(items.get(position), listener);
        }else if (holder instanceof DetailViewHolder) {
            // The detail row binds through its contentView together with the event bus, and is
            // skipped when that view is null.
            DetailViewHolder detailHolder = (DetailViewHolder) holder;
            ListDataItem item = items.get(position);
            BusSupport bus = busSupport;
            OnItemClickListener clickListener = listener;
            DetailItemView detailView = detailHolder.contentView;
            if (detailView != null) {
                detailView.bind(item, bus);
                detailHolder.contentView.setOnItemClickListener(clickListener);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // create a new view
        if(viewType==5){
            return new NetworkStateViewHolder(parent, null);
        }else if (viewType == 0) {
            return new FluidListViewHolder(parent, glide);
        }else if (viewType == 3) {
            return new PosterHolder(parent, glide);
        } else if (viewType == 2) {
            return new ThumbCardHolder(parent, glide);
        } else if (viewType == 1) {
            return new TextImageHolder(parent, glide);
        }else if (viewType == 6) {
                return new DurationBadgeHolder(parent, glide);
        }else if (viewType == 7) {
            return new LiveBadgeHolder(parent, glide);
        } else if (viewType == 8) {
            return new DetailViewHolder(parent, 8);
        } else if (viewType == 9) {
            return new DetailViewHolder(parent, 9);
        } else if (viewType == 10) {
            return new DetailViewHolder(parent, 10);
        }else {
            return new FluidListViewHolder(parent, glide);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only these holder classes are cleared, and setImageResource(0) removes the image;
        // status, badge and detail holders keep their content until they are bound again.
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
        }else if (holder instanceof FluidListItemHolder) {
            ((FluidListItemHolder) holder).image.setImageResource(0);
            ((FluidListItemHolder) holder).title.setText("");
        }
    }
}
