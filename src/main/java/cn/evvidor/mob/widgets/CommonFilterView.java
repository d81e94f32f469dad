/*
 * Builds a vertical stack of filter rows, one CommonTabLayout per list passed to setFilterData,
 * each filled with that list's entries. Spacing, padding, text size and colours come from the
 * public fields, and they are read only while the rows are built. Set those fields before calling
 * setFilterData, because changing them later does not restyle rows that already exist. tabLayouts
 * keeps the built rows in the same order as data, so index i in one matches index i in the other.
 */
package cn.evvidor.mob.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.evvidor.mob.R;
import cn.evvidor.mob.util.ResUtil;
import cn.evvidor.mob.util.Utils;

import com.flyco.tablayout.CommonTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CommonFilterView extends LinearLayout {

    /**
     * The lists from the last non-null setFilterData call, one per row, indexed the same as
     * tabLayouts.
     */
    public List<Object>[] data;

    /**
     * The rows created by setFilterData, the same length as data, with tabLayouts[i] built from
     * data[i].
     */
    public CommonTabLayout[] tabLayouts;

    public Context context;

    /**
     * This field and the styling fields below it are read only inside setFilterData, so they must
     * be assigned before that call to take effect.
     */
    public int leftPadding = Utils.px(32.0);

    public int firstTopMargin = Utils.px(34.0);

    public int bottomMargin = Utils.px(34.0);

    public int rightPadding = 0;

    public int otherTopMargin = Utils.px(36.0);

    public int indicatorRightMargin = 0;

    public int itemHeight = Utils.px(52.0);

    public int tabPadding = Utils.px(24.0);

    /**
     * Passed to setTextsize for every row.
     */
    public int textSize = Utils.px2sp(28.0F);

    public int selectedTextColor = ResUtil.color(R.color.cloud_epg_blue_color_1);

    public int unselectedTextColor = ResUtil.color(R.color.cloud_epg_black_color_1);

    public CommonFilterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.context = context;
    }

    public CommonFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.context = context;
    }

    public CommonFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        this.context = context;
    }

    /**
     * A null argument leaves the current rows in place, and any non-null array replaces all of
     * them. An empty array removes every row and leaves tabLayouts empty.
     */
    public void setFilterData(List<Object>... filterData) {
        if (filterData != null) {
            removeAllViews();
            data = filterData;
            tabLayouts = new CommonTabLayout[data.length];
            int l = data.length;
            for (int i = 0; i < l; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                // With three lists, row 0 gets firstTopMargin, rows 1 and 2 get otherTopMargin,
                // and row 2 also gets bottomMargin. With one list, row 0 gets both firstTopMargin
                // and bottomMargin.
                if (i == 0) {
                    params.topMargin = firstTopMargin;
                } else {
                    params.topMargin = otherTopMargin;
                }
                if (i == l - 1) {
                    params.bottomMargin = bottomMargin;
                }
                // The row is inflated without attaching it, so that the margins in params are
                // applied by addView below.
                CommonTabLayout tabLayout = (CommonTabLayout) LayoutInflater.from(context).inflate(R.layout.cloud_epg_filter_item, this, false);
                tabLayout.setTextSelectColor(selectedTextColor);
                tabLayout.setTextUnselectColor(unselectedTextColor);
                List<Object> object = data[i];
                // The row's entries are copied into a fresh list for setTabData. A null element in
                // the array would throw here on size().
                ArrayList items = new ArrayList<>();
                for (int j = 0; j < object.size(); j++) {
                    items.add(object.get(j));
                }
                tabLayout.setTabData(items);
                tabLayout.setTabPadding(tabPadding);
                // Only the indicator's right margin is configurable here, and the other three
                // sides are zero.
                tabLayout.setIndicatorMargin(0.0F, 0.0F, indicatorRightMargin, 0.0F);
                tabLayout.setTextsize(textSize);
                // Padding is horizontal only; vertical spacing between rows comes from the margins
                // in params.
                tabLayout.setPadding(leftPadding, 0, rightPadding, 0);
                tabLayouts[i] = tabLayout;
                addView(tabLayout, params);
            }
        }
    }
}
