/*
 * Shows the paging footer row: a progress bar while loading, a retry button after a failure, and
 * any message the state carries. The retry button runs the function given at construction.
 */
package app.list.paging;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.arch.core.util.Function;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.mob.R;
import cn.evvidor.mob.components.list.NetworkState;

/**
 * A View Holder that can display a loading or have click action.
 * It is used to show the network state of paging.
 */
public class NetworkStateViewHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressBar;
    public Button retryButton;
    public TextView errorMessage;
    public Function retryCallback;

    public NetworkStateViewHolder(ViewGroup parent, Function retryCallback) {
        // The row is inflated without attaching it to parent, as RecyclerView requires. The
        // callback is assigned afterwards, which still works because a click reads the field when
        // it happens.
        this(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cloud_epg_network_state_item, parent, false));
        this.retryCallback = retryCallback;

    }

    public NetworkStateViewHolder(View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.progress_bar);
        retryButton = itemView.findViewById(R.id.retry_button);
        errorMessage = itemView.findViewById(R.id.error_msg);
        retryButton.setOnClickListener(__ -> this.onRetryClicked(__));
    }

    private void onRetryClicked(View v) {
        // A holder built only from a view has no callback, so its retry clicks do nothing.
        if (this.retryCallback != null) {
            this.retryCallback.apply(null);
        }
    }

    public void bindState(NetworkState state) {
        // A null state leaves the views as they were last bound, which can be a recycled row's
        // state.
        if (state != null) {
            progressBar.setVisibility(visibilityFor(state.status == NetworkState.Status.RUNNING));
            retryButton.setVisibility(visibilityFor(state.status == NetworkState.Status.FAILED));
            // The message shows for any status that carries one, including the all-loaded state,
            // not only for failures.
            errorMessage.setVisibility(visibilityFor(state.message != null));
            errorMessage.setText(state.message);
        }
    }

    public final int visibilityFor(boolean v) {
        return v ? View.VISIBLE : View.GONE;
    }
}
