/*
 * RecyclerView adapter for the paged column list that adds one footer row showing load state.
 * Items come from PagedListAdapter and are diffed by series id and equals. setNetworkState decides
 * whether the footer exists: it shows for any non-null state other than
 * NetworkState.SUCCESS_STATE. View type 2 builds a NetworkStateViewHolder wired to
 * callbackFunction, and type 1 builds a ColumnItemViewHolder bound to itemClickListener.
 */
package app.list.paging;

import android.view.View;
import android.view.ViewGroup;

import androidx.arch.core.util.Function;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.components.list.NetworkState;

import com.bumptech.glide.RequestManager;

public class ColumnPagedAdapter extends PagedListAdapter<ListDataItem, RecyclerView.ViewHolder> {


    public NetworkState networkState;

    public ColumnItemClickListener itemClickListener;

    public RequestManager glideManager;
    public Function callbackFunction;

    public interface ColumnItemClickListener {

        void onItemClick(View v, ListDataItem item, int position);
    }

    public ColumnPagedAdapter(RequestManager glide,
                       ColumnItemClickListener itemClickListener, Function<Void, Void> callbackFunction) {
        super(new DiffUtil.ItemCallback<ListDataItem>() {
            @Override
            public boolean areItemsTheSame(ListDataItem oldItem, ListDataItem newItem) {
                // Two items are the same row when their series ids match, ignoring case.
                return oldItem.getSeriesid().equalsIgnoreCase(newItem.getSeriesid());
            }

            @Override
            public boolean areContentsTheSame(ListDataItem oldItem, ListDataItem newItem) {
                return oldItem.equals(newItem);
            }
        });
        this.glideManager = glide;
        this.callbackFunction = callbackFunction;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Compares whether the footer exists before and after the change, so it sends one insert,
     * remove or change notification. Example: with 30 loaded items, a change from SUCCESS_STATE to
     * a loading state adds the footer. notifyItemInserted(30) is called, and getItemCount then
     * returns 31.
     */
    public void setNetworkState(NetworkState newNetworkState) {
        NetworkState oldNetworkState = networkState;
        boolean hadExtraRow = hasFooter();
        networkState = newNetworkState;
        boolean hasExtraRow = hasFooter();
        if (hadExtraRow != hasExtraRow) {
            if (hadExtraRow) {
                // super.getItemCount counts items without the footer, which is the position the
                // footer used to occupy.
                notifyItemRemoved(super.getItemCount());

            } else {
                notifyItemInserted(super.getItemCount());
            }
        } else if (hasExtraRow && oldNetworkState != newNetworkState) {
            // The footer stays but holds a different state object, so only the last row is bound
            // again.
            notifyItemChanged(getItemCount() - 1);
        }

    }

    @Override
    public int getItemCount() {
        // The footer adds one row after the paged items.
        return super.getItemCount() + (hasFooter() ? 1 : 0);
    }


    @Override
    public int getItemViewType(int position) {
        // 2: network state footer, 1: list item
        if (hasFooter() && position == getItemCount() - 1) {
            return 2;
        } else {
            return 1;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ColumnItemViewHolder) {
            ColumnItemViewHolder columnHolder = (ColumnItemViewHolder) holder;
            // getItem also tells the paged list which position is shown, which is what triggers
            // loading of further pages.
            ListDataItem item = getItem(position);
            columnHolder.bind(item, itemClickListener);
        } else if (holder instanceof NetworkStateViewHolder) {
            NetworkStateViewHolder networkHolder = (NetworkStateViewHolder) holder;
            networkHolder.bindState(networkState);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new NetworkStateViewHolder(parent, callbackFunction);
        }
        return new ColumnItemViewHolder(parent, glideManager);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        if (holder instanceof ColumnItemViewHolder) {
            ColumnItemViewHolder itemHolder = (ColumnItemViewHolder) holder;
            // The image and title are cleared when a row is recycled so old content does not show
            // before the next bind.
            itemHolder.image.setImageResource(0);
            itemHolder.titleView.setText("");
        }
    }

    public boolean hasFooter() {
        return networkState != null && networkState != NetworkState.SUCCESS_STATE;
    }

}
