/*
 * Builds a channel page: a header with back and search icons and a title, above a tab strip paired
 * with a ViewPager that shows one ChannelListFragment per column. build() must run first, because
 * it creates the views and the pager adapter that binding uses. updateView hands a
 * ChannelColumnData to BackgroundExecutor. bindColumnData then copies the columns into
 * columnItems, which the inner adapter reads, bumps the adapter's dataVersion so fresh fragments
 * are made, gives the tab strip the column names and selects the default column. channelData and
 * columnItems are state shared by the builder and its adapter.
 */
package cn.evvidor.mob.components.list;

import app.list.ChannelListFragment;
import app.list.paging.StyleData;
import app.executor.BackgroundExecutor;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.evvidor.core.common.components.BaseViewBuilder;
import cn.evvidor.mob.R;
import cn.evvidor.mob.util.ResUtil;
import cn.evvidor.mob.util.Toasts;
import cn.evvidor.mob.util.Utils;
import cn.evvidor.mob.widgets.SimpleTabLayout;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class ChannelListViewBuilder extends BaseViewBuilder implements OnTabSelectListener, View.OnClickListener {

    public SimpleTabLayout tabLayout;
    public ViewPager viewPager;
    public ViewGroup columnLayout;

    public TextView titleView;
    public ImageView backIcon;
    public ImageView searchIcon;

    public ChannelPagerAdapter pagerAdapter;
    /**
     * Backs the pager adapter's count and pages. bindColumnData clears and refills it in place, so
     * the adapter always reads the same list object.
     */
    public List<ColumnItemData> columnItems = new ArrayList<>();
    /**
     * Last bound channel. It is handed to each new fragment and checked by onTabSelect, and stays
     * null until the first bind.
     */
    public ChannelColumnData channelData = null;

    public ChannelListViewBuilder(Context context) {
        super(context);
    }

    public final void initBackIcon() {
        // The cast requires backIcon to sit in a RelativeLayout. build looks the icon up just
        // before calling this.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backIcon.getLayoutParams();
        layoutParams.leftMargin = Utils.px(12.0);
        layoutParams.width = Utils.px(48.0);
        layoutParams.height = Utils.px(48.0);
        backIcon.setLayoutParams(layoutParams);
        // Clicks go to onClick, which tells the two icons apart by identity.
        backIcon.setOnClickListener(this::onClick);
    }

    public final void initSearchIcon() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchIcon.getLayoutParams();
        layoutParams.rightMargin = Utils.px(12.0);
        layoutParams.width = Utils.px(48.0);
        layoutParams.height = Utils.px(48.0);
        searchIcon.setLayoutParams(layoutParams);
        searchIcon.setOnClickListener(this::onClick);
    }


    @Override
    public View build() {
        View rootView = View.inflate(mContext, R.layout.cloud_epg_channel_list_layout, null);
        View header = rootView.findViewById(R.id.header);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) header.getLayoutParams();
        layoutParams.height = Utils.px(56.0);
        layoutParams.topMargin = Utils.px(20.0);
        header.setLayoutParams(layoutParams);


        backIcon = rootView.findViewById(R.id.backIcon);
        initBackIcon();

        searchIcon = rootView.findViewById(R.id.searchIcon);
        initSearchIcon();

        titleView = rootView.findViewById(R.id.title);
        titleView.setTextColor(ResUtil.color(R.color.list_title_color));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(48.0));
        titleView.setText("频道");

        columnLayout = rootView.findViewById(R.id.columnLayout);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
        // Assumes the context is a FragmentActivity, whose support fragment manager manages the
        // pages.
        pagerAdapter = new ChannelPagerAdapter(((FragmentActivity) mContext).getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to five pages on each side of the current one, so moving between nearby columns
        // does not destroy their fragments.
        viewPager.setOffscreenPageLimit(5);

        RelativeLayout.LayoutParams columnLayoutParams = (RelativeLayout.LayoutParams) columnLayout.getLayoutParams();
        // 76 is the header's top margin of 20 plus its height of 56, so this strip starts just
        // below the header.
        columnLayoutParams.topMargin = Utils.px(76.0);
        columnLayoutParams.height = Utils.px(100.0);
        columnLayout.setLayoutParams(columnLayoutParams);

        RelativeLayout.LayoutParams tabLayoutParams = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        tabLayoutParams.height = Utils.px(80.0);
        tabLayout.setLayoutParams(tabLayoutParams);
        tabLayout.setTextSelectColor(ResUtil.color(R.color.cloud_epg_blue_color_1));
        tabLayout.setPadding(Utils.px(30.0), 0, 0, Utils.px(30.0));
        tabLayout.setTextUnselectColor(ResUtil.color(R.color.cloud_epg_black_color_1));
        tabLayout.setTextsize(Utils.rp2sp(32.0));
        tabLayout.setTabPadding(Utils.px2dip(20.0f));
        tabLayout.setTextScaleSize(1.15f);
        tabLayout.setIndicatorHeight(Utils.rp2dip(6.0));
        tabLayout.setIndicatorMargin(Utils.rp2dip(-6.0), 0.0f, Utils.rp2dip(-6.0), Utils.rp2dip(16.0));
        // Tab taps come back through onTabSelect, which moves the pager.
        tabLayout.setOnTabSelectListener(this);

        return rootView;
    }

    @Override
    public void onTabSelect(int position) {
        // Moves the pager only when a channel with columns is bound and the position is below the
        // column count. For example, with 3 columns, position 3 is ignored.
        if (channelData != null && channelData.getColumnlist() != null && position < channelData.getColumnlist().size()) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onClick(View view) {
        // Search only shows a short toast, and back defers to the activity's back handling. Any
        // other view is ignored.
        if (view == searchIcon) {
            Toasts.show(mContext, "敬请期待");
        } else if (view == backIcon) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void updateView(Object data) {
        // Casting null succeeds and leads to an empty bind. Any other type throws
        // ClassCastException.
        updateView((ChannelColumnData) data);
    }

    private void bindColumnData(ChannelColumnData data) {
        // Stored before the checks, so a null or column-less channel still replaces the old one
        // and later onTabSelect calls do nothing. The views keep their previous content.
        channelData = data;
        if (channelData == null || channelData.getColumnlist() == null) {
            return;
        }

        // A null or empty name falls back to the same default title that build sets.
        titleView.setText(TextUtils.isEmpty(channelData.getName()) ? "频道" : channelData.getName());

        List<ColumnItemData> columns = channelData.getColumnlist();
        String[] tabs = null;
        if (columns != null) {
            // If reading the columns throws, tabs is reset to null. The adapter is still refreshed
            // below, but the tab strip is not re-attached.
            try {
                // Clearing and refilling keeps the list object the adapter reads.
                columnItems.clear();
                columnItems.addAll(columns);
                tabs = new String[columns.size()];
                for (int i = 0; i < columns.size(); i++) {
                    tabs[i] = columns.get(i).getName();
                }
            } catch (Exception e) {
                e.printStackTrace();
                tabs = null;
            }
        }

        // Bumping the version changes every item id, so FragmentPagerAdapter cannot reuse
        // fragments stored under the old ids. Because getItemPosition returns POSITION_NONE,
        // notifyDataSetChanged drops all current pages and rebuilds them from columnItems.
        pagerAdapter.dataVersion++;
        pagerAdapter.notifyDataSetChanged();
        if (tabs != null) {
            tabLayout.setViewPager(viewPager, tabs, ((FragmentActivity) mContext));
            // Selects the default tab on the strip, then calls onTabSelect so the pager follows,
            // subject to that method's range check.
            tabLayout.setCurrentTab(channelData.getDefaultColumnIndex(), false);
            onTabSelect(channelData.getDefaultColumnIndex());
        }
    }

    public void updateView(ChannelColumnData data) {
        // Binding is handed to BackgroundExecutor as a task instead of running directly in the
        // caller.
        BackgroundExecutor.getInstance().execute(() -> ChannelListViewBuilder.this.bindColumnData(data));
    }

    @Override
    public void updateStyle(Object data) {
        // Casts to StyleData, which throws for any other non-null type, then calls refreshStyle.
        StyleData style = (StyleData) data;
        refreshStyle();
    }

    public void refreshStyle() {

    }

    /**
     * Pager adapter over columnItems. Its item ids mix dataVersion with the position, so each bind
     * gets new fragments.
     */
    public class ChannelPagerAdapter extends FragmentPagerAdapter {
        /**
         * Raised by bindColumnData before each notifyDataSetChanged and folded into every item id.
         */
        private int dataVersion = 0;

        public ChannelPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public long getItemId(int position) {
            // The version fills the high 32 bits and the position the low ones. For example,
            // version 2 and position 1 give (2 << 32) | 1 = 8589934593. Pager positions are
            // non-negative, so the OR never disturbs the version bits.
            return ((long) dataVersion << 32) | position;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as gone makes notifyDataSetChanged rebuild all of them instead
            // of keeping the old ones.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each fragment receives the whole channel plus its own column. FragmentPagerAdapter
            // calls this only when no fragment exists yet for an item id; ids change with each
            // binding, so new fragments are made after notifyDataSetChanged.
            ChannelColumnData data = channelData;
            // The position is always below getCount, which is columnItems.size().
            ColumnItemData columnItem = columnItems.get(position);
            ChannelListFragment fragment = new ChannelListFragment();
            fragment.channelColumn = data;
            fragment.columnItem = columnItem;
            return fragment;
        }

        @Override
        public int getCount() {
            return columnItems.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels reach the strip through the array passed in bindColumnData, so the
            // adapter returns an empty title.
            return "";
        }
    }

}
