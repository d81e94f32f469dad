/*
 * Builds a header row inside a top-aligned container, with a title on the left and a "more" label
 * with a trailing icon on the right. Subclasses choose which of the two stays visible by
 * overriding setupVisibility, which initView calls last. bind fills the texts from a CellParser
 * and routes "more" clicks to the cell. bindItem stores the list item and clears both texts.
 * setEventListener makes "more" clicks report that stored item to a list listener.
 */
package cn.evvidor.mob.view.header;

import app.cache.epglist.FlowListAdapter;
import app.cell.CellParser;
import app.view.DetailItemView;
import app.view.ItemBindable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.mob.R;
import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.util.ResUtil;
import cn.evvidor.mob.util.Utils;

import com.tmall.wireless.tangram.eventbus.BusSupport;

public class BaseHeaderView extends RelativeLayout implements ItemBindable, View.OnFocusChangeListener, DetailItemView {

    public TextView titleView;
    public TextView moreView;
    /**
     * Set by bindItem and read by the "more" click listener that setEventListener installs.
     */
    public ListDataItem dataItem;
    public BaseHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public BaseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        RelativeLayout container = new RelativeLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(container, layoutParams);

        titleView = new TextView(context);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        container.addView(titleView, layoutParams);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(40.0));
        titleView.setTextColor(ResUtil.color(R.color.title_text_color_1));

        moreView = new TextView(context);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        container.addView(moreView, layoutParams);
        moreView.setGravity(Gravity.CENTER);
        moreView.setPadding(0, 0, 0, 0);
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28.0));
        moreView.setTextColor(ResUtil.color(R.color.more_text_color_1));
        moreView.setText("");

        Drawable drawable = ResUtil.drawable(R.mipmap.cloud_epg_more_icon);
        // setCompoundDrawables draws with the drawable's own bounds, so these bounds must be set
        // or the icon has no size.
        drawable.setBounds(0, 0, Utils.px(14.0), Utils.px(26.0));
        moreView.setCompoundDrawables(null, null, drawable, null);
        moreView.setCompoundDrawablePadding(Utils.px(12.0));

        // Called last so that overrides can already use titleView and moreView; it runs inside the
        // constructor, so an override must not rely on subclass fields.
        setupVisibility();
    }

    /**
     * Hook that leaves both views visible here; subclasses hide one of them.
     */
    public void setupVisibility() {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void setEventListener(FlowListAdapter.OnItemClickListener listener) {
        if (listener != null) {
            moreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads dataItem at click time, so the item passed is whatever bindItem stored
                    // most recently, or null if bindItem never ran.
                    listener.onItemClick(moreView, dataItem, dataItem.getPosition());
                }
            });

        }
    }

    @Override
    public void bind(CellParser cell) {
        moreView.setText("");
        // The cell becomes the click listener, replacing any listener that setEventListener
        // installed earlier.
        moreView.setOnClickListener(cell);

        // headerTitle wins over name; when both are empty, the title keeps its current text, which
        // unbind resets to empty.
        if (!TextUtils.isEmpty(cell.headerTitle)) {
            titleView.setText(cell.headerTitle);
        } else if (!TextUtils.isEmpty(cell.name)) {
            titleView.setText(cell.name);
        }

        // With no moreText, the label stays at the empty text set at the top of bind.
        if (!TextUtils.isEmpty(cell.moreText)) {
            moreView.setText(cell.moreText);
        }
    }

    @Override
    public void unbind(CellParser cell) {
        // Clears only the title; bind resets the "more" text itself.
        titleView.setText("");
    }

    @Override
    public void bindItem(ListDataItem item, BusSupport busSupport) {
        // Nothing here fills the texts from the item; they are only cleared.
        dataItem = item;
        moreView.setText("");
        titleView.setText("");
    }
}
