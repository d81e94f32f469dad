package app.mob.base.widgets.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.mob.view.detail.DetailSeriesListPopupView;
import cn.evvidor.mob.widgets.SelectView;

import java.util.List;

/**
 * The episode picker popup of the detail page: a grid of the series items shown in the float
 * container. A pick goes to the listener that the caller sets; the hide icon closes the popup.
 */
public class SeriesListBuilder {

    public final ViewGroup container;
    public final DetailSeriesListPopupView seriesView;
    public final List seriesList;
    public boolean showing;

    @SuppressWarnings("unchecked")
    public SeriesListBuilder(Context context, ViewGroup container, List seriesList) {
        this.container = container;
        this.seriesList = seriesList;
        seriesView = new DetailSeriesListPopupView(context);
        if (seriesList != null) {
            seriesView.selectView.setData(seriesList);
        }
        seriesView.hideIcon.setOnClickListener(v -> dismiss());
    }

    public void setOnItemClickListener(SelectView.OnItemClickListener listener) {
        seriesView.selectView.setOnItemClickListener(listener);
    }

    public void setSelectedIndex(int index) {
        if (seriesList != null && index >= 0 && index < seriesList.size()) {
            seriesView.selectView.setSelection(index);
        }
    }

    public void show() {
        if (showing || container == null) {
            return;
        }
        showing = true;
        container.addView(seriesView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
        // The container waits below its area, a panel height down; slide it up into view.
        container.setTranslationY(-container.getLayoutParams().height);
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        container.removeView(seriesView);
        container.setTranslationY(0);
    }
}
