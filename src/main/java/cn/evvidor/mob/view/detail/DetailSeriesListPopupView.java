/*
 * Popup listing a series' episodes in a GridSelectView inflated from
 * cloud_epg_detail_popup_serieslist. initView sets five columns and the "tv" holder builder.
 * setSeriesType then swaps the builder and narrows certain types to two columns.
 */
package cn.evvidor.mob.view.detail;

import app.view.holder.SeriesHolderFactory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.evvidor.mob.R;
import cn.evvidor.mob.util.Utils;
import cn.evvidor.mob.widgets.GridSelectView;
import cn.evvidor.mob.widgets.SelectView;

public class DetailSeriesListPopupView extends RelativeLayout {

    public View hideIcon;
    public GridSelectView selectView;

    public DetailSeriesListPopupView(Context context) {
        super(context);
        initView(context);
    }

    public DetailSeriesListPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailSeriesListPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cloud_epg_detail_popup_serieslist, this);
        hideIcon = findViewById(R.id.hideIcon);
        selectView = findViewById(R.id.selectView);

        selectView.setSpanCount(5);
        selectView.addItemSpacing(Utils.px(28), Utils.px(28));
        selectView.setViewHolderBuilder(SeriesHolderFactory.create("tv"));
        // The cast assumes that selectView's parent in the layout is a RelativeLayout.
        RelativeLayout.LayoutParams selectViewParams = (LayoutParams) selectView.getLayoutParams();
        selectViewParams.topMargin = Utils.px(100);
        selectViewParams.bottomMargin = Utils.px(60);
        selectView.setLayoutParams(selectViewParams);
        selectView.setFadingEdgeLength(Utils.px(30));
    }

    /**
     * type must be non-null, since a switch on a null String throws NullPointerException. Types
     * other than "zongyi" and "documentary" keep the current span count rather than going back to
     * five, so after a two-column type a later "tv" call stays at two.
     */
    public void setSeriesType(String type) {
        SelectView.ViewHolderBuilder builder = SeriesHolderFactory.create(type);
        switch (type) {
            case "zongyi":
            case "documentary":
                selectView.setSpanCount(2);
                break;
        }
        selectView.setViewHolderBuilder(builder);
    }
}
