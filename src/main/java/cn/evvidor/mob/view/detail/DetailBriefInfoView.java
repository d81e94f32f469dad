/*
 * Shows a series' title, update count and a two-line introduction, plus a right-aligned "简介" link
 * with an arrow icon. Data arrives two ways: bindData copies fields from a ListDataItem, and bind
 * asks the activity's IApiProvider for series info by seriesId, with bindDetailData as the
 * callback. Both paths apply the same field mapping, and the last one to run wins. The link's
 * click listener is set by bind to the CellParser and by setItemClickCallback to a wrapper, so
 * whichever of the two is called later decides what a click does.
 */
package cn.evvidor.mob.view.detail;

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

import cn.evvidor.core.common.components.IApiProvider;
import cn.evvidor.core.common.ui.base.BaseActivity;
import cn.evvidor.mob.R;
import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.data.SeriesDetailData;
import cn.evvidor.mob.util.ResUtil;
import cn.evvidor.mob.util.Utils;

import com.tmall.wireless.tangram.eventbus.BusSupport;

public class DetailBriefInfoView extends RelativeLayout implements ItemBindable, DetailItemView {

    public TextView titleView;
    public TextView updateView;
    public TextView introView;
    public TextView moreView;
    public IApiProvider apiProvider;
    /**
     * Last item given to bindData. The click wrapper reads it when clicked, not when installed, so
     * it is null until bindData runs.
     */
    public ListDataItem listItem;

    public DetailBriefInfoView(Context context) {
        super(context);
        initView(context);
    }

    public DetailBriefInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailBriefInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // The cast throws ClassCastException unless the view is created with a BaseActivity
        // context.
        apiProvider = ((BaseActivity)context).getApiProvider();
        setPadding(Utils.px(30), 0, Utils.px(30), 0);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setId(View.generateViewId());
        titleView.setTextColor(ResUtil.color(R.color.cloud_epg_black_color_2));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(40));
        LayoutParams titleParams = new LayoutParams(Utils.px(480), LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(titleView, titleParams);
        // Initial texts set here stay visible until a bind call replaces them; unbind does not
        // reset any of them.
        titleView.setText("标题标题标题标题");
        moreView = new TextView(context);
        // Tags the link under the cloud_epg_click_tag key with an identifier string that other
        // code can read from the view.
        moreView.setTag(R.id.cloud_epg_click_tag, "cloud_epg_detail_desc_more");
        LayoutParams moreViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, Utils.px(56));
        moreViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        moreViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(moreView, moreViewParams);
        moreView.setGravity(Gravity.CENTER_VERTICAL);
        moreView.setPadding(0, 0, 0, 0);
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28));
        moreView.setTextColor(ResUtil.color(R.color.more_text_color_1));
        moreView.setText("简介");
        Drawable drawable = ResUtil.drawable(R.mipmap.cloud_epg_more_icon);
        // A compound drawable is drawn only once its bounds are set, hence the explicit 14 by 26
        // scaled size.
        drawable.setBounds(0, 0, Utils.px(14), Utils.px(26));
        moreView.setCompoundDrawables(null, null, drawable, null);
        moreView.setCompoundDrawablePadding(Utils.px(12));


        updateView = new TextView(context);
        updateView.setSingleLine(true);
        updateView.setId(View.generateViewId());
        updateView.setTextColor(ResUtil.color(R.color.cloud_epg_black_color_3));
        updateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28));
        LayoutParams updateParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The update line and the introduction stack below the title through BELOW rules, which is
        // why the title and update views get generated ids.
        updateParams.addRule(RelativeLayout.BELOW, titleView.getId());
        updateParams.topMargin = Utils.px(36);
        addView(updateView, updateParams);
        updateView.setText("更新至XX集/共XX集");

        introView = new TextView(context);
        introView.setMaxLines(2);
        introView.setLineSpacing(Utils.px(8), 1f);
        introView.setEllipsize(TextUtils.TruncateAt.END);
        introView.setTextColor(ResUtil.color(R.color.cloud_epg_black_color_4));
        introView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28));
        LayoutParams introParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        introParams.addRule(RelativeLayout.BELOW, updateView.getId());
        introParams.topMargin = Utils.px(24);
        addView(introView, introParams);
        introView.setText("简介:1946年6月底，蒋介石不顾全国人民要求和平建国的美好愿望，悍然撕毁停战协定和政协决议，对解放区发动全面进攻。中国共产党领导解放区军民英勇进行自卫，开始了伟大的人民解放战争。从1946年6月至1947年6月，人民解放军处于战略防御阶段，战争主要在解放区进行");
    }

    @Override
    public void bind(CellParser cellParser) {
        moreView.setOnClickListener(cellParser);
        // The request is skipped when there is no provider or no seriesId; the 120 argument is
        // passed through as given.
        if (apiProvider != null && !TextUtils.isEmpty(cellParser.seriesId)) {
            apiProvider.requestApi("detail_series_info_api", 120, this::bindDetailData, cellParser.seriesId);
        }
    }

    @Override
    public void unbind(CellParser cellParser) {

    }

    @Override
    public void bindData(ListDataItem data, BusSupport busSupport) {
        // Null input returns before listItem is updated, so the previous item stays for the click
        // wrapper.
        if (data == null) {
            return;
        }
        listItem = data;
        // An empty name falls back to the generic "标题" text, while missing episode info or content
        // leaves the earlier text in place.
        if (!TextUtils.isEmpty(data.getName())) {
            titleView.setText(data.getName());
        } else {
            titleView.setText("标题");
        }
        if (data.getExtendsNew() != null) {
            // For example, updatenum 12 and totalnum 40 give "更新至12集/共40集".
            updateView.setText(String.format("更新至%d集/共%d集", data.getExtendsNew().getUpdatenum(), data.getExtendsNew().getTotalnum()));
        }
        if (!TextUtils.isEmpty(data.getContent())) {
            introView.setText(String.format("简介:%s", data.getContent()));
        }
    }

    @Override
    public void setItemClickCallback(FlowListAdapter.OnItemClickListener callback) {
        if (callback != null) {
            // Replaces the listener that bind installed; a null callback leaves the current one
            // untouched.
            moreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the link as the clicked view, with position 0.
                    callback.onItemClick(moreView, listItem, 0);
                }
            });
        }
    }

    /**
     * Callback for the series info request made in bind. It mirrors bindData but does not touch
     * listItem.
     */
    public final void bindDetailData(SeriesDetailData detailData) {
        if (detailData == null) {
            return;
        }
        if (!TextUtils.isEmpty(detailData.getName())) {
            titleView.setText(detailData.getName());
        } else {
            titleView.setText("标题");
        }
        if (detailData.getExtendsNew() != null) {
            updateView.setText(String.format("更新至%d集/共%d集", detailData.getExtendsNew().getUpdatenum(), detailData.getExtendsNew().getTotalnum()));
        }
        if (!TextUtils.isEmpty(detailData.getContent())) {
            introView.setText(String.format("简介:%s", detailData.getContent()));
        }
    }
}
