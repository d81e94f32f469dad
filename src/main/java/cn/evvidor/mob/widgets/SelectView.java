/*
 * Abstract RecyclerView that shows DataItem entries and lets one be marked as selected through a
 * shared SingleSelector. Every constructor calls setupLayout, where the subclass supplies the
 * layout manager and the adapter is attached. Each row is an ItemHolder whose ItemDelegate, made
 * by viewHolderBuilder, inflates the row layout, binds the item and reacts to state changes.
 * Clicks and setSelection both call the selector on a holder, and the holder's setActivated
 * override then swaps the background drawable and tells the delegate whenever the state actually
 * flips.
 */
package cn.evvidor.mob.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.mob.R;
import cn.evvidor.mob.util.ResUtil;
import cn.evvidor.mob.util.Utils;

import com.android.recyclerviewchoicemode.SingleSelector;
import com.android.recyclerviewchoicemode.SwappingHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectView extends RecyclerView {

    /**
     * Passed into every ItemHolder, so all rows report to this one selector.
     */
    public SingleSelector selector = new SingleSelector();

    /**
     * Scratch reference used while selecting; it is reset to null once the row has been marked.
     */
    public ItemHolder selectedHolder;

    /**
     * This drawable and selectDrawable are read in ItemHolder.setActivated on every call, so a new
     * drawable shows on a row the next time its state is set; null gives a transparent background.
     */
    public Drawable unselectDrawable = ResUtil.drawable(R.drawable.cloud_epg_sel_view_simple_unselect);

    public Drawable selectDrawable = ResUtil.drawable(R.drawable.cloud_epg_sel_view_simple_select);

    /**
     * Used by setSelection to find the range of fully visible positions.
     */
    public LinearLayoutManager layoutManager;

    public ViewHolderBuilder viewHolderBuilder = new DefaultViewHolderBuilder();

    // DataList data
    public List<DataItem> items = new ArrayList<>();

    /**
     * Field initializers run before the constructor body, so the adapter already exists when
     * setupLayout attaches it.
     */
    public ItemAdapter adapter = new ItemAdapter();

    public OnItemClickListener onItemClickListener;

    public OnItemSelectListener onItemSelectListener;

    public SelectView(@NonNull Context context) {
        super(context);
        setupLayout(context);
    }

    public SelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupLayout(context);
    }

    public SelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout(context);
    }

    /**
     * Calls the abstract createLayoutManager while a subclass is still inside its super(...) call,
     * before any of the subclass's field initializers run.
     */
    public final void setupLayout(Context context) {
        // 添加布局方式
        layoutManager = createLayoutManager(context);
        setLayoutManager(layoutManager);
        // 设置 adapter
        setAdapter(adapter);
    }

    public abstract LinearLayoutManager createLayoutManager(Context context);

    public final void setSelectDrawable(Drawable drawable) {
        selectDrawable = drawable;
    }

    public final void setOnItemClickListener(OnItemClickListener l) {
        onItemClickListener = l;
    }

    public final void setOnItemSelectListener(OnItemSelectListener l) {
        // 未实现，监听器不会被保存
    }

    public final void setUnSelectDrawable(Drawable drawable) {
        unselectDrawable = drawable;
    }

    /**
     * Empties items and clears the recycled view pool so that no holder built by the previous
     * builder is reused. setData must be called again afterwards to show anything.
     */
    public final void setViewHolderBuilder(ViewHolderBuilder builder) {
        if (viewHolderBuilder == null)
            throw new RuntimeException("viewHolderBuilder can not be null !!!");
        viewHolderBuilder = builder;
        items.clear();
        adapter.notifyDataSetChanged();
        getRecycledViewPool().clear();
    }

    /**
     * Copies the given entries into items, so later changes to the caller's list are not seen;
     * null leaves the view empty.
     */
    public final void setData(List<? extends DataItem> datas) {
        items.clear();
        if (datas != null) items.addAll(datas);
        adapter.notifyDataSetChanged();
    }

    /**
     * 选中指定位置的子项，不在可见范围时先滚动再选中
     */
    public final void setSelection(int position) {
        // Out-of-range positions, including any position when there is no data, are ignored.
        if (position < 0 || position >= adapter.getItemCount()) { // 越界
            return;
        }
        // Returns null when that row is not currently laid out.
        selectedHolder = (ItemHolder) findViewHolderForAdapterPosition(position);
        // check 当前是否在可见范围
        int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
        // The completely-visible lookups give a negative value when no row is fully shown, for
        // example before the first layout. The whole check then reruns 150 ms later through
        // reselect. When the view is detached, getHandler() is null; the exception is caught and
        // printed, and no retry happens.
        if (firstVisiblePosition < 0 || lastVisiblePosition < 0) { // 不可见或者数据 没加载出来
            try {
                getHandler().postDelayed(() -> reselect(position), 150L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (selectedHolder != null
                && position >= firstVisiblePosition
                && position <= lastVisiblePosition) { // 可见
            // For example, with positions 3 to 7 fully visible, setSelection(5) marks the row here
            // at once, while setSelection(12) goes to the scroll branch below.
            selector.setSelected(selectedHolder, true);
            selectedHolder = null;
        } else { // 不可见，重新scroll后，标记更新
            // The scroll is not laid out immediately, so the holder lookup is posted to run on a
            // later message.
            scrollToPosition(position);
            post(() -> markSelected(position));
        }
    }

    private void reselect(int position) {
        setSelection(position);
    }

    /**
     * If the row is still not bound, nothing is selected and there is no further retry.
     */
    private void markSelected(int position) {
        selectedHolder = (ItemHolder) findViewHolderForAdapterPosition(position);
        if (selectedHolder != null) {
            selector.setSelected(selectedHolder, true);
            selectedHolder = null;
        }
    }

    /**
     * 为子项添加间距
     *
     * @param verticalSpace   垂直间距
     * @param horizontalSpace 水平间距
     */
    public final void addItemSpacing(int verticalSpace, int horizontalSpace) {
        // Each call adds another decoration, so repeated calls add their spacing together.
        addItemDecoration(new ItemSpacingDecoration(verticalSpace, horizontalSpace));
    }

    /**
     * label is what SimpleItemDelegate shows; the value-only constructor leaves label null.
     */
    public static class DataItem<T> {
        public String label;
        public T value;
        public Object extra;

        public DataItem(String label) {
            this.label = label;
        }

        public DataItem(String label, Object extra) {
            this.label = label;
            this.extra = extra;
        }

        public DataItem(T value) {
            this.value = value;
        }
    }

    public interface OnItemClickListener {
        /**
         * i is the adapter position captured when the row was last bound.
         */
        void onItemClick(View v, int i, DataItem data);
    }

    public interface OnItemSelectListener {
    }

    /**
     * A new instance is built for each holder, so the stored TextView belongs to exactly one row.
     */
    public static class SimpleItemDelegate implements ItemDelegate {

        public TextView textView;

        @Override
        public void initView(View itemView) {
            textView = (TextView) itemView.findViewById(R.id.text);
            textView.setTextColor(ResUtil.color(R.color.cloud_epg_black_color_2));
            // The size is given in raw pixels (COMPLEX_UNIT_PX).
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(36.0));
        }

        @Override
        public int getLayoutRes() {
            return R.layout.cloud_epg_simple_select_item;
        }

        @Override
        public void bindItem(View itemView, DataItem data) {
            textView.setText(data.label);
            // Every bind forces a fixed width and height, overriding the sizes in the item layout.
            // The cast holds because the row was inflated against the RecyclerView as its parent.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = Utils.px(200.0);
            layoutParams.height = Utils.px(120.0);
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onSelected() {
            textView.setTextColor(ResUtil.color(R.color.cloud_epg_blue_color_1));
        }

        @Override
        public void onUnselected() {
            textView.setTextColor(ResUtil.color(R.color.cloud_epg_black_color_2));
        }

    }

    /**
     * getLayoutRes is called before initView, initView once per holder, bindItem on every bind,
     * and onSelected or onUnselected only when the activated state actually changes.
     */
    public interface ItemDelegate {
        void initView(View itemView);

        void bindItem(View itemView, DataItem data);

        default void onRecycled() {

        }

        int getLayoutRes();

        default void onSelected() {

        }

        default void onUnselected() {

        }

    }

    /**
     * build is called once per new holder, so it should return a fresh delegate whenever the
     * delegate keeps per-view state.
     */
    public interface ViewHolderBuilder {
        ItemDelegate build();
    }

    public static final class DefaultViewHolderBuilder implements ViewHolderBuilder {

        public DefaultViewHolderBuilder() {
        }

        @Override
        public ItemDelegate build() {
            return new SimpleItemDelegate();
        }
    }

    public final class ItemHolder extends SwappingHolder {
        public ItemDelegate delegate;

        public ItemHolder(@NonNull ViewGroup parent, ItemDelegate delegate) {
            // The row is inflated against the parent without attaching it, and it is linked to the
            // shared selector.
            super(LayoutInflater.from(parent.getContext()).inflate(delegate.getLayoutRes(), parent, false), selector);
            delegate.initView(itemView);
            this.delegate = delegate;
            setSelectable(true);
        }

        @Override
        public void setActivated(boolean flag) {
            // The previous state is captured before super changes it, so the delegate callbacks
            // fire only on a real change, while the background is reapplied on every call.
            boolean wasActivated = isActivated();
            super.setActivated(flag);
            if (flag) {
                if (selectDrawable != null) {
                    itemView.setBackground(selectDrawable);
                } else {
                    itemView.setBackgroundColor(ResUtil.color(android.R.color.transparent));
                }
            } else {
                if (unselectDrawable != null) {
                    itemView.setBackground(unselectDrawable);
                } else {
                    itemView.setBackgroundColor(ResUtil.color(android.R.color.transparent));
                }
            }
            if (wasActivated != flag) {
                if (flag) {
                    delegate.onSelected();
                    if (onItemSelectListener != null) {
                    }
                } else {
                    delegate.onUnselected();
                    if (onItemSelectListener != null) {
                    }
                }
            }
        }
    }

    public final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ItemAdapter() {
        }

        /**
         * Reached through the framework override below; that cast holds because onCreateViewHolder
         * only creates ItemHolder instances.
         */
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            DataItem item = items.get(position);
            holder.delegate.bindItem(holder.itemView, item);
            // The click handler captures the position and item from this bind and is replaced on
            // each rebind.
            holder.itemView.setOnClickListener(v -> notifyClick(holder, position, item, v));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            onBindViewHolder((ItemHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A new delegate is made for each holder through the current builder.
            return new ItemHolder(parent, viewHolderBuilder.build());
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            super.onViewRecycled(itemHolder);
            // Lets the delegate release per-row state after the framework's own recycle handling.
            itemHolder.delegate.onRecycled();
        }

        private void notifyClick(ItemHolder holder, int position, DataItem item, View v) {
            // The row is selected before the listener runs, so the listener already sees the new
            // selection state.
            selector.setSelected(holder, true);
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, position, item);
        }
    }

    /**
     * Gives each item half the spacing on every side, so neighbours end up a full spacing apart
     * and the outer edges get half. For example, horizontal 20 gives 10 per side and 20 between
     * items; 15 gives 7 per side and 14 between, because of integer division.
     */
    public static class ItemSpacingDecoration extends ItemDecoration {
        public int verticalSpacing;
        public int horizontalSpacing;

        public ItemSpacingDecoration(int vertical, int horizontal) {
            this.verticalSpacing = vertical;
            this.horizontalSpacing = horizontal;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View itemView, @NonNull RecyclerView parent, @NonNull State state) {
            outRect.left = outRect.right = horizontalSpacing / 2;
            outRect.top = outRect.bottom = verticalSpacing / 2;
        }
    }
}
