package cn.evvidor.core.common.recyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.TvRecyclerView;

/**
 * 自动识别 TvRecyclerView 快速滚动的状态
 */

public abstract class TvBaseFastScrollViewHolder<T> extends TvBaseViewHolder<T> {

    private TvRecyclerView tvRecyclerView;

    protected TvBaseFastScrollViewHolder(ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
        try {
            // The parent must be a TvRecyclerView. Any other parent fails the cast and throws
            // here, because isFastScrolling depends on it.
            tvRecyclerView = (TvRecyclerView) parent;
        } catch (Exception e) {
            throw new RuntimeException("You must use TvRecyclerView !!!");
        }
    }

    /**
     * Lets bindData skip heavy work while the list is flinging and leave it to showFocus.
     */
    public final boolean isFastScrolling() {
        return tvRecyclerView.isFastScrolling();
    }

    /**
     * 当{@link #bindData(Object)} 的方法时，在数据转换之后进行接下来的刷新操作。
     * 需要和{@link #isFastScrolling()} 一起使用。
     * example:<pre><code>
     * @Override
     * public void bindData(String data) {
     *     mData = data;
     *     if(!isFastScrolling()){
     *         showFocus();
     *     }
     * }
     *
     * @Override
     * public void showFocus() {
     *     mTitle.setText(mData);
     * }
     * </code></pre>
     *
     */
    public abstract void showFocus();
}
