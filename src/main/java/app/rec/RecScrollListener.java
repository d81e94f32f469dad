/*
 * Links the recommendation list's scrolling to image loading and the layout engine. Glide requests
 * are paused while the list is being dragged or is settling, and resumed once it is idle. Every
 * scroll step is forwarded to the builder's tangram engine.
 */
package app.rec;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.SdkHolder;
import cn.evvidor.mob.components.rec.RecViewBuilder;

import com.bumptech.glide.Glide;

public class RecScrollListener extends RecyclerView.OnScrollListener {

    public final RecViewBuilder builder;

    public RecScrollListener(RecViewBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_SETTLING:
            case RecyclerView.SCROLL_STATE_DRAGGING:
                // Glide is reached through the SDK holder's context, not the builder's. Any
                // exception from that lookup is printed, and handling of the scroll state change
                // still finishes.
                try {
                    Glide.with(SdkHolder.getInstance().getContext()).pauseRequests();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                try {
                    Glide.with(SdkHolder.getInstance().getContext()).resumeRequests();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        builder.tangramEngine.onScrolled();
    }
}
