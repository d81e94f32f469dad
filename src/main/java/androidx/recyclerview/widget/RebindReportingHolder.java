package androidx.recyclerview.widget;

import android.view.View;

/**
 * A ViewHolder that is told (onRebind) each time RecyclerView binds it to an item or moves it to
 * another adapter position. It sits in RecyclerView's package to hear the package-private flag
 * and position updates of RecyclerView.ViewHolder (recyclerview 1.1.0).
 */
public abstract class RebindReportingHolder extends RecyclerView.ViewHolder {

    public RebindReportingHolder(View itemView) {
        super(itemView);
    }

    /**
     * The holder now shows another item or stands at another position.
     */
    protected abstract void onRebind();

    @Override
    void setFlags(int flags, int mask) {
        boolean wasBound = isBound();
        super.setFlags(flags, mask);
        if (!wasBound && isBound() || (mask & FLAG_BOUND) != 0 && (flags & FLAG_BOUND) != 0) {
            onRebind();
        }
    }

    @Override
    void addFlags(int flags) {
        boolean wasBound = isBound();
        super.addFlags(flags);
        if (!wasBound && isBound()) {
            onRebind();
        }
    }

    @Override
    void offsetPosition(int offset, boolean applyToPreLayout) {
        super.offsetPosition(offset, applyToPreLayout);
        if (offset != 0) {
            onRebind();
        }
    }
}
