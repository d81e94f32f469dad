/*
 * Base ViewHolder that inflates its item layout, calls initUI during construction, and receives
 * items through bindData.
 */
package cn.evvidor.core.common.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class TvBaseViewHolder<T> extends RecyclerView.ViewHolder {

    public TvBaseViewHolder(View itemView) {
        super(itemView);
        // initUI runs before subclass field initialisers, so a subclass field that has an
        // initialiser overwrites whatever initUI assigned to it.
        initUI();
    }

    public TvBaseViewHolder(ViewGroup parent, int layoutRes) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    /**
     * Stops running animations and puts the scale back to 1, so a reused view does not keep an
     * earlier zoom.
     */
    public void recycle() {
        itemView.clearAnimation();
        itemView.animate().cancel();
        itemView.setScaleY(1f);
        itemView.setScaleX(1f);
    }


    public abstract void initUI();

    public abstract void bindData(T t);
}
