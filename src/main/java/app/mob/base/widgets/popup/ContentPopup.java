package app.mob.base.widgets.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.mob.data.SeriesDetailData;
import cn.evvidor.mob.view.detail.DetailDescPopupView;

/**
 * Shows a program's full description over the detail page, in the float container, until its hide
 * icon is tapped. The text is the given content, or else the series detail's plot, else its
 * content.
 */
public class ContentPopup {

    public final ViewGroup container;
    public final DetailDescPopupView popupView;
    public boolean showing;

    public ContentPopup(Context context, ViewGroup container, SeriesDetailData detail, String content) {
        this.container = container;
        popupView = new DetailDescPopupView(context);
        String text = content;
        if (TextUtils.isEmpty(text) && detail != null) {
            text = !TextUtils.isEmpty(detail.getPlot()) ? detail.getPlot() : detail.getContent();
        }
        popupView.descView.setText(text == null ? "" : text);
        popupView.hideIcon.setOnClickListener(v -> dismiss());
    }

    public void show() {
        if (showing || container == null) {
            return;
        }
        showing = true;
        container.addView(popupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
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
        container.removeView(popupView);
        container.setTranslationY(0);
    }
}
